/*
 * Callback for an album item long press, given its view, position and edit mode.
 */
package cn.renlario.aonicardv.module.adpter.listener;

import android.view.View;

public interface OnAlbumItemLongClickListener {
    void onItemLongClick(View view, int position, boolean isEditMode);
}
