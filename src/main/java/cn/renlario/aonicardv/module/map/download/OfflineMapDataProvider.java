/*
 * Combines the download commands and the listener setter with four list queries: the full contract
 * that GaodeMapDataImpl fulfils and OfflineMapDownloadManager forwards to.
 */
package cn.renlario.aonicardv.module.map.download;

import java.util.List;

public interface OfflineMapDataProvider extends OfflineMapDownloadOption, OfflineMapListenerSetting {

    /**
     * 获取所有的地图信息
     *
     * @return 全国地图信息
     */
    List<OfflineMapProvinceInfo> getProvinceList();

    /**
     * 获取城市地图信息
     *
     * @return offlineMapCities
     */
    List<OfflineMapProvinceInfo> getHotCityList();

    /**
     * 获取正在下载的地图信息
     *
     * @return downloadingCityList
     */
    List<OfflineMapCityInfo> getDownloadingCityList();

    /**
     * 获取下载好的地图信息
     *
     * @return downloadedCityList
     */
    List<OfflineMapCityInfo> getDownloadedCityList();
}
