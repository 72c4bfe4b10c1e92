/*
 * Passes every MediaOperation call to a wrapped implementation and returns its result unchanged.
 * Callers can keep one PlayerManager while setMediaOperation swaps the concrete player underneath.
 * Every method calls the delegate directly, so it must be non-null whenever a call is made.
 */
package cn.renlario.aonicardv.media;

import android.net.Network;
import android.view.View;

/**MediaOperation的管理类
 *
 */
public class PlayerManager implements MediaOperation {
    private MediaOperation mediaOperation;
    private View  playerView;
    /**
     * 传入{@link MediaOperation}实现类
     * @param mediaOperation  不能为null
     */
    public PlayerManager(MediaOperation mediaOperation){
        this.mediaOperation = mediaOperation;
        // The field is assigned before this check, but the exception aborts construction, so no
        // instance ever exists with a null delegate from here.
        if (mediaOperation == null){
            throw new IllegalArgumentException("MediaOperation no null" );
        }
    }
    @Override
    public void start() {
        mediaOperation.start();
    }

    @Override
    public void resume() {
        mediaOperation.resume();
    }

    @Override
    public void pause() {
        mediaOperation.pause();
    }

    @Override
    public void seekTo(long millis) {
        mediaOperation.seekTo(millis);

    }

    @Override
    public void setVolume(float volume) {
        mediaOperation.setVolume(volume);
    }

    @Override
    public int getDuration() {
        return mediaOperation.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaOperation.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mediaOperation.getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        return mediaOperation.getBufferPercentage();

    }

    @Override
    public void releasePlayer() {
        mediaOperation.releasePlayer();
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        mediaOperation.setAutoReconnect(autoReconnect);
    }

    @Override
    public void setNetwork(Network network) {
        mediaOperation.setNetwork(network);
    }

    @Override
    public void setDataSource(String url) {
        mediaOperation.setDataSource(url);
    }

    /**
     * All later calls go to the new delegate. Passing null makes every delegated method throw,
     * since none of them checks the field.
     */
    public void setMediaOperation(MediaOperation mediaOperation){
        this.mediaOperation = mediaOperation;
    }
    /**
     * 获取播放的界面
     */
    public View getPlayerView(){
        return playerView;
    }

   }
