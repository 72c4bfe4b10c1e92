/*
 * Pairs an int type with an OnMapDataRequest callback. Both are public and stored as passed,
 * without null checks.
 */
package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.module.adpter.listener.OnMapDataRequest;

public class SaveSettingTypeMapEvent {
    public int type;
    public OnMapDataRequest onMapDataRequest;

    public SaveSettingTypeMapEvent(int type, OnMapDataRequest onMapDataRequest) {
        this.type = type;
        this.onMapDataRequest = onMapDataRequest;
    }
}
