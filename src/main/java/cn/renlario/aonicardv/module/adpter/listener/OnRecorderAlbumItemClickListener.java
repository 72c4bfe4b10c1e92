/*
 * Callback for a recorder album item click, given its checkbox, position and edit mode.
 */
package cn.renlario.aonicardv.module.adpter.listener;

import android.widget.CheckBox;

public interface OnRecorderAlbumItemClickListener {
    void onItemClick(CheckBox checkBox, int position, boolean isEditMode);
}
