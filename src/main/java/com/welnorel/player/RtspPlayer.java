/*
 * Wraps a native RTSP playback library behind a lazily created singleton whose public methods each
 * forward to a static native call. The native side reports back through private static callbacks,
 * which dispatch to listeners held in static fields. In the view shown, init runs when the GL
 * surface is created and render on each drawn frame.
 */
package com.welnorel.player;

import cn.renlario.httpcontrolutil.SocketUtils;

public class RtspPlayer
{
    /**
     * Created on the first getInstance call and never reset by the shown code.
     */
    private static RtspPlayer rtspPlayer = null;

    public static RtspPlayer getInstance() {

        if (rtspPlayer == null)
        {
            rtspPlayer = new RtspPlayer();
        }

        return rtspPlayer;
    }

    /**
     * All native entry points are static, so instance methods keep no per-instance state.
     */
    private static native void Jniinit();
    private static native void JnisetViewLayoutParam(int x, int y, int width, int height);
    private static native void JnisetPlayUrl(String url);
    private static native int JnistartPlay();
    private static native void JnistopPlay();
    private static native void Jnirender();

//===========================================================

    public static interface OnPlayStartListener
    {
        void playStarted(int ret);
    }

    public static interface OnPlayStoppedListener
    {
        void playStopped();
    }

    public static interface OnFrameReadyListener
    {
        void onFrameReady();
    }
//===========================================================

    private static OnPlayStartListener playStartListener = null;
    /**
     * These slots are static, so each setter replaces the listener for every holder of the
     * singleton; a null slot makes the matching callback do nothing.
     */
    private static OnPlayStoppedListener playStoppedListener = null;
    private static OnFrameReadyListener frameReadyListener = null;
//===========================================================

    public void setPlayListener(OnPlayStartListener listener)
    {
        playStartListener = listener;
    }

    public void setFrameReadyListener(OnFrameReadyListener listener)
    {
        frameReadyListener = listener;
    }
//===========================================================

    public void init()
    {
        Jniinit();
    }

    public void setViewLayoutParam(int x, int y, int width, int height)
    {
        JnisetViewLayoutParam(x,y,width,height);
    }

    public void setPlayUrl(String url)
    {
        JnisetPlayUrl(url);
    }

    public void startPlay()
    {
        // The int from JnistartPlay is discarded, so callers learn the start outcome only through
        // OnPlayStartListener.
        JnistartPlay();
    }

    public void stopPlay()
    {
        // Clearing first keeps a listener left by an earlier stopPlay(listener) from firing on
        // this stop.
        playStoppedListener = null;
        JnistopPlay();
    }

    public void stopPlay(OnPlayStoppedListener listener)
    {
        playStoppedListener = listener;
        JnistopPlay();
    }

    public void render()
    {
        Jnirender();
    }

    /**
     * No Java code calls this; private static callbacks like it are looked up by name and
     * signature from native code through JNI, so renaming one or changing its parameters breaks
     * that lookup.
     */
    private static void startPlayCallback(int result)
    {
        if(playStartListener != null)
        {
            playStartListener.playStarted(result);
        }
    }

    private static void stopPlayCallback()
    {
        if(playStoppedListener != null)
        {
            playStoppedListener.playStopped();
        }
    }

    private static void onFrameReadyCallback()
    {
        if (frameReadyListener != null)
        {
            frameReadyListener.onFrameReady();
        }
    }

    private static void CallBindSocketToWifiNetwork(final int fd) {
        SocketUtils.bindSocketToWifiNetwork(fd);
    }
//===========================================================

    static
    {
        // Runs once at class initialization, before any native method can be called; a library
        // that cannot be found throws UnsatisfiedLinkError here.
        System.loadLibrary("rtsp-player");

        System.loadLibrary("avcodec-57");
        System.loadLibrary("avutil-55");
        System.loadLibrary("swresample-2");
        System.loadLibrary("avformat-57");
        System.loadLibrary("swscale-4");
        System.loadLibrary("avfilter-6");
        System.loadLibrary("avdevice-57");
        System.loadLibrary("postproc-54");

    }
}
