/*
 * Download-tap callbacks for province rows, city rows by group and child, and hot-city rows.
 */
package cn.renlario.aonicardv.module.adpter.listener;

public interface OnDownloadClickListener {
    void onProvinceDownloadClick(int position);
    void onCityDownloadClick(int groupPosition, int childPosition);
    void onHotCityDownloadClick(int position);
}
