/*
 * Carries one hide flag, set by the constructor and publicly writable.
 */
package cn.renlario.aonicardv.event;

public class HideBottomTabEvent {
    public boolean isHide;

    public HideBottomTabEvent(boolean isHide) {
        this.isHide = isHide;
    }
}
