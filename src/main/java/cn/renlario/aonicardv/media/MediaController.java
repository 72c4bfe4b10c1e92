package cn.renlario.aonicardv.media;

import android.view.View;
import android.view.ViewGroup;

/**
 * The control layer a player view shows over the video. State numbers for
 * updateControllerState: 0 idle, 1 preparing, 2 playing, 3 resumed, 4 paused, 5 complete.
 */
public interface MediaController {

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setMediaPlayer(MediaOperation player);

    void setFullScreenBtnVisibility(boolean canFullScreen);

    void setExitFullScreenBtnVisibility(boolean canExit);

    void setMediaBufferingIndicator(View view, ViewGroup.LayoutParams lp);

    void setEnabled(boolean enabled);

    void setTitle(String title);

    void setThumbnail(String videoPath);

    void updateControllerState(int state);
}
