package cn.renlario.aonicardv.media;

/**
 * The activity calls these from its own onPause and onResume.
 */
public interface PlayerLifeCycle {

    /**
     * activity onpause
     */
    void onPause();
    /**
     * activity onResume
     */
    void onResume();
}
