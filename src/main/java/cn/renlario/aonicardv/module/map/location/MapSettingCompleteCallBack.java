/*
 * Tells whether mapSetting made the map usable or failed.
 */
package cn.renlario.aonicardv.module.map.location;

public interface MapSettingCompleteCallBack {
    void mapSettingCompleted();
    void mapSettingError();
}
