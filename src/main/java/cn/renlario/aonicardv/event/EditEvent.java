/*
 * Carries one edit-mode flag, set by the constructor and publicly writable.
 */
package cn.renlario.aonicardv.event;

public class EditEvent {
    public boolean isEdit;

    public EditEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
