/*
 * Callback contract for download progress, update checks and removal results; GaodeMapDataImpl
 * delivers status as OfflineMapDownloadStatus codes.
 */
package cn.renlario.aonicardv.module.map.download;

public interface OfflineMapDownloadListener {
    //status-下载状态，completeCode-下载完成的百分比，downName-下载项的名称
    void onDownload(int status, int completeCode, String downName);

    //success-更新完成，downName-下载项的名称
    void onCheckUpdate(boolean success, String downName);

    //success-移除成功，mapName-移除的地图名字，describe-描述
    void onRemove(boolean success, String mapName, String describe);
}
