/*
 * Starts and stops location updates for a location client.
 */
package cn.renlario.aonicardv.module.map.location;

public interface LocationClientOption {
    void startLocation();
    void stopLocation();
}
