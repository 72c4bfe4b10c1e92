/*
 * Callback reporting a click on a thumbnail list item by its position.
 */
package cn.renlario.aonicardv.module.adpter.listener;

public interface OnThumbnailListItemClickListener {
    void onItemClick(final int position);
}
