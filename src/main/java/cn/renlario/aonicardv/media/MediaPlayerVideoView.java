/*
 * Plays one data source through a single MediaPlayer and reports each state change to the attached
 * controller through updateState. setDataSource releases any player; start() or resume() then
 * calls openVideo, which prepares asynchronously, and onPrepared plays only if mTargetPlay is
 * still set. mTargetPlay is shared by start, pause, the lifecycle callbacks and the listeners to
 * decide whether a player being prepared or reopened should play. Errors on network sources can
 * schedule a reopen through mHandler when auto reconnect is on. fullScreen() records every view it
 * hides or resizes in parallel lists so that exitFullScreen() can restore them in the same order.
 */
package cn.renlario.aonicardv.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.renlario.aonicardv.util.LogUtil;

/**
 * 视频播放控件
 * <p>
 * A FrameLayout holding a TextureView (the picture, kept to the video's aspect ratio) over an
 * android.media.MediaPlayer, and the MediaController on top when one is set. start() may come
 * before layout: the player is prepared asynchronously and plays once prepared; the picture joins
 * when the surface is ready. Built in code and never added to a window, it plays the sound only.
 * The data source survives releasePlayer(), so start() after it plays the same source again.
 */
public class MediaPlayerVideoView extends FrameLayout implements MediaOperation, PlayerLifeCycle {
    private static final String TAG = "MediaPlayerVideoView";
    // Same numbers as the controller's states.
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_RESUME = 3;
    private static final int STATE_PAUSE = 4;
    /**
     * Passed to the controller's show() when playback begins and when the view is tapped.
     */
    private static final int sDefaultTimeout = 3000;
    /**
     * Delay given to Handler.postDelayed, so in milliseconds, before a failed network stream is
     * opened again.
     */
    private static final int RECONNECT_DELAY = 2000;

    /**
     * Null until openVideo() and again after releaseMediaPlayer(); mPrepared is true only while
     * this is non-null and prepared, so checking either one guards each call on it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Set by onPrepared and cleared by releaseMediaPlayer; until then duration and position read
     * as 0 and isPlaying as false.
     */
    private boolean mPrepared;
    // True while playback is wanted: a player still preparing starts once prepared.
    private boolean mTargetPlay;
    /**
     * Set only by onPause when playback was wanted; start(), releasePlayer() and onResume clear
     * it, so onResume continues only a pause made by the lifecycle.
     */
    private boolean mPausedByLifeCycle;
    /**
     * Last state sent to the controller; replayed to a controller set later, and read to decide
     * whether a new buffering indicator starts visible.
     */
    private int mState = STATE_IDLE;
    /**
     * setDataSource sets exactly one of mPath and mUri and nulls the other; openVideo prefers mUri
     * when both could apply.
     */
    private String mPath;
    private Uri mUri;
    /**
     * -1 means no pending seek; otherwise a position in ms that onPrepared applies. It is set by
     * seekTo before preparation or by the error listener before a reconnect.
     */
    private long mSeekWhenPrepared = -1;
    // -1 keeps the player's own volume.
    private float mVolume = -1;
    private boolean mLooping;
    /**
     * Last percent from the buffering listener; reset to 0 whenever the player is released.
     */
    private int mBufferPercentage;
    private boolean mAutoReconnect;
    /**
     * Used only for sources starting with http or rtsp on API 23 and up, where openVideo binds the
     * process to it.
     */
    private Network mNetwork;
    /**
     * Updated by onPrepared and the size-change listener; while either is 0 the TextureView takes
     * the full size its parent offers.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private TextureView mTextureView;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists; null before it is available and
     * after it is destroyed, and then the player runs without a picture.
     */
    private Surface mSurface;
    private MediaController mMediaController;
    private View mBufferingIndicator;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * A Handler built without a Looper uses the constructing thread's, so the reconnect runnable
     * runs on that thread.
     */
    private Handler mHandler = new Handler();
    private boolean mFullScreen;
    // Views hidden and layout sizes changed by fullScreen(), restored by exitFullScreen().
    private final List<View> mHiddenViews = new ArrayList<>();
    /**
     * Parallel to mHiddenViews: the visibility each view had before fullScreen() hid it.
     */
    private final List<Integer> mHiddenVisibilities = new ArrayList<>();
    private final List<View> mResizedViews = new ArrayList<>();
    /**
     * Parallel to mResizedViews: the {width, height} of each view's layout params before
     * fullScreen() set them to MATCH_PARENT.
     */
    private final List<int[]> mResizedSizes = new ArrayList<>();

