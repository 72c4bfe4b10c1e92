/*
 * Carries one select-all flag, set by the constructor and publicly writable.
 */
package cn.renlario.aonicardv.event;

public class AllSelectEvent {
    public boolean isAllSelect;

    public AllSelectEvent(boolean isAllSelect) {
        this.isAllSelect = isAllSelect;
    }
}
