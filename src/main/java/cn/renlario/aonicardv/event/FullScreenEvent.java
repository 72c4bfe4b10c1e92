/*
 * Carries one full-screen flag, set by the constructor and publicly writable.
 */
package cn.renlario.aonicardv.event;

public class FullScreenEvent {
    public boolean isFullScreen;

    public FullScreenEvent(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }
}
