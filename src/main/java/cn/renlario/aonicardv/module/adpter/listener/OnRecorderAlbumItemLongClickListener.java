/*
 * Callback for a recorder album item long press, given its view, position and edit mode.
 */
package cn.renlario.aonicardv.module.adpter.listener;

import android.view.View;

public interface OnRecorderAlbumItemLongClickListener {
    void onItemLongClick(View view, int position, boolean isEditMode);
}
