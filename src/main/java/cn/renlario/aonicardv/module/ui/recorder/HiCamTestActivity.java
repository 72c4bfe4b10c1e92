/*
 * Plays the camera's RTSP live stream from a fixed address on a SurfaceView through HiCamPlayer,
 * as a test screen with a button that opens MapTestActivity. The native player libraries are
 * loaded once per process, and the surface callbacks then drive the player's life: surfaceCreated
 * builds and starts it, and surfaceDestroyed resets, releases and drops it. Player events reach
 * the UI through mPlayerHandler; an aspect-ratio change resizes the surface, while start errors
 * are only logged. The network helpers ask the system for a Wi-Fi and a cellular network and make
 * the process use them by default.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.MapTestActivity;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.SocketUtils;

import com.selnelor.camplayer.HiCamPlayer;

import java.io.IOException;

public class HiCamTestActivity extends AppCompatActivity implements SurfaceHolder.Callback, CarControl.OnHeartBeatCallBack {
    private String mUrl2 = "http://192.168.42.1:8192";
    private String mUrl = "rtsp://192.168.42.1:554/livestream/1";
    HiCamPlayer player = null;
    /**
     * Static, so the libraries load at most once per process, even across new instances of this
     * activity.
     */
    private static boolean sLoaded;
    private static String TAG = "MainActivity";

    private SurfaceView mMovieView;

    private static final int PLAYER_ASR_CHANGE = 1;
    private static final int PLAYER_START_ERR = 29;
    private static final int SHOW_LOADINGVIEW = 34;
    private static final int HIDE_LOADINGVIEW = 35;
    private ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLibs();
        setContentView(R.layout.activity_hicam);
        // This second call returns at once because sLoaded is already set, so it only logs true.
        Log.e(TAG, "loadLibs:" + loadLibs());
        initView();
        connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Playback starts only from the surface callbacks registered here, once the surface
        // exists.
        mMovieView.getHolder().addCallback(this);
    }

    private void initView() {
        mMovieView = (SurfaceView) findViewById(R.id.playView);
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpActivity(HiCamTestActivity.this, MapTestActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume, so this activity becomes the heartbeat receiver again each time
        // it returns to the foreground; all three handlers are empty.
        CarControl.setOnHeartBeatCallBack(this);
    }

    /**
     * Requests Wi-Fi first, then cellular. Both callbacks change the process-wide default network,
     * so whichever network becomes available last decides where sockets without an explicit
     * network go.
     */
    private void requestNetwork() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //切换到wifi网络
            checkNetworkAvailable();
            //切换到4g网络
            forceSendRequestByMobileData();
        }
    }

    // 指定网络对应的网络接口
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void forceSendRequestByMobileData(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            LogUtil.e("llcTest","-----------------:"+"forceSendRequestByMobileData");
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //需要具有互联网权限
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //指定传输模式为蜂窝网络
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

                //当网络可用时会调用此方法  Network即表示找到的网络信息
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Bound process-wide, so plain sockets go over cellular from now on unless
                    // they pick a network themselves.
                    SocketUtils.setMobileNetWork(network);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                }

                // 网络失去连接时调用
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    SocketUtils.setMobileNetWork(null);
                    // Unregistering here means a later cellular network is not picked up unless
                    // the request is made anew.
                    connectivityManager.unregisterNetworkCallback(this);
                }

            };
            connectivityManager.requestNetwork(request, networkCallback);
        }

    }

    // 指定网络对应的网络接口
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkNetworkAvailable(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Skips the request while a Wi-Fi network is already stored, so repeated calls do not
            // stack callbacks while it stays connected.
            if(SocketUtils.wifiNetwork==null){
           // Internet capability is removed from the request, so a Wi-Fi network without internet
           // access still matches.
           NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    //当网络可用时会调用此方法  Network即表示找到的网络信息
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        try {
                            SocketUtils.setWifiNetwork(network);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                ConnectivityManager.setProcessDefaultNetwork(network);
                            }
                        } catch (Exception e) {
                        }
                    }

                    // 网络失去连接时调用
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        // Clearing the stored network on loss lets the next call to this method
                        // request Wi-Fi again; this callback itself stays registered.
                        SocketUtils.setWifiNetwork(null);
                    }
                };
                connectivityManager.requestNetwork(networkRequest, networkCallback);
            }
        }
    }

    public void updateSurfaceView() {
        Log.e(TAG, "update_surface_view");
        int videoWidth = 0;
        int videoHeight = 0;
        if (player != null) {
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
        }

        // Nothing changes until the player reports a non-zero size, so a missing player or an
        // unknown size leaves the layout alone.
        if (videoWidth != 0 && videoHeight != 0) {
            // The buffer width is rounded down to a multiple of 16, e.g. 1918 / 16 * 16 = 1904,
            // while the height is kept.
            mMovieView.getHolder().setFixedSize(videoWidth / 16 * 16, videoHeight);
            ViewGroup.LayoutParams lp = mMovieView.getLayoutParams();
            lp.width = getResources().getDisplayMetrics().widthPixels;
            // The view fills the screen width at 16:9 whatever the stream's own ratio, e.g. 1080
            // wide gives 1080 * 9 / 16 = 607 high after integer division.
            lp.height = lp.width * 9 / 16;
            mMovieView.setLayoutParams(lp);
            mMovieView.invalidate();
        }
    }


    private static boolean loadLibs() {

        if (sLoaded) {
            return true;
        }

        int sdk = android.os.Build.VERSION.SDK_INT;
        String phone_type = String.valueOf(Build.MODEL);
        Log.e(TAG, "phone_type:" + phone_type);

        System.loadLibrary("ffmpeg");

        // Below API 21 the ffmpeg-based player library is loaded, otherwise the MediaCodec one;
        // libffmpeg is loaded first in both cases.
        if (sdk < 21) {
            Log.e(TAG, "load libhi_camplayer_ffmpeg.so");
            System.loadLibrary("hi_camplayer_ffmpeg");
        } else {
            Log.e(TAG, "load libhi_camplayer_mediacodec.so");
            System.loadLibrary("hi_camplayer_mediacodec");
        }


        sLoaded = true;
        return sLoaded;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "-----------------surfaceCreated");
        mMovieView.getHolder().setFormat(PixelFormat.RGB_565);
        try {
            player = new HiCamPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            player.setDisplay(holder);
            player.setHiCamPlayerListener(mPlayerListener);
            player.setDataSource(mUrl);//设置protocol为url
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "-----------------IOException:" + e.getMessage());
            e.printStackTrace();
            // All three exception types take the same path, which only posts PLAYER_START_ERR for
            // the handler to log; no retry is made.
            handlePlayerStartErr();
        } catch (IllegalStateException e) {
            Log.e(TAG, "-----------------IllegalStateException:" + e.getMessage());
            e.printStackTrace();
            handlePlayerStartErr();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "-----------------IllegalArgumentException:" + e.getMessage());
            e.printStackTrace();
            handlePlayerStartErr();
        }
    }

    private void handlePlayerStartErr() {
        mPlayerHandler.sendEmptyMessage(PLAYER_START_ERR);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "-----------------surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "-----------------surfaceDestroyed");
        // Reset then release frees the native player while the surface goes away; nulling it makes
        // updateSurfaceView skip resizing until a new surface creates a new player.
        player.reset();
        player.release();
        player = null;
    }

    HiCamPlayer.HiCamPlayerStateListener mPlayerListener =
            new HiCamPlayer.HiCamPlayerStateListener() {

                @Override
                public void onStateChange(HiCamPlayer player, HiCamPlayer.HiCamPlayerState newState) {
                    Log.e(TAG, "-----------------onStateChange");
                }

                @Override
                public void onFinish(HiCamPlayer player) {
                    Log.e(TAG, "-----------------onFinish");
                }

                @Override
                public void onError(HiCamPlayer player, String errMsg, int error) {

                    Log.e(TAG, "-----------------onError");
                }

                @Override
                public void onBufferingUpdate(HiCamPlayer player, int percent) {
                }

                @Override
                public void onASRChange(HiCamPlayer player) {
                    // Posts to mPlayerHandler instead of resizing here, so updateSurfaceView runs
                    // on the handler's thread whatever thread the player calls back on.
                    mPlayerHandler.sendEmptyMessage(PLAYER_ASR_CHANGE);
                }

            };

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * tied to the main thread's looper and its view updates run there.
     */
    Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case PLAYER_ASR_CHANGE:
                    Log.d(TAG, "changeASR ");
                    updateSurfaceView();
                    break;
                case PLAYER_START_ERR:
                    Log.e(TAG, "----------Handler-------PLAYER_START_ERR");
                    break;
                case SHOW_LOADINGVIEW:
                    break;
                case HIDE_LOADINGVIEW:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }

    };

    /**
     * All heartbeat events are ignored on this screen.
     */
    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatConnectOK() {

    }


    @Override
    public void OnHeartBeatDisconnect() {

    }
}
