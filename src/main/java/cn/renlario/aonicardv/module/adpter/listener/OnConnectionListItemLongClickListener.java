/*
 * Callback reporting a long press on a connection list item by its position.
 */
package cn.renlario.aonicardv.module.adpter.listener;

public interface OnConnectionListItemLongClickListener {
    void onItemLongClick(int position);
}
