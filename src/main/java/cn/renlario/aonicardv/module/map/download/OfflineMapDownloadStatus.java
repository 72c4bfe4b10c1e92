/*
 * App-side status codes for offline maps, separate from the SDK's own numbering. Non-negative
 * values run from not downloaded to new version, and negative values are failures.
 * GaodeMapDataImpl.getState translates SDK codes into these.
 */
package cn.renlario.aonicardv.module.map.download;

public class OfflineMapDownloadStatus {
    // 地图状态：未下载
    public final static int NO_DOWNLOADED = 0;
    // 地图状态：等待下载
    public final static int WAITING = 1;
    // 地图状态：正在下载
    public final static int DOWNLOADING = 2;
    // 地图状态：暂停下载
    public final static int PAUSE = 3;
    // 地图状态：停止
    public final static int STOP = 4;
    // 地图状态：下载完成
    public final static int SUCCESS = 5;
    // 地图状态：解压中
    public final static int UNZIP = 6;
    // 地图状态：有新版本
    public final static int NEW_VERSION = 7;
    // 地图状态：错误
    public final static int ERROR = -1;
    // 地图状态：网络错误
    public final static int NETWORK_ERROR = -2;
    // 地图状态: 下载启动失败
    public final static int START_DOWNLOAD_FAILED = -3;
}
