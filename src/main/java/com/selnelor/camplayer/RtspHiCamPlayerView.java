/*
 * A SurfaceView that plays an RTSP stream through HiCamPlayer onto its own surface and reports
 * surface events and play, pause or error states to one optional listener. The view registers
 * itself as its holder's callback, so surface creation and size changes are forwarded to the
 * listener, which can then call setPlayUrl and startPlay. The player field is shared by startPlay,
 * stopPlay's background thread, resetPlay, destroyPlayer and surfaceDestroyed; only stopPlay,
 * destroyPlayer and surfaceDestroyed lock on the view instance. Native libraries are loaded once
 * per process by the first constructed view.
 */
package com.selnelor.camplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RtspHiCamPlayerView extends SurfaceView implements SurfaceHolder.Callback {

    private String TAG = "llc_RtspHiCamPlayerView";
    private Context mContext;
    private String mUrl;
    private HiCamPlayer player;
    private OnSurfaceViewListener surfaceViewListener = null;

    /**
     * These ints are what playStarted receives: 0 for play, 1 for pause, 2 for error.
     */
    private int STATE_PLAY = 0;
    private int STATE_PAUSE = 1;
    private int STATE_ERROR = 2;

    /**
     * Static, so the native libraries are loaded once per process, shared by every instance of the
     * view.
     */
    private static boolean sLoaded = false;
    private AudioManager audioManager = null;

    /**
     * Each constructor loads the native libraries, keeps the context and registers the
     * surface callbacks.
     */
    public RtspHiCamPlayerView(Context context) {
        super(context);
        this.mContext = context;
        loadLibs();
        getHolder().addCallback(this);
    }


    public RtspHiCamPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        loadLibs();
        getHolder().addCallback(this);
    }


    public RtspHiCamPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        loadLibs();
        getHolder().addCallback(this);
    }

    public void setRtspPlayerSurfaceListerner(OnSurfaceViewListener listerner){
        this.surfaceViewListener = listerner;
    }

    /**
     * The URL is only read when startPlay runs, so it must be set before that call to take effect.
     */
    public void setPlayUrl(String url){
        mUrl = url;
    }

    //播放控制器监听
    HiCamPlayer.HiCamPlayerStateListener mPlayerListener = new HiCamPlayer.HiCamPlayerStateListener() {
        // Only the pause and play states reach the listener; any other state is just logged.
        @Override
        public void onStateChange(HiCamPlayer hiCamPlayer, HiCamPlayer.HiCamPlayerState hiCamPlayerState) {
            Log.e(TAG, "-----------------onStateChange");
            if (hiCamPlayerState == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PAUSE) {
                if (surfaceViewListener != null) {
                    surfaceViewListener.playStarted(STATE_PAUSE);
                }
            } else if (hiCamPlayerState == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY) {
                if (surfaceViewListener != null) {
                    surfaceViewListener.playStarted(STATE_PLAY);
                }
            }
        }

        @Override
        public void onFinish(HiCamPlayer hiCamPlayer) {
            Log.e(TAG, "-----------------onFinish");
        }

        // The message is logged and the int code is dropped; the listener only sees STATE_ERROR.
        @Override
        public void onError(HiCamPlayer hiCamPlayer, String s, int i) {
            Log.e(TAG, "-----------------onError:" + s);
            if (surfaceViewListener != null) {
                surfaceViewListener.playStarted(STATE_ERROR);
            }
        }

        @Override
        public void onBufferingUpdate(HiCamPlayer hiCamPlayer, int i) {
            Log.e(TAG, "-----------------onBufferingUpdate");
        }

        @Override
        public void onASRChange(HiCamPlayer hiCamPlayer) {
            Log.e(TAG, "-----------------onASRChange");
        }
    };

    /**
     * 设置播放声音
     * @param sound 媒体音量
     */
    public void setPlaySound(int sound){
        // The AudioManager is fetched on first use and cached for later calls.
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // The value is an absolute index on the music stream, so it should lie between 0 and the
        // stream's maximum from getStreamMaxVolume.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sound,
                AudioManager.FX_KEY_CLICK);

    }


    /**
     * 销毁播放控制器
     */
    public void destroyPlayer() {
        Log.d(TAG, "destroyPlayer ---播放器出错时、Surface销毁时调用");
        // Locks the view instance, the same lock used by the stopPlay thread and surfaceDestroyed,
        // so releasing cannot interleave with a stop on another thread.
        synchronized (this) {
            if (player != null) {
                Log.d(TAG, "Destroy Player ---");
                player.release();
                player = null;
                Log.d(TAG, "Destroy Player FINISH");
            }
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        Log.e(TAG, "-----------------开始播放");
        try {
            // An existing player is reused; the listener, display and data source are set again on
            // every call.
            if (player == null) {
                player = new HiCamPlayer();
            }
            player.setHiCamPlayerListener(mPlayerListener);
            player.setDisplay(getHolder());
            // 设置RTSP码流路径
            player.setDataSource(mUrl);
            // 播放准备
            player.prepare();
            // 开始播放
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "----------mStartPlay-------Exception:" + e.getMessage());
            e.printStackTrace();
            // Any exception from the setup sequence is reported as STATE_ERROR; the player object
            // stays assigned.
            if (surfaceViewListener != null) {
                surfaceViewListener.playStarted(STATE_ERROR);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        Log.e(TAG, "-----------------暂停播放");
        // Stop runs on a new thread so the caller is not blocked; each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Locks the outer view, not the Runnable, so it shares the lock with
                    // destroyPlayer and surfaceDestroyed.
                    synchronized (RtspHiCamPlayerView.this) {
                        if (player != null) {
                            player.stop();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "----------stopPlay-------Exception:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 重置播放器
     */
    public void resetPlay() {
        try {
            // With no player this does nothing; failures from reset are only logged.
            if (player != null) {
                Log.e(TAG, "----------resetPlay-------");
                player.reset();
            }
        } catch (Exception e) {
            Log.e(TAG, "----------resetPlay-------Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int formate, int w, int h) {
        Log.e(TAG, "--------------surfaceChanged formate: " + formate + " w: " + w + " h: " + h);
        if(surfaceViewListener != null){
            surfaceViewListener.onRtspPlayerViewSurfaceChanged();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e(TAG, "-----------------surfaceCreated");
        if(surfaceViewListener != null){
            surfaceViewListener.onRtspPlayerViewSurfaceCreated();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        try {
            Log.e(TAG, "-----------------清除播放器");
            // Reset, release and clearing the field happen together under the view lock, so the
            // stop thread cannot use a half-released player.
            synchronized (this) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "-----------------清除播放器失败：" + e.getMessage().toString());
            e.printStackTrace();
        }
    }

    /**
     * 加载So库
     * @return 是否已加载
     */
    private boolean loadLibs() {
        if (sLoaded) {
            return true;
        }

        // The API level picks the player backend: below 21 the ffmpeg variant, otherwise the
        // mediacodec one; for example SDK 19 loads hi_camplayer_ffmpeg.
        int load16 = Build.VERSION.SDK_INT;
        String brand = String.valueOf(Build.MODEL);
        Log.e(TAG, "phone_type:" + brand);

        // These two libraries are loaded first on every API level, before the backend chosen
        // below.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("c++_shared");

        if (load16 < 21) {
            System.loadLibrary("hi_camplayer_ffmpeg");
        } else {
            System.loadLibrary("hi_camplayer_mediacodec");
        }
        // The flag is set only after all loads return; if one throws, the error reaches the
        // constructor and the next view tries again.
        sLoaded = true;
        return sLoaded;
    }

    public interface OnSurfaceViewListener {
        void onRtspPlayerViewSurfaceChanged();

        void onRtspPlayerViewSurfaceCreated();

        /**
         * Called for pause and error as well as play, with the state ints defined above.
         */
        void playStarted(int state);
    }


}
