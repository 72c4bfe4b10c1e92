/*
 * Shows two RTSP camera streams in one layout: a full-size surface and a half-size surface drawn
 * over it, each with its own HiCamPlayer. setDataSource adds a default port to both URLs. It then
 * either attaches a surface callback (first use) or restarts the existing player. Creating a
 * surface starts a connect loop on MsgHandler that tries to start its player every second and
 * resets or re-creates the player whenever it is not playing. Player listeners send errors and
 * state changes back into that loop and toggle the loading indicator, and a tap on the small
 * surface swaps the two URLs. The two player fields are static, so every instance of this view
 * shares them.
 */
package com.selnelor.camplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.widget.VideoDirectLineView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;

public class DoubleRtspView extends RelativeLayout implements View.OnClickListener {
    private static String TAG = "llc_" + DoubleRtspView.class.getSimpleName();
    private RelativeLayout mLayoutRoot;
    private Context mContext;

    private ImageView loadingIv;

    private String smallPlayUrl = null;
    private String normalPlayUrl = null;
    /**
     * Set true by setDataSource and false by onDestroy.
     */
    public boolean isRun = false;
    private String defaultsmallUrl = null;
    private String defaultnormalUrl = null;

    private RelativeLayout normal_rl;
    private SurfaceView normal_sv;
    private RelativeLayout small_rl;
    private SurfaceView small_sv;

    private SurfaceHolder normal_holder;
    private SurfaceHolder small_holder;
    private int defaultwidth;
    private int defaultHeight;
    private boolean addSmall = false;
    private boolean addNormal = false;

    /**
     * MsgHandler runs on the looper of the thread that builds the view, so every player start,
     * stop and UI change routed through it happens on that thread in queue order.
     */
    private final MsgHandler handler = new MsgHandler(this);

    /**
     * The CONNECT codes drive a repeating reconnect loop; the REFRESH codes make a single start
     * attempt.
     */
    private final int MSG_SMALL_PLAYER_CONNECT = 100;
    private final int MSG_SMALL_REFRESH_SENSOR_ID = 101;
    private final int MSG_NORMAL_PLAYER_CONNECT = 102;
    private final int MSG_NORMAL_REFRESH_SENSOR_ID = 103;
    private final int MSG_SHOW_LOADING = 104;
    private final int MSG_HIDE_LOADING = 105;
    private final int MSG_BLACK_SURFACE = 106;
    private final int MSG_CLICK_SWITCH = 108;
    private final int MSG_PREFERENCE_LOADED = 7;
    private final int MSG_DESTROY_PLAYER = 14;
    /**
     * Written by the surface callbacks and read by the start methods and listeners; a start
     * attempt is skipped while its surface is not ready.
     */
    private volatile boolean bSmallSurfaceOK = false;
    private volatile boolean bNormalSurfaceOK = false;
    /**
     * Set true only when a start attempt finds the player already playing, and cleared on error or
     * swap; the tap handler needs both true to allow a swap.
     */
    private boolean bSmallPlaying = false;
    private boolean bNormalPlaying = false;

    /**
     * Static, so shared by every DoubleRtspView instance; destroying one view's players stops them
     * for all.
     */
    private volatile static HiCamPlayer smallPlayer = null;
    private volatile static HiCamPlayer normalPlayer = null;
    private static boolean sLoaded = false;
    private long mLastClickTime = 0;
    /**
     * Minimum gap in milliseconds between accepted taps on the small surface.
     */
    public static final long TIME_INTERVAL = 800L;
    private int connectNormalCount = 0;
    private int connectSmallCount = 0;
    VideoDirectLineView lineVdlv;

    public DoubleRtspView(Context context) {
        super(context);
    }

