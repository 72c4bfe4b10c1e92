/*
 * Commands an offline-map backend must support, from init through download, pause, delete and
 * update to destroy; implemented by the provider and by the forwarding manager.
 */
package cn.renlario.aonicardv.module.map.download;

import android.content.Context;

public interface OfflineMapDownloadOption {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 通过城市代码下载地图
     */
    void downloadByCityCode(String code);


    /**
     * 通过省份名字下载地图
     */
    void downloadByProvinceName(String provinceName);

    /**
     * 暂停下载地图
     */
    void pause(int type);


    /**
     * 删除某城市的地图数据
     */
    void deleteByMapName(String city);

    /**
     * 更新地图
     */
    void updateByCityCode(String code);

    /**
     * 在不使用该功能时必须调用
     */
    void destroy();


}
