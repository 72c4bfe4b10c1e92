/*
 * Process-wide singleton that forwards each command and query to an OfflineMapDataProvider
 * supplied by the caller. The provider is held through a WeakReference, so the manager does not
 * keep it alive. Once the provider is collected, commands do nothing and queries return null.
 * setOfflineMapDataProvider must be called before every method except destroy, which alone checks
 * for a missing reference.
 */
package cn.renlario.aonicardv.module.map.download;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

public class OfflineMapDownloadManager implements OfflineMapDownloadOption {

    /**
     * Created lazily in getInstance; the synchronized method makes concurrent first calls share
     * one instance.
     */
    private static OfflineMapDownloadManager offlineMapDownloadManager;
    /**
     * Null until setOfflineMapDataProvider runs; each later call replaces it.
     */
    private WeakReference<OfflineMapDataProvider> weakReference;

    private OfflineMapDownloadManager() {
    }

    public static synchronized OfflineMapDownloadManager getInstance() {
        if (offlineMapDownloadManager == null) {
            offlineMapDownloadManager = new OfflineMapDownloadManager();
        }
        return offlineMapDownloadManager;
    }

    /**
     * 设置下载提供源
     */
    public void setOfflineMapDataProvider(OfflineMapDataProvider offlineMapDataProvider) {
        // The caller must keep its own strong reference to the provider; otherwise it may be
        // collected and every call here becomes a no-op.
        this.weakReference = new WeakReference<>(offlineMapDataProvider);
    }

    /**
     * 设置监听
     */
    public void setOfflineMapDownloadListener(OfflineMapDownloadListener offlineMapDownloadListener) {
        // A null listener is ignored, so this method cannot clear a listener already set on the
        // provider.
        if (offlineMapDownloadListener != null) {
            if (weakReference.get() != null) {

                weakReference.get().setOfflineMapDownloadListener(offlineMapDownloadListener);
            }
        }
    }

    /**
     * 获取所有的地图信息
     *
     * @return 全国地图信息
     */
    public List<OfflineMapProvinceInfo> getProvinceCityList() {

        // Returns null rather than an empty list when the provider is gone, so callers must check
        // the result.
        if (weakReference.get() != null) {
            return weakReference.get().getProvinceList();
        }
        return null;
    }

    /**
     * 获取城市地图信息
     *
     * @return offlineMapCities
     */
    public List<OfflineMapProvinceInfo> getHotCityList() {

        if (weakReference.get() != null) {
            return weakReference.get().getHotCityList();
        }
        return null;
    }

    /**
     * 获取正在下载的地图信息
     *
     * @return downloadingCityList
     */
    public List<OfflineMapCityInfo> getDownloadingCityList() {
        if (weakReference.get() != null) {
            return weakReference.get().getDownloadingCityList();
        }
        return null;
    }

    /**
     * 获取下载好的地图信息
     *
     * @return downloadedCityList
     */
    public List<OfflineMapCityInfo> getDownloadedCityList() {
        if (weakReference.get() != null) {
            return weakReference.get().getDownloadedCityList();
        }
        return null;
    }


    /**
     * Does nothing. The provider is not initialised through here, so its owner must call the
     * provider's own init.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void downloadByCityCode(String code) {
        if (weakReference.get() != null) {
            weakReference.get().downloadByCityCode(code);
        }
    }

    @Override
    public void downloadByProvinceName(String provinceName) {
        if (weakReference.get() != null) {
            weakReference.get().downloadByProvinceName(provinceName);
        }
    }

    /**
     * type is passed through unchanged; GaodeMapDataImpl ignores it.
     */
    @Override
    public void pause(int type) {
        if (weakReference.get() != null) {
            weakReference.get().pause(type);
        }
    }

    @Override
    public void deleteByMapName(String city) {
        if (weakReference.get() != null) {
            weakReference.get().deleteByMapName(city);
        }
    }

    @Override
    public void updateByCityCode(String code) {
        if (weakReference.get() != null) {
            weakReference.get().updateByCityCode(code);
        }
    }

    @Override
    public void destroy() {
        // Unlike the other methods, this one tolerates a provider that was never set.
        if (weakReference != null) {
            if (weakReference.get() != null) {
                weakReference.get().destroy();
            }
        }
    }
}
