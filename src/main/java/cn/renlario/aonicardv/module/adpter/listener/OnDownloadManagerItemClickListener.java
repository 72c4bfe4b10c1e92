/*
 * Reports a download-manager item event by type code, position, view and touch point.
 */
package cn.renlario.aonicardv.module.adpter.listener;

import android.view.View;

public interface OnDownloadManagerItemClickListener {
    /*
     * ItemLongClick: 1
     */
    void OnDownloadManagerItemClick(int type, int position, View view, float x, float y);
}