    public MediaPlayerVideoView(Context context) {
        this(context, null);
    }

    public MediaPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black fills the space around a letterboxed video unless the layout already set a
        // background.
        if (getBackground() == null) {
            setBackgroundColor(Color.BLACK);
        }
        mTextureView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Fits the video inside the view without distorting it.
                if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                    // Cross-multiplies in long so large sizes cannot overflow int. For a 1920x1080
                    // video in a 1080x1080 view, 1920*1080 > 1080*1080, so the height becomes
                    // 1080*1080/1920 = 607 and the width stays 1080.
                    if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                        height = width * mVideoHeight / mVideoWidth;
                    } else {
                        // The video is relatively taller: a 720x1280 video in a 1080x1080 view
                        // gets width 1080*720/1280 = 607.
                        width = height * mVideoWidth / mVideoHeight;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        // Added first, so a controller or indicator added later is drawn above the picture, since
        // FrameLayout draws children in order.
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void setDataSource(String path) {
        // Releasing first means a source change never keeps the old stream playing; the new source
        // opens only on a later start() or resume().
        releasePlayer();
        mPath = path;
        mUri = null;
    }

    public void setDataSource(Uri uri) {
        releasePlayer();
        mUri = uri;
        mPath = null;
    }

    /**
     * Builds a fresh player for the current source and starts asynchronous preparation; it does
     * nothing when no source is set.
     */
    private void openVideo() {
        if (mPath == null && mUri == null) {
            return;
        }
        // The previous player is released so that only one exists at a time.
        releaseMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        try {
            if (mUri != null) {
                mMediaPlayer.setDataSource(getContext(), mUri);
            } else {
                mMediaPlayer.setDataSource(mPath);
            }
            // If the surface is not ready yet, onSurfaceTextureAvailable attaches it later.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setLooping(mLooping);
            if (mVolume >= 0) {
                mMediaPlayer.setVolume(mVolume, mVolume);
            }
            if (mNetwork != null && isNetworkSource() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The stream is fetched over the network set by setNetwork, e.g. the recorder's Wi-Fi.
                ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                        .bindProcessToNetwork(mNetwork);
            }
            // Returns at once; control continues in mPreparedListener or mErrorListener.
            mMediaPlayer.prepareAsync();
            updateState(STATE_PREPARING);
            showBufferingIndicator(true);
        } catch (Exception e) {
            LogUtil.e(TAG, "open " + (mUri != null ? mUri : mPath) + " failed: " + e.getMessage());
            releaseMediaPlayer();
            mTargetPlay = false;
            updateState(STATE_IDLE);
        }
    }

    /**
     * True for sources starting with "http" (so also "https") or "rtsp"; only these are bound to
     * mNetwork and reopened after errors.
     */
    private boolean isNetworkSource() {
        String source = mUri != null ? mUri.toString() : mPath;
        return source != null && (source.startsWith("http") || source.startsWith("rtsp"));
    }

    /**
     * Unlike releasePlayer(), this keeps mTargetPlay, mSeekWhenPrepared and mVolume, so openVideo
     * and the error listener can reuse them for the next player.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mBufferPercentage = 0;
        setKeepScreenOn(false);
        showBufferingIndicator(false);
    }

    /**
     * No player: one is opened and plays once prepared. A prepared player plays now. A player
     * still preparing only gets mTargetPlay, which onPrepared reads.
     */
    @Override
    public void start() {
        mTargetPlay = true;
        mPausedByLifeCycle = false;
        if (mMediaPlayer == null) {
            openVideo();
        } else if (mPrepared) {
            mMediaPlayer.start();
            setKeepScreenOn(true);
            updateState(STATE_PLAYING);
        }
    }

    /**
     * Continues paused playback. A released player is opened again from its source and plays.
     */
    @Override
    public void resume() {
        if (mMediaPlayer == null) {
            if (mPath != null || mUri != null) {
                mTargetPlay = true;
                openVideo();
            }
            return;
        }
        mTargetPlay = true;
        // Reports STATE_RESUME rather than STATE_PLAYING, so updateState does not pop the
        // controller up again. A player still preparing only gets mTargetPlay.
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setKeepScreenOn(true);
            updateState(STATE_RESUME);
        }
    }

    /**
     * Clears mTargetPlay even before preparation, so a player still preparing ends paused in
     * onPrepared instead of playing.
     */
    @Override
    public void pause() {
        mTargetPlay = false;
        if (mMediaPlayer == null) {
            return;
        }
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        setKeepScreenOn(false);
        // Reported as paused even when the player was still preparing or already paused.
        updateState(STATE_PAUSE);
    }

    @Override
    public void seekTo(long millis) {
        // After preparation the seek goes straight to the player and clears any pending one;
        // before it, the position waits for onPrepared.
        if (mPrepared) {
            mMediaPlayer.seekTo((int) millis);
            mSeekWhenPrepared = -1;
        } else {
            mSeekWhenPrepared = millis;
        }
    }

    /**
     * Kept for this source until releasePlayer(): a new source starts at the player's own volume.
     */
    @Override
    public void setVolume(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        // Keeps the last reported value while a player exists, and 0 once it is released.
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    /**
     * Releases the player and keeps the data source.
     */
    @Override
    public void releasePlayer() {
        // Cancelling a pending reconnect first keeps a released view from reopening its source
        // after the delay.
        mHandler.removeCallbacks(mReconnectRunnable);
        releaseMediaPlayer();
        mTargetPlay = false;
        mPausedByLifeCycle = false;
        mSeekWhenPrepared = -1;
        mVolume = -1;
        updateState(STATE_IDLE);
    }

    public void stopPlayback() {
        releasePlayer();
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    /**
     * Sets the size of this view in pixels.
     */
    public void setVideoSize(int width, int height) {
        // Does nothing while the view has no layout params, that is before it is added to a
        // parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /**
     * When set, a network stream that fails is opened again after 2 s at the same position.
     */
    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        mAutoReconnect = autoReconnect;
    }

    @Override
    public void setNetwork(Network network) {
        mNetwork = network;
    }

    /**
     * Removes the earlier controller view, then brings the new controller up to date with this
     * player: its full-screen buttons and the current state.
     */
    public void setMediaController(MediaController controller) {
        if (mMediaController instanceof View) {
            removeView((View) mMediaController);
        }
        mMediaController = controller;
        if (controller != null) {
            if (controller instanceof View) {
                addView((View) controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // The controller drives playback back through this view's MediaOperation methods.
            controller.setMediaPlayer(this);
            controller.setFullScreenBtnVisibility(!mFullScreen);
            controller.setExitFullScreenBtnVisibility(mFullScreen);
            controller.updateControllerState(mState);
        }
    }

    public MediaController getMediaController() {
        return mMediaController;
    }

    /**
     * The indicator is shown while the player prepares or buffers. It is placed in the controller,
     * or in this view when there is none.
     */
    public void setMediaBufferingIndicator(View view, ViewGroup.LayoutParams lp) {
        mBufferingIndicator = view;
        if (view == null) {
            return;
        }
        if (mMediaController != null) {
            mMediaController.setMediaBufferingIndicator(view, lp);
        } else {
            addView(view, lp);
        }
        // Visible from the start only while preparing; buffering during playback is shown and
        // hidden by the info listener.
        showBufferingIndicator(mState == STATE_PREPARING);
    }

    private void showBufferingIndicator(boolean show) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Turns the activity to landscape and lets this view fill the window: every view beside it and
     * beside its parents is hidden, and it and its parents are set to match their parents.
     */
    public void fullScreen() {
        // No Activity behind the context, or already full screen, leaves everything unchanged.
        Activity activity = getActivity();
        if (activity == null || mFullScreen) {
            return;
        }
        mFullScreen = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View child = this;
        // Walks up to the view with id android.R.id.content, or stops where a parent is not a
        // ViewGroup. Each step records and enlarges the child and hides its visible siblings; for
        // example, a toolbar beside the player's parent is recorded as VISIBLE and set to GONE.
        while (child.getId() != android.R.id.content && child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            mResizedViews.add(child);
            mResizedSizes.add(new int[]{lp.width, lp.height});
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            child.setLayoutParams(lp);
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                // Siblings already GONE are not recorded, so exitFullScreen leaves them GONE.
                if (sibling != child && sibling.getVisibility() != GONE) {
                    mHiddenViews.add(sibling);
                    mHiddenVisibilities.add(sibling.getVisibility());
                    sibling.setVisibility(GONE);
                }
            }
            child = parent;
        }
        updateFullScreenButtons();
    }

    /**
     * Back to portrait (also when the screen was turned without fullScreen()) and to the layout
     * before fullScreen().
     */
    public void exitFullScreen() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Restores from the parallel lists in the order they were filled, then clears them, so a
        // second call restores nothing.
        for (int i = 0; i < mHiddenViews.size(); i++) {
            mHiddenViews.get(i).setVisibility(mHiddenVisibilities.get(i));
        }
        for (int i = 0; i < mResizedViews.size(); i++) {
            View view = mResizedViews.get(i);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = mResizedSizes.get(i)[0];
            lp.height = mResizedSizes.get(i)[1];
            view.setLayoutParams(lp);
        }
        mHiddenViews.clear();
        mHiddenVisibilities.clear();
        mResizedViews.clear();
        mResizedSizes.clear();
        mFullScreen = false;
        updateFullScreenButtons();
    }

    private void updateFullScreenButtons() {
        if (mMediaController != null) {
            mMediaController.setFullScreenBtnVisibility(!mFullScreen);
            mMediaController.setExitFullScreenBtnVisibility(mFullScreen);
        }
    }

    /**
     * Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity is found; returns
     * null for an application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Activity paused: playback pauses, and continues on onResume if it was playing.
     */
    @Override
    public void onPause() {
        // mTargetPlay is true while playing and while preparing to play, so a video still loading
        // when the activity pauses also continues on onResume.
        if (mTargetPlay) {
            pause();
            mPausedByLifeCycle = true;
        }
    }

    @Override
    public void onResume() {
        if (mPausedByLifeCycle) {
            mPausedByLifeCycle = false;
            resume();
        }
    }

    /**
     * A tap shows or hides the controller once a video is loaded.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN on a prepared player is consumed; every other touch goes to
        // FrameLayout's default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null && mPrepared) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show(sDefaultTimeout);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateState(int state) {
        mState = state;
        if (mMediaController != null) {
            mMediaController.updateControllerState(state);
            if (state == STATE_PLAYING) {
                mMediaController.show(sDefaultTimeout);
            }
        }
    }

    /**
     * Runs on mHandler after the delay and does nothing if a player was opened meanwhile, for
     * example by start().
     */
    private Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null) {
                openVideo();
            }
        }
    };

    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The Surface wraps the texture that TextureView provides and is released in
            // onSurfaceTextureDestroyed.
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(mSurface);
                if (mPrepared && !mMediaPlayer.isPlaying()) {
                    // Draws the paused frame on the new surface.
                    mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // Returning true tells TextureView to release the SurfaceTexture itself, since the
            // player was detached from it above.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mTextureView.requestLayout();
            showBufferingIndicator(false);
            // The pending seek is applied before playing, so a reconnected stream continues near
            // the point where it failed.
            if (mSeekWhenPrepared >= 0) {
                mp.seekTo((int) mSeekWhenPrepared);
                mSeekWhenPrepared = -1;
            }
            if (mTargetPlay) {
                mp.start();
                setKeepScreenOn(true);
                updateState(STATE_PLAYING);
            } else {
                updateState(STATE_PAUSE);
                if (mMediaController != null) {
                    mMediaController.show(0);
                }
            }
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            mTextureView.requestLayout();
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The player stays prepared, so start() plays the video again from its beginning.
            mTargetPlay = false;
            setKeepScreenOn(false);
            updateState(STATE_IDLE);
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtil.e(TAG, "play error what=" + what + " extra=" + extra + " source=" + (mUri != null ? mUri : mPath));
            // Read before releasing, because getCurrentPosition returns 0 once mPrepared is
            // cleared.
            long position = getCurrentPosition();
            boolean reconnect = mAutoReconnect && isNetworkSource();
            releaseMediaPlayer();
            if (reconnect) {
                mSeekWhenPrepared = position;
                mHandler.postDelayed(mReconnectRunnable, RECONNECT_DELAY);
                // mTargetPlay is left as it was, so the reopened player plays only if playback was
                // wanted when the error came.
                updateState(STATE_PREPARING);
                showBufferingIndicator(true);
            } else {
                mTargetPlay = false;
                updateState(STATE_IDLE);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                showBufferingIndicator(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                    || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                showBufferingIndicator(false);
            }
            return false;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Only stored; getBufferPercentage reads it for the controller.
            mBufferPercentage = percent;
        }
    };
}
