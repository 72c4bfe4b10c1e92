/*
 * A location source: set it up, read the last fix, and add or remove listeners for new fixes;
 * starting and stopping come from the parent interface.
 */
package cn.renlario.aonicardv.module.map.location;

import cn.renlario.aonicardv.bean.Location;

public interface LocationClient  extends LocationClientOption{
    void locationSetting();
    Location getCurrentLocation();
    void addLocationListener(OnLocationListener listener);
    void removeLocationListener(OnLocationListener listener);
}
