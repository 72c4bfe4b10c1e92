/*
 * Carries one enable flag, set by the constructor and publicly writable.
 */
package cn.renlario.aonicardv.event;

public class EditEnableEvent {

    public boolean isEnable;

    public EditEnableEvent(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
