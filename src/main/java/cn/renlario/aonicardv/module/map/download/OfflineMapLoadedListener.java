/*
 * Notified when the provider's offline map data has loaded and can be queried.
 */
package cn.renlario.aonicardv.module.map.download;

public interface OfflineMapLoadedListener {

    void loadDataComplete();
}
