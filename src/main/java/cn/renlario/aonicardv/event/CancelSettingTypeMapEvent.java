/*
 * Carries one int type, set by the constructor and publicly writable.
 */
package cn.renlario.aonicardv.event;

public class CancelSettingTypeMapEvent {
    public int type;

    public CancelSettingTypeMapEvent(int type) {
        this.type = type;
    }
}
