/*
 * Callback reporting a click on a child item by its group and child position.
 */
package cn.renlario.aonicardv.module.adpter.listener;

public interface OnCommonExpandItemClickListener {
    void OnItemClick(int groupPosition, int childPosition);
}
