/*
 * Receives each new fix, already converted to the app's Location.
 */
package cn.renlario.aonicardv.module.map.location;

import cn.renlario.aonicardv.bean.Location;

public interface OnLocationListener {
    void onLocationChanged(Location location);
}
