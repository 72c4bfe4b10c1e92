package cn.renlario.aonicardv.media;

import android.net.Network;

/**
 * Playback operations a player offers to its controller (PlayerController) and to PlayerManager.
 */
public interface MediaOperation {

    void start();

    void resume();

    void pause();

    void seekTo(long millis);

    void setVolume(float volume);

    int getDuration();

    boolean isPlaying();

    int getCurrentPosition();

    int getBufferPercentage();

    void releasePlayer();

    void setAutoReconnect(boolean autoReconnect);

    void setNetwork(Network network);

    void setDataSource(String url);
}
