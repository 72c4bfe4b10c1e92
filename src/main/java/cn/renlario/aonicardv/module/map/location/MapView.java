/*
 * Map contract met by both the Gaode and Google wrappers: setup, visibility, recentring on the
 * current fix, snapshots and fitting the camera to a set of locations.
 */
package cn.renlario.aonicardv.module.map.location;

import cn.renlario.aonicardv.bean.Location;

import java.util.List;

public interface MapView  extends MapLifeCycle{
    void mapSetting(MapSettingCompleteCallBack mapSettingCompleteCallBack);
    void setMapVisibility(int visibility);
    void setLocationEnable(boolean visibility);
    void location();
    void clear();
    void getMapScreenShot(OnMapScreenShotListener listener);
    void zoomByLocationList(List<Location> locations,OnCameraUpdateListener onCameraUpdateListener);
}
