/*
 * Holds a selection flag and a count; the constructor stores checkCount into size.
 */
package cn.renlario.aonicardv.event;

public class SelectEvent {
    public boolean isSelect;
    public int size;

    public SelectEvent(boolean isSelect, int checkCount) {
        this.isSelect = isSelect;
        this.size = checkCount;
    }
}
