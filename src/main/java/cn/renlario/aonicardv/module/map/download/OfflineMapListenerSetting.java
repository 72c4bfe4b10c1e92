/*
 * Lets a caller register the listener that receives download callbacks.
 */
package cn.renlario.aonicardv.module.map.download;

public interface OfflineMapListenerSetting {

    void setOfflineMapDownloadListener(OfflineMapDownloadListener offlineMapDownloadListener);
}
