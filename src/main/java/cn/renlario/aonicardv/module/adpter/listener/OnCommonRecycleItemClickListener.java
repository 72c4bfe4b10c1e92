/*
 * Callback reporting a click on a list item by its position.
 */
package cn.renlario.aonicardv.module.adpter.listener;

public interface OnCommonRecycleItemClickListener {
    void OnItemClick(int position);
}
