/*
 * Carries one enable flag, set by the constructor and publicly writable.
 */
package cn.renlario.aonicardv.event;

public class UpdateWifi {

    public boolean isEnable;

    public UpdateWifi(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