    /**
     * Native libraries are loaded before inflating, so the player backend is in place before any
     * surface callback can start a player.
     */
    public DoubleRtspView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLibs();
        this.mContext = context;
        initView(this.mContext);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_double_rtsp_view, null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayoutRoot = view.findViewById(R.id.layout_view_root);
        loadingIv = view.findViewById(R.id.iv_loading);
        lineVdlv = view.findViewById(R.id.vdlv_line);
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);

        // The loading indicator shows from the start and is hidden only when the normal player
        // reports the PLAY state.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);

        normal_rl = view.findViewById(R.id.normal_rl);
        normal_sv = view.findViewById(R.id.normal_sv);
        small_rl = view.findViewById(R.id.small_rl);
        small_sv = view.findViewById(R.id.small_sv);

    }

    /**
     * Only GONE and VISIBLE are handled; any other value leaves the views unchanged.
     */
    public void setLayoutVisibility(int visibility) {
        if (visibility == View.GONE) {
            mLayoutRoot.setVisibility(GONE);
            if (small_sv != null && addSmall) {
                small_sv.setVisibility(GONE);
            }
            if (normal_sv!=null){
                normal_sv.setVisibility(GONE);
            }
        } else if (visibility == View.VISIBLE) {
            mLayoutRoot.setVisibility(VISIBLE);
            if (normal_sv!=null){
                normal_sv.setVisibility(VISIBLE);
            }
            // The small surface reappears only if it was set up and MyApplication.RtspDisplay
            // equals 2; its Z-order is set again so it draws above the normal surface.
            if (small_sv != null && addSmall && MyApplication.RtspDisplay == 2) {
                small_sv.setZOrderOnTop(true);
                small_sv.setZOrderMediaOverlay(true);
                small_sv.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Stores the size used when the surfaces are first set up, so calling it before the first
     * setDataSource gives them their size from the start. The small surface is half on each side,
     * for example 1280x720 gives 640x360. It is resized only once a small URL is known.
     */
    public void setLayoutSize(int mWidth, int mHeight) {
        this.defaultwidth = mWidth;
        this.defaultHeight = mHeight;

        ViewGroup.LayoutParams ssl = normal_sv.getLayoutParams();
        ssl.width = mWidth;
        ssl.height = mHeight;
        normal_sv.setLayoutParams(ssl);

        if (smallPlayUrl != null) {
            ssl = small_sv.getLayoutParams();
            ssl.width = mWidth / 2;
            ssl.height = mHeight / 2;
            small_sv.setLayoutParams(ssl);
        }

    }

    /**
     * Both URLs pass through addDefaultPort, so null or empty input becomes null. A stream
     * restarts only when its player is missing, idle, or the URL differs; a playing stream with an
     * unchanged URL is left alone.
     */
    public void setDataSource(String normalUrl, String smallUrl, boolean bSmall) {
        isRun = true;
        normalUrl = addDefaultPort(normalUrl);
        smallUrl = addDefaultPort(smallUrl);
        if (normalUrl != null) {
            if (normalPlayer == null || !normalPlayer.isPlaying() || !normalUrl.equals(normalPlayUrl)) {
                // The old normal player is released and its pending connect cleared before the new
                // URL is stored, so a queued retry cannot restart the old stream.
                destroyNormalPlayer();
                handler.removeMessages(MSG_NORMAL_PLAYER_CONNECT);
                defaultnormalUrl = normalUrl;
                normalPlayUrl = normalUrl;
                // On first use the surface callback is attached and the connect loop starts once
                // the surface exists; after that, one REFRESH message restarts playback on the
                // existing surface.
                if (!addNormal) {
                    initNormalView();
                } else {
                    if (normalPlayer != null) {
                        normalPlayer.stop();
                    }
                    handler.sendEmptyMessage(MSG_NORMAL_REFRESH_SENSOR_ID);
                }
            }
        }
        // The small stream is shown only when bSmall is true and a small URL remains after
        // normalization; otherwise its player is released and its views hidden.
        if (bSmall && smallUrl != null) {
            if (small_sv != null) {
                small_sv.setVisibility(VISIBLE);
                small_rl.setVisibility(VISIBLE);
            }

            // Unlike the normal side, the small player is stopped rather than released, so the
            // next start attempt resets and reuses it.
            if (smallPlayer == null || !smallPlayer.isPlaying() || !smallUrl.equals(smallPlayUrl)) {
                defaultsmallUrl = smallUrl;
                smallPlayUrl = smallUrl;
                if (!addSmall) {
                    initSmallView();
                } else {
                    handler.removeMessages(MSG_SMALL_PLAYER_CONNECT);
                    if (smallPlayer != null) {
                        smallPlayer.stop();
                    }
                    handler.sendEmptyMessage(MSG_SMALL_REFRESH_SENSOR_ID);
                }
            }
        } else {
            destroySmallPlayer();
            if (small_sv != null) {
                small_sv.setVisibility(GONE);
                small_rl.setVisibility(GONE);
            }
        }
    }


    private String addDefaultPort(String uri) {
        if (StringUtils.isEmptyOrNull(uri)) return null;
        try {
            URI u = new URI(uri.trim());
            if (u.getPort() < 0) {
                String base = new URI(u.getScheme(), u.getUserInfo(), u.getHost(), u.getPort(), null, null, null).toString();
                // The remainder is the untrimmed input with the base text removed, appended after
                // the new port.
                String urll = base + ":554" + uri.replace(base, "");
                uri = urll;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri.trim();

    }

    /**
     * Runs once per view, guarded by addSmall; the half-size surface sits on top of the media
     * layer and gets the tap listener used for swapping.
     */
    private void initSmallView() {
        addSmall = true;
        small_sv.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(defaultwidth / 2, defaultHeight / 2);
        small_sv.setLayoutParams(lp);
        small_sv.setZOrderOnTop(true);
        small_sv.setZOrderMediaOverlay(true);
        small_holder = small_sv.getHolder();
        small_holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "small_holder:" + "surfaceCreated");
                // The surface is marked ready before the connect message is posted, because the
                // start method returns early until this flag is set.
                bSmallSurfaceOK = true;
                if (smallPlayer == null || !smallPlayer.isPlaying()) {
                    Log.d(TAG, "MSG_PLAYER_CONNECT");
                    handler.sendEmptyMessage(MSG_SMALL_PLAYER_CONNECT);
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                bSmallSurfaceOK = false;
                Log.d(TAG, "small_holder:" + "surfaceDestroyed");
                // Releases the player as the surface goes away and clears the connect loop
                // explicitly, because destroySmallPlayer clears messages only when a player
                // exists.
                destroySmallPlayer();
                handler.removeMessages(MSG_SMALL_PLAYER_CONNECT);
            }
        });


    }

    /**
     * Runs once per view, guarded by addNormal; the full-size surface gets the same tap listener,
     * though onClick acts only on the small surface.
     */
    private void initNormalView() {
        addNormal = true;

        LayoutParams lp = new LayoutParams(defaultwidth, defaultHeight);
        normal_sv.setLayoutParams(lp);
        normal_sv.setOnClickListener(this);
        normal_holder = normal_sv.getHolder();
        normal_holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d("llcDebug", "normal_holder" + " surfaceCreated ");
                // Loading shows again whenever the normal surface is recreated, until the next
                // PLAY state.
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
                bNormalSurfaceOK = true;
                if (normalPlayer == null || !normalPlayer.isPlaying()) {
                    Log.d(TAG, "MSG_PLAYER_CONNECT");
                    handler.sendEmptyMessage(MSG_NORMAL_PLAYER_CONNECT);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "normal_holder:" + "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The flag is cleared first so that listener errors and start attempts during
                // teardown are ignored.
                bNormalSurfaceOK = false;
                Log.d(TAG, "normal_holder:" + "surfaceDestroyed");
                destroyNormalPlayer();
            }
        });

    }

    /**
     * Releases both players, then queues the blackout so it runs on the handler thread after the
     * messages already queued.
     */
    public void onDestroy() {
        Log.d(TAG, "销毁所有播放器~~");
        isRun = false;
        destroySmallPlayer();
        destroyNormalPlayer();
        handler.sendEmptyMessage(MSG_BLACK_SURFACE);
    }


    /**
     * Paints each surface opaque black through its holder canvas. It does nothing unless the
     * normal surface is ready and skips any holder whose canvas cannot be locked.
     */
    private void setSurfaceBlack() {
        if (!bNormalSurfaceOK) {
            return;
        }
        Log.d(TAG, "播放器页面全部置黑~~");

        if (normal_holder != null) {
            Canvas c = normal_holder.lockCanvas();
            if (null != c) {
                c.drawARGB(0xff, 0x00, 0x00, 0x00);
                normal_holder.unlockCanvasAndPost(c);
            }
        }
        if (small_holder != null) {
            Canvas c_s = small_holder.lockCanvas();
            if (null != c_s) {
                c_s.drawARGB(0xff, 0x00, 0x00, 0x00);
                small_holder.unlockCanvasAndPost(c_s);
            }
        }

    }

    /**
     * Synchronized with initAndStartSmallPlayer so a start and a teardown never touch the player
     * at once. Reset comes before release, and pending small messages are cleared only when a
     * player existed.
     */
    private synchronized void destroySmallPlayer() {
        if (smallPlayer != null) {
            Log.d(TAG, "Destroy Player ---");
            smallPlayer.reset();
            smallPlayer.release();
            smallPlayer = null;
            Log.d(TAG, "Destroy Player FINISH");
            handler.removeMessages(MSG_SMALL_REFRESH_SENSOR_ID);
            handler.removeMessages(MSG_SMALL_PLAYER_CONNECT);
        }

    }

    /**
     * Same teardown as the small side, for the normal player and its message codes.
     */
    private synchronized void destroyNormalPlayer() {
        if (normalPlayer != null) {
            Log.d(TAG, "Destroy normalPlayer ---");
            normalPlayer.reset();
            normalPlayer.release();
            normalPlayer = null;
            Log.d(TAG, "Destroy normalPlayer FINISH");
            handler.removeMessages(MSG_NORMAL_REFRESH_SENSOR_ID);
            handler.removeMessages(MSG_NORMAL_PLAYER_CONNECT);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.small_sv:
                long currentTime = System.currentTimeMillis();
                // Taps within 800 ms of the last accepted one are ignored. A swap needs both
                // streams known to be playing; both flags are cleared together so further taps do
                // nothing until each start attempt sees its player playing again.
                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = currentTime;
                    if (bNormalPlaying && bSmallPlaying) {
                        bSmallPlaying = false;
                        bNormalPlaying = false;

                        // A short-lived thread only posts MSG_CLICK_SWITCH, so the swap itself
                        // still runs on the handler thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.obtainMessage(MSG_CLICK_SWITCH).sendToTarget();
                            }
                        }).start();
                    }
                }
                break;
        }
    }


    /**
     * Does nothing until the normal surface exists. A playing player is only marked as playing.
     * Otherwise an idle player is reset and reused, or a new one is created, and listener, source,
     * display, prepare and start are applied in that order. Any exception stops the player and
     * posts an immediate connect retry.
     */
    private synchronized void initAndStartNormalPlayer(String strStreamPath) {
        if (!bNormalSurfaceOK) {
            Log.d(TAG, "initAndStartNormalPlayer return. !bSurfaceOK");
            return;
        }
        try {
            if (null != normalPlayer) {
                if (normalPlayer.isPlaying()) {
                    Log.d(TAG, "Player is playing");
                    bNormalPlaying = true;
                    handler.removeMessages(MSG_NORMAL_PLAYER_CONNECT);
                    return;
                } else {
                    Log.d(TAG, "Reset Player");
                    normalPlayer.reset();
                }
            } else {
                Log.d(TAG, "Create normalPlayer");
                normalPlayer = new HiCamPlayer();
            }

            normalPlayer.setHiCamPlayerListener(new AhNormalPlayerListener());
            normalPlayer.setDataSource(strStreamPath);
            normalPlayer.setDisplay(normal_holder);
            normalPlayer.prepare();
            normalPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "Start normalPlayer Exception:" + e.getMessage());
            if (normalPlayer != null) {
                normalPlayer.stop();
            }
            handler.sendEmptyMessage(MSG_NORMAL_PLAYER_CONNECT);
        }
    }

    /**
     * Turns player callbacks into connect messages, so a finished, failed or stalled stream is
     * retried through the handler rather than inside the callback.
     */
    class AhNormalPlayerListener implements HiCamPlayer.HiCamPlayerStateListener {
        @Override
        public void onFinish(HiCamPlayer player) {
            handler.sendEmptyMessageDelayed(MSG_NORMAL_PLAYER_CONNECT, 250);
        }


        @Override
        public void onError(HiCamPlayer player, String error, int code) {
            // Errors that arrive after the surface is gone are dropped, so a torn-down view does
            // not restart its player.
            if (!bNormalSurfaceOK) {
                return;
            }
            bNormalPlaying = false;
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
            handler.sendEmptyMessageDelayed(MSG_NORMAL_PLAYER_CONNECT, 500);
        }

        @Override
        public void onStateChange(HiCamPlayer player, HiCamPlayer.HiCamPlayerState state) {
            // Any state that is not playing schedules a check in 250 ms; reaching PLAY hides the
            // loading indicator.
            if (!player.isPlaying()) {
                handler.sendEmptyMessageDelayed(MSG_NORMAL_PLAYER_CONNECT, 250);
            }
            if (state == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY) {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        }

        @Override
        public void onASRChange(HiCamPlayer player) {

        }

        @Override
        public void onBufferingUpdate(HiCamPlayer player, int percent) {

        }
    }

    // Native libraries are loaded once; the player backend depends on the API level.
    private static boolean loadLibs() {
        if (sLoaded) {
            return true;
        }

        // ffmpeg and c++_shared are loaded first in every case; below API 21 the ffmpeg backend
        // follows, and from 21 up the mediacodec one.
        int sdkInt = Build.VERSION.SDK_INT;
        String phone_type = String.valueOf(Build.MODEL);
        Log.d(TAG, "phone_type:" + phone_type);

        System.loadLibrary("ffmpeg");
        System.loadLibrary("c++_shared");

        if (sdkInt < 21) {
            System.loadLibrary("hi_camplayer_ffmpeg");
        } else {
            System.loadLibrary("hi_camplayer_mediacodec");
        }
        sLoaded = true;
        return sLoaded;
    }

    /**
     * Mirrors the normal start on the small surface with the small message codes; its listener
     * does not touch the loading indicator.
     */
    private synchronized void initAndStartSmallPlayer(String strStreamPath) {
        if (!bSmallSurfaceOK) {
            Log.d(TAG, "initAndStartSmallPlayer return. !bSurfaceOK");
            return;
        }
        try {
            if (null != smallPlayer) {
                if (smallPlayer.isPlaying()) {
                    bSmallPlaying = true;
                    Log.d(TAG, "smallPlayer is playing");
                    handler.removeMessages(MSG_SMALL_PLAYER_CONNECT);
                    return;
                } else {
                    Log.d(TAG, "Reset smallPlayer");
                    smallPlayer.reset();
                }
            } else {
                Log.d(TAG, "Create smallPlayer");
                smallPlayer = new HiCamPlayer();
            }

            smallPlayer.setHiCamPlayerListener(new AhSmallPlayerListener());
            smallPlayer.setDataSource(strStreamPath);
            smallPlayer.setDisplay(small_holder);
            smallPlayer.prepare();
            smallPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "Start smallPlayer Exception:" + e.getMessage());
            if (smallPlayer != null) {
                smallPlayer.stop();
            }
            handler.sendEmptyMessage(MSG_SMALL_PLAYER_CONNECT);
        }
    }

    /**
     * Uses the same retry delays as the normal listener: 250 ms on finish or a non-playing state,
     * 500 ms on error.
     */
    class AhSmallPlayerListener implements HiCamPlayer.HiCamPlayerStateListener {
        @Override
        public void onFinish(HiCamPlayer player) {
            handler.sendEmptyMessageDelayed(MSG_SMALL_PLAYER_CONNECT, 250);
        }


        @Override
        public void onError(HiCamPlayer player, String error, int code) {

            if (!bSmallSurfaceOK) {
                return;
            }
            bSmallPlaying = false;
            handler.sendEmptyMessageDelayed(MSG_SMALL_PLAYER_CONNECT, 500);
        }

        @Override
        public void onStateChange(HiCamPlayer player, HiCamPlayer.HiCamPlayerState state) {
            if (!player.isPlaying()) {
                handler.sendEmptyMessageDelayed(MSG_SMALL_PLAYER_CONNECT, 250);
            }
        }

        @Override
        public void onASRChange(HiCamPlayer player) {

        }

        @Override
        public void onBufferingUpdate(HiCamPlayer player, int percent) {

        }
    }

    /**
     * Holds the view weakly and drops each message once the view has been collected.
     */
    private class MsgHandler extends Handler {
        private WeakReference<DoubleRtspView> mView = null;

        public MsgHandler(DoubleRtspView view) {
            mView = new WeakReference<DoubleRtspView>(view);
        }

        @Override

        public void handleMessage(Message msg) {
            final DoubleRtspView view;
            view = mView.get();

            if (view == null) {
                Log.d(TAG, "MsgHandler: weakReference is NULL, gave up handle message");
                return;
            }
            Log.d(TAG, "msg.what = " + msg.what);
            switch (msg.what) {
                case MSG_SMALL_REFRESH_SENSOR_ID:
                    if (smallPlayUrl != null) {
                        view.initAndStartSmallPlayer(smallPlayUrl);
                    }
                    break;
                case MSG_NORMAL_REFRESH_SENSOR_ID:
                    if (normalPlayUrl != null) {
                        view.initAndStartNormalPlayer(normalPlayUrl);
                    }
                    break;
                case MSG_NORMAL_PLAYER_CONNECT:
                    // Removes duplicate pending connects, tries one start, then reschedules itself
                    // in 1000 ms. The loop keeps polling every second until a destroy removes it,
                    // and each poll that finds the player playing marks it as playing.
                    this.removeMessages(MSG_NORMAL_PLAYER_CONNECT);
                    if (normalPlayUrl != null) {
                        view.initAndStartNormalPlayer(normalPlayUrl);
                    }
                    sendEmptyMessageDelayed(MSG_NORMAL_PLAYER_CONNECT, 1000);
                    break;
                case MSG_SMALL_PLAYER_CONNECT:
                    this.removeMessages(MSG_SMALL_PLAYER_CONNECT);
                    if (smallPlayUrl != null) {
                        view.initAndStartSmallPlayer(smallPlayUrl);
                    }
                    sendEmptyMessageDelayed(MSG_SMALL_PLAYER_CONNECT, 1000);
                    break;
                case MSG_PREFERENCE_LOADED:
                    Log.d(TAG, "MSG_PREFERENCE_LOADED 7");
                    break;
                case MSG_BLACK_SURFACE:
                    view.setSurfaceBlack();
                    break;
                case MSG_CLICK_SWITCH: {
                    // Only the URLs are swapped; each player stays bound to its own surface, so
                    // stopping both and posting REFRESH makes each start attempt reset its player
                    // onto the other stream.
                    String tmp = smallPlayUrl;
                    smallPlayUrl = normalPlayUrl;
                    normalPlayUrl = tmp;
                    Log.d(TAG, "smallPlayUrl:" + smallPlayUrl);
                    handler.removeMessages(MSG_NORMAL_PLAYER_CONNECT);
                    handler.removeMessages(MSG_SMALL_PLAYER_CONNECT);
                    if (smallPlayer != null) {
                        Log.d(TAG, "点击中判断--smallPlayer-:" + smallPlayer.isPlaying());
                        smallPlayer.stop();
                    }

                    if (normalPlayer != null) {
                        Log.d(TAG, "点击中判断--normalPlayer-:" + normalPlayer.isPlaying());
                        normalPlayer.stop();
                    }

                    handler.sendEmptyMessage(MSG_NORMAL_REFRESH_SENSOR_ID);
                    handler.sendEmptyMessage(MSG_SMALL_REFRESH_SENSOR_ID);
                }
                break;
                case MSG_SHOW_LOADING:
                    // The "show_video_line" preference, default true, decides whether the line
                    // overlay is hidden while loading and shown again once playing.
                    if (lineVdlv != null && SpUtils.getBoolean("show_video_line", true)) {
                        lineVdlv.setVisibility(GONE);
                    }
                    if (loadingIv != null) {
                        loadingIv.setVisibility(VISIBLE);
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (lineVdlv != null && SpUtils.getBoolean("show_video_line", true)) {
                        lineVdlv.setVisibility(VISIBLE);
                    }
                    if (loadingIv != null) {
                        loadingIv.setVisibility(GONE);
                    }
                    break;
                case MSG_DESTROY_PLAYER:
                    Log.d(TAG, "MSG_DESTROY_PLAYER 14");
                    break;
            }

            super.handleMessage(msg);
        }

    }
}
