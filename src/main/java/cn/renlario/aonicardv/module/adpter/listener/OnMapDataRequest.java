/*
 * Callback reporting that a map data request finished, with a status code.
 */
package cn.renlario.aonicardv.module.adpter.listener;

public interface OnMapDataRequest {
    void onMapDataRequestComplete(int status);
}
