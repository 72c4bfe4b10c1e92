package com.selnelor.camplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the HiSilicon camera player's Java API (its native library, hi_camplayer, is not
 * part of this build). It keeps the player's state (data source, display, playing) and reports
 * state changes to the listener on the main thread as the player does: PLAY on start, STOP on
 * stop. It decodes and draws nothing, so the video size stays 0.
 */
public class HiCamPlayer {

    public enum HiCamPlayerState {
        HICAMPLAYER_STATE_IDLE,
        HICAMPLAYER_STATE_PREPARED,
        HICAMPLAYER_STATE_PLAY,
        HICAMPLAYER_STATE_PAUSE,
        HICAMPLAYER_STATE_STOP
    }

    public interface HiCamPlayerStateListener {
        void onStateChange(HiCamPlayer player, HiCamPlayerState state);

        void onFinish(HiCamPlayer player);

        void onError(HiCamPlayer player, String error, int code);

        void onBufferingUpdate(HiCamPlayer player, int percent);

        void onASRChange(HiCamPlayer player);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile HiCamPlayerStateListener listener;
    private volatile HiCamPlayerState state = HiCamPlayerState.HICAMPLAYER_STATE_IDLE;
    private String dataSource;
    private SurfaceHolder display;

    public void setHiCamPlayerListener(HiCamPlayerStateListener listener) {
        this.listener = listener;
    }

    public synchronized void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IllegalArgumentException("data source is null");
        }
        dataSource = path;
    }

    public synchronized void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public synchronized void prepare() throws IOException {
        if (dataSource == null) {
            throw new IllegalStateException("prepare called without a data source");
        }
        state = HiCamPlayerState.HICAMPLAYER_STATE_PREPARED;
    }

    public synchronized void start() {
        if (state != HiCamPlayerState.HICAMPLAYER_STATE_PREPARED) {
            throw new IllegalStateException("start called in state " + state);
        }
        changeState(HiCamPlayerState.HICAMPLAYER_STATE_PLAY);
    }

    public synchronized void stop() {
        if (state == HiCamPlayerState.HICAMPLAYER_STATE_PLAY || state == HiCamPlayerState.HICAMPLAYER_STATE_PAUSE) {
            changeState(HiCamPlayerState.HICAMPLAYER_STATE_STOP);
        }
    }

    /**
     * Back to a fresh player: source and state are cleared, the listener and display kept.
     */
    public synchronized void reset() {
        state = HiCamPlayerState.HICAMPLAYER_STATE_IDLE;
        dataSource = null;
    }

    /**
     * Ends the player; no callback arrives after this.
     */
    public synchronized void release() {
        state = HiCamPlayerState.HICAMPLAYER_STATE_IDLE;
        listener = null;
        dataSource = null;
        display = null;
    }

    public boolean isPlaying() {
        return state == HiCamPlayerState.HICAMPLAYER_STATE_PLAY;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    private void changeState(final HiCamPlayerState newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HiCamPlayerStateListener l = listener;
                if (l != null) {
                    l.onStateChange(HiCamPlayer.this, newState);
                }
            }
        });
    }
}
