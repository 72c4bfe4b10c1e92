/*
 * Told once the camera has settled after fitting to locations.
 */
package cn.renlario.aonicardv.module.map.location;

public interface OnCameraUpdateListener {
    void onCameraChangeFinish();
}
