/*
 * Shows the player's output in an OpenGL ES 2.0 GLSurfaceView that redraws only on demand. The
 * player's frame-ready callback calls requestRender, and the GL thread then calls the singleton's
 * render. Surface creation initializes the player, and a size change sets its viewport; each step
 * then notifies an optional surface listener. A static field records which view holds the single
 * frame-listener slot.
 */
package com.welnorel.player;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RtspPlayerView extends GLSurfaceView implements RtspPlayer.OnFrameReadyListener
{
    public RtspPlayerView(Context context)
    {
        super(context);

        // This must come before setRenderer, which fixes the context version.
        setEGLContextClientVersion(2);
        setRenderer(new CustomRenderer());
        // In this mode, onDrawFrame runs only after requestRender, which onFrameReady triggers.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // The frame listener slot is static and shared, so the most recently constructed view
        // receives all frame notifications until it is detached from its window.
        RtspPlayer.getInstance().setFrameReadyListener(this);
        frameListenerView = this;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The view takes the slot back only when no view holds it, so a newer owner is not
        // displaced.
        if (frameListenerView == null) {
            RtspPlayer.getInstance().setFrameReadyListener(this);
            frameListenerView = this;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Only the owning view clears the slot, so detaching an older view leaves the newer view's
        // registration intact.
        if (frameListenerView == this) {
            RtspPlayer.getInstance().setFrameReadyListener(null);
            frameListenerView = null;
        }
        super.onDetachedFromWindow();
    }

    public static interface OnSurfaceViewListener
    {
        void onRtspPlayerViewSurfaceCreated();
        void onRtspPlayerViewSurfaceChanged();
    }

    public void setRtspPlayerSurfaceListerner(OnSurfaceViewListener listener)
    {
        surfaceViewListener = listener;
    }

    public void setView(int x, int y, int width, int height)
    {
        RtspPlayer.getInstance().setViewLayoutParam(x,y,width,height);
    }

//===================================
    private OnSurfaceViewListener surfaceViewListener = null;
    private static RtspPlayerView frameListenerView = null;
//===================================

    public class CustomRenderer implements Renderer
    {
        public void onDrawFrame(GL10 gl)
        {
            RtspPlayer.getInstance().render();
        }

        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            // Every size change resets the layout to the whole surface, replacing any rectangle
            // set earlier through setView.
            RtspPlayer.getInstance().setViewLayoutParam(0, 0, width, height);

            // Renderer callbacks run on the GL thread, so surface listener calls arrive off the UI
            // thread.
            if (surfaceViewListener != null) {
                surfaceViewListener.onRtspPlayerViewSurfaceChanged();
            }
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
            // This runs each time a GL context is created, including after context loss, so init
            // can run more than once.
            RtspPlayer.getInstance().init();

            if (surfaceViewListener != null) {
                surfaceViewListener.onRtspPlayerViewSurfaceCreated();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onFrameReady()
    {
        // requestRender may be called from any thread, so the native callback can trigger a redraw
        // directly.
        requestRender();
    }
}
