/*
 * Drives the live view screen for a connected dash camera. It plays the camera's RTSP stream in a
 * resizable player, shows a map with the phone's speed and an optional recorded track, and sends
 * photo, short-video and setting commands through CarControl. Replies about photos, short videos,
 * settings and SD space arrive in the inner CarControlCallback, while the short-record status
 * reply arrives in the activity's own OnCommandCallback. Pushed notices arrive in OnNotication,
 * and all three paths update the shared progress bar, share bar and capture-button state. One
 * Timer field and static counters drive the short-video and event-recording bars, and
 * destroyLastTime lets a new instance resume a bar that was running when the previous one was
 * destroyed. initVariable must run before setListener and initData, and the stream starts only
 * once the player surface reports it is ready.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.event.DestroyMapEvent;
import cn.renlario.aonicardv.event.ScreenDisplayEvent;
import cn.renlario.aonicardv.event.TrackInfoEvent;
import cn.renlario.aonicardv.manager.CheckUpdatesVersionManager;
import cn.renlario.aonicardv.module.map.location.GaodeMapView;
import cn.renlario.aonicardv.module.map.location.GoogleMapView;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.location.OnCameraUpdateListener;
import cn.renlario.aonicardv.module.map.location.OnLocationListener;
import cn.renlario.aonicardv.module.map.location.OnMapScreenShotListener;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GaodeTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleTrackOption;
import cn.renlario.aonicardv.module.map.track.TrackSaveManager;
import cn.renlario.aonicardv.module.map.traffic.BaseRealTimeTrafficOption;
import cn.renlario.aonicardv.module.map.traffic.GaodeRealTimeTrafficOption;
import cn.renlario.aonicardv.module.map.traffic.GoogleRealTimeTrafficOption;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.download.DownLoadCallBack;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.param.ParamManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AppUtils;
import cn.renlario.aonicardv.util.DeviceInfo;
import cn.renlario.aonicardv.util.DeviceUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.GpsUtil;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.TimeFormatUtils;
import cn.renlario.aonicardv.util.UIUtil;
import cn.renlario.aonicardv.widget.CustomDialog;
import cn.renlario.aonicardv.widget.SharePopupwindow;
import cn.renlario.aonicardv.widget.VideoDirectLineView;
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.aoniplayer.PcmPlayer;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.SocketUtils;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.bumptech.glide.Glide;
import com.welnorel.player.RtspPlayer;
import com.welnorel.player.RtspPlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Registers itself as heartbeat callback, notification handler, location listener, player-start
 * listener and surface listener. Photo, video and settings replies go to the inner
 * carControlCallback instead, while the short-record status reply (msg 21) comes to this class's
 * own OnCommandCallback.
 */
public class RecorderActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, CarControl.OnNotificationHandler, CarControl.OnCardvThumbnailCallback, DialogInterface.OnKeyListener, View.OnClickListener, OnLocationListener, MapSettingCompleteCallBack, BaseTrackOption.OnTrackCallBack, RtspPlayer.OnPlayStartListener, RtspPlayerView.OnSurfaceViewListener, CarControl.OnCarControlCallback {
    @BindView(R.id.iv_thumb)
    ImageView thumbIv;
    @BindView(R.id.tv_recorder_album)
    TextView recorderAlbumTv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right_image)
    TextView rightTv;
    @BindView(R.id.v_red_dot)
    View mVRedDot;

    @BindView(R.id.tv_right_image2)
    TextView rightTv2;
    @BindView(R.id.tv_real_time_traffic)
    TextView realTimeTrafficTv;
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    @BindView(R.id.rl_map)
    RelativeLayout mapRl;
    /**
     * Shared by two bars: the short-video bar (max 10, recording drawable) and the event-recording
     * bar (max from the camera, urgent drawable). Whichever of showRecordingProgress or
     * showUrgentProgress ran last sets its drawable and max.
     */
    @BindView(R.id.pb_recorder_video)
    ProgressBar recorderVideoPb;

    @BindView(R.id.tv_video)
    TextView videoTv;
    @BindView(R.id.tv_speed)
    TextView speedTv;
    /**
     * Blinks during event recording: it is shown on even progress counts and hidden on odd ones.
     */
    @BindView(R.id.tv_urgent)
    TextView tvUrgent;

    @BindView(R.id.tv_take_photo)
    TextView takePhotoTv;
    /**
     * Appears for 5 s after a download completes or a video thumbnail arrives in portrait.
     * HideShareLayoutRunnable hides it again and resets shareTv's label.
     */
    @BindView(R.id.ll_share)
    LinearLayout shareLL;
    /**
     * Its label doubles as state for share(). The download-right-now text means the video is not
     * local yet, and the share-now text set by onCompleted means it is.
     */
    @BindView(R.id.tv_share)
    TextView shareTv;
    @BindView(R.id.iv_loading)
    ImageView loadingIv;
    @BindView(R.id.rl_title)
    RelativeLayout titleRl;
    @BindView(R.id.ll_recorder)
    LinearLayout recorderLL;
    @BindView(R.id.tv_track_record)
    TextView trackRecordTv;
    @BindView(R.id.vdlv_line)
    VideoDirectLineView lineVdlv;
    @BindView(R.id.fl_player_root)
    FrameLayout playerRootFl;
    @BindView(R.id.fl_player_container)
    FrameLayout playerContainerFl;

    //全屏时两种功能之间切换按钮
    @BindView(R.id.layout_fullscreen_option)
    LinearLayout fullScreenOptionLayout;
    @BindView(R.id.tv_exit_fullscreen)
    TextView exitfullScreenTv;
    @BindView(R.id.tv_fullscreen)
    TextView fullScreenTv;
    @BindView(R.id.layout_recorder_option)
    LinearLayout recorderOptionLayout;
    @BindView(R.id.tv_fullscreen_map)
    TextView fullScreenMapTv;
    @BindView(R.id.tv_sound_mic)
    TextView soundRecordingMicTv;
    @BindView(R.id.tv_sound_volume)
    TextView soundRecordingVolumeTv;
    @BindView(R.id.tv_fullscreen_video)
    TextView fullscreenVideoTv;
    @BindView(R.id.tv_fullscreen_take_photo)
    TextView fullscreenTakePhotoTv;
    /**
     * Shows the icon of the latest camera alert for 3 s.
     */
    @BindView(R.id.tv_record_notication)
    TextView tvRecordnotication;


    public static String SPEEN_INFO_DIR = Environment.getExternalStorageDirectory() + "/vendor/cardv";
    private MapView mapView;
    private RtspPlayerView rtspPlayerView;

    /**
     * Cleared by the first location fix. Until then the locate button does nothing and track
     * recording has not started on its own.
     */
    private boolean isFirst = true;
    private Handler handler = new Handler();
    private CheckUpdatesVersionManager checkUpdatesVersionManager;
    private WarningDialog warningDialog;
    private ProgressDialog progressDialog;
    private DialogUtils dialogUtils;
    /**
     * Most recent fix, compared by SportCheckRunnable against the fix that the check was posted
     * with.
     */
    private Location lastLocation;
    private SportCheckRunnable sportCheckRunnable;
    private HideShareLayoutRunnable hideShareLayoutRunnable;
    private HideOptionBtnRunnable hideOptionBtnRunnable;
    private HideOptionNotificatRunnable hideOptionNotificatRunnable;
    private RecorderDownloadCallBack recorderDownloadCallBack;
    /**
     * Remote path of the camera's latest photo or short video. Share, download and both download
     * and thumbnail callbacks test its .MP4 suffix to choose between video and photo handling.
     */
    public String downloadPath;
    private SharePopupwindow mSharePopWindow;
    private CustomDialog showLogDialog;
    /**
     * Set by whichever surface callback fires first, so the stream starts once per surface. It is
     * cleared before leaving for settings or the album, so the surface callback on return starts
     * the stream again.
     */
    private boolean rtspPlayerViewReady = false;//渲染界面资源准备是否完成
    /**
     * Set by the fullscreen buttons, so the screen counts as landscape even before the system
     * reports the new orientation.
     */
    private boolean isLandscape = false;
    private BaseTrackOption trackOption;
    /**
     * One timer shared by the short-video and event progress bars. Each start cancels the previous
     * timer, so only one bar ticks at a time.
     */
    private Timer trackPlayTimer;
    private BaseRealTimeTrafficOption baseRealTimeTrafficOption;
    /**
     * Receives replies to photo, short-video, settings and SD space commands.
     */
    private CarControlCallback carControlCallback = new CarControlCallback();
    /**
     * Last reported speed. It is shown as is with the km/h label and multiplied by 0.62 for the
     * mile/h label.
     */
    private float mSpeed = 0.0f;
    int toggleCount = 0;
    /**
     * Uptimes of the last ten title taps, oldest first. It is null until the first tap and again
     * after the log dialog opens.
     */
    long[] mHits = null;
    /**
     * Recomputed each time the log dialog opens: true only on API 23 or later with mobile data
     * connected and SocketUtils.mobileNetwork set.
     */
    private Boolean pingIp = false;
    private long mLastTrackRecordClickTime = 0;
    private long mLastTrafficClickTime = 0;
    /**
     * Length of the short-video bar, counted in one-second ticks.
     */
    private int recordingMax = 10;
    /**
     * Static, so the next instance can add the seconds spent with no instance alive to
     * recordingProgress.
     */
    private static long destroyLastTime;
    /**
     * Read by the blink task on each tick, so a later call with false stops tvUrgent from showing
     * again.
     */
    private boolean isShowSmiall = false;
    private long mLastClickTime=0;
    /**
     * Static count of short-video seconds; it survives recreation. onConfigurationChanged also
     * reads it and keeps the capture buttons disabled while it is between 1 and 9.
     */
    public static int recordingProgress;
    /**
     * Static event-recording count, advanced by the event timer toward its max.
     */
    public static int mProgress;
    private static boolean isSmallVideoRecording;
    /**
     * Minimum gap in ms between accepted taps on the track, traffic and fullscreen-map buttons;
     * each button keeps its own last-tap time.
     */
    public final long TIME_INTERVAL = 500L;

    /**
     * Passed to getDownloadPathByRemotePath to choose the local file: 0 for photos downloaded
     * after a take_photo_end notice, 1 for videos downloaded from the share button.
     */
    private int downloadType = 0;
    /**
     * Notification type strings that OnNotication matches against NotificationInfo.type.
     */
    private String kNoti_normal_record_start = "normal_record_start";
    private String kNoti_normal_record_end = "normal_record_end";
    private String kNoti_event_record_start = "event_record_start";
    private String kNoti_event_record_end = "event_record_end";
    private String kNoti_open_light = "open_light";
    private String kNoti_front_car_move = "front_car_move";
    private String kNoti_driver_time_long = "driver_time_long";
    /**
     * The current download; downloadCancel and onDestroy unsubscribe it.
     */
    public Subscription downloadSub;

    /**
     * Setting objects looked up in CarControlSettings. Toggling edits their value in place and
     * then sends it to the camera. Each is null when the camera reports no such setting.
     */
    private CarControlSettings.SettingItem settingItemMic;
    private CarControlSettings.SettingItem settingItemVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder);
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "-------------:记录仪实时流界面");

        // The map type picks the map class. The non-Google branch builds the track and traffic
        // helpers at once; the GoogleMapView branch builds them in mapSettingCompleted, so until
        // then trackOption and baseRealTimeTrafficOption are null.
        if (MyApplication.typeMap == Constant.OfflineMapParam.GOOGLE_MAP) {
            mapView = new GoogleMapView(getApplicationContext(), mapContainerRl, MyApplication.getLocationClient());
            mapView.mapSetting(this);
        } else {
            mapView = new GaodeMapView(getApplicationContext(), mapContainerRl, MyApplication.getLocationClient());
            mapView.mapSetting(null);
            trackOption = new GaodeTrackOption(((GaodeMapView) mapView).getMap(), this);
            baseRealTimeTrafficOption = new GaodeRealTimeTrafficOption(this, ((GaodeMapView) mapView).getMap());
        }
        mapView.onCreate(this, savedInstanceState);

        // Traffic is applied here only for GAODE_MAP; the GoogleMapView path applies it in
        // mapSettingCompleted once its helper exists.
        if (MyApplication.typeMap == Constant.OfflineMapParam.GAODE_MAP) {
            initRealTimeTraffic();
        }
        // Registers for DestroyMapEvent. onDestroy undoes both this and the keep-screen-on flag.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds a new popup for each share, anchored on the root layout. goShare passes null for url
     * and the local file path for imageUrl.
     */
    private void ShowImageShare(final String url, final String imageUrl) {
        mSharePopWindow = null;
        mSharePopWindow = new SharePopupwindow(this, 0, url, imageUrl, null, null, 0);
        mSharePopWindow.showPopupWindow(findViewById(R.id.ll_root));
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(this);
        warningDialog = dialogUtils.getWarningDialog(this);
        hideShareLayoutRunnable = new HideShareLayoutRunnable();
        recorderDownloadCallBack = new RecorderDownloadCallBack();
        sportCheckRunnable = new SportCheckRunnable();
        hideOptionBtnRunnable = new HideOptionBtnRunnable();
        hideOptionNotificatRunnable = new HideOptionNotificatRunnable();
        rtspPlayerView = new RtspPlayerView(getApplication());
        rtspPlayerView.setRtspPlayerSurfaceListerner(this);
    }

    @Override
    public void setListener() {
        progressDialog.setOnKeyListener(this);
        warningDialog.okTv.setOnClickListener(this);
        MyApplication.getLocationClient().addLocationListener(this);
        RtspPlayer.getInstance().setPlayListener(this);
    }

    @Override
    public void initData() {
        ParamManager.CarServerParam.RtspUrl = CarControl.DeviceInfo.rtsp_url;
        LogUtil.e("llcTest123", "-------RtspUrl------:" + ParamManager.CarServerParam.RtspUrl);
        ParamManager.CarServerParam.HttpPort = Integer.valueOf(CarControl.DeviceInfo.file_server_port == null ? "80" : CarControl.DeviceInfo.file_server_port);
        ParamManager.CarServerParam.http_base_url = "http://" + MyApplication.IP + ":" + ParamManager.CarServerParam.HttpPort;
        LogUtil.e("llcTest123", "-------http_base_url------:" + ParamManager.CarServerParam.http_base_url);
        DownLoadManager.getInstance().baseUrl(ParamManager.CarServerParam.http_base_url).setNetwork(SocketUtils.wifiNetwork).settingOk();
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);
        // Sizes the player to 16:9 for portrait: a width of 1080 gives 1080*9/16 = 607 after
        // integer division.
        setLayoutSize(DeviceInfo.ScreenWidthPixels, DeviceInfo.ScreenWidthPixels * 9 / 16);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        // The caller says whether normal recording is on; later normal_record_start and
        // normal_record_end notices update the red dot.
        boolean isNormalRecord = getIntent().getBooleanExtra("isNormalRecord", false);
        mVRedDot.setVisibility(isNormalRecord ? View.VISIBLE : View.GONE);
        rightTv2.setVisibility(View.VISIBLE);
        rightTv.setBackgroundResource(R.mipmap.setting);
        rightTv2.setBackgroundResource(R.mipmap.discount_link);
        titleTv.setText(MyApplication.wifiSSID);
        String speedUint = SpUtils.getInt("speed_uint", 0) == 0 ? getString(R.string.km_hour) : getString(R.string.mile_hour);
        speedTv.setText(mSpeed + speedUint);
        speedTv.setVisibility(View.GONE);

        // The settings reply (msg 6) fills the mic and beep items and then triggers an SD space
        // query.
        CarControl.doGetAllSettings(carControlCallback);
        if (MyApplication.isFirstLocation) {
            Toast.makeText(this, getString(R.string.location_hint), Toast.LENGTH_SHORT).show();
        }
        // The location hint shows once; the flag is cleared both in memory and in preferences.
        SpUtils.putBoolean("is_first_location", false);
        MyApplication.isFirstLocation = false;

        // Adds the whole seconds since the last onDestroy to the static short-video count. If an
        // instance was destroyed at 3 and the next opens 4 s later, the count is 7, which lies
        // inside 1..11, so the bar resumes from 7. On a first start destroyLastTime is 0, the sum
        // is far above 12, and no bar is shown.
        recordingProgress += (System.currentTimeMillis() - destroyLastTime) / 1000;
        if (isSmallVideoRecording && recordingProgress > 0 && recordingProgress < 12) {
            showRecordingProgress();
        }
        // Only the URL is set here; playback starts from the surface callbacks.
        RtspPlayer.getInstance().setPlayUrl(ParamManager.CarServerParam.RtspUrl);
        if (!GpsUtil.isOPen(this)) {
            showGpsDialog();
        }
        // The app-level flag is cleared before the check, so the update check runs at most once
        // while it stays false.
        if (MyApplication.isCheckUpdate) {
            MyApplication.isCheckUpdate = false;
            checkUpdatesVersion();
        }
    }

    private void TestOnclick() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toggleCount++;
                        if (toggleCount % 2 == 0) {
                            exitFullScreen();
                        } else {
                            fullScreen();
                        }

                    }
                });

            }
        }, 5000, 800);
    }

    /**
     * The positive button opens the system location settings; the negative button only closes the
     * dialog.
     */
    private void showGpsDialog() {
        dialogUtils.getCustomMessageAlertDialog(this, R.string.location_authorization_alert)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        }).show();
    }

    /**
     * Applies the saved traffic switch to the map and to the button icon. It needs
     * baseRealTimeTrafficOption, so it is called only after that object exists.
     */
    private void initRealTimeTraffic() {
        if (MyApplication.isOpenRealTimeTraffic) {
            baseRealTimeTrafficOption.startRealTimeTraffic();
            realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_selected);
        } else {
            baseRealTimeTrafficOption.stopRealTimeTraffic();
            realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_normal);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.e(TAG, "--------locale-----------:" + newConfig.locale);
        super.onConfigurationChanged(newConfig);
        if (isLandscape || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mapRl.setVisibility(View.GONE);
            mapView.setMapVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
            fullScreenOptionLayout.setVisibility(View.VISIBLE);
            fullScreenTv.setVisibility(View.GONE);
            exitfullScreenTv.setVisibility(View.VISIBLE);
            titleRl.setVisibility(View.GONE);
            recorderOptionLayout.setVisibility(View.GONE);
            Point screenResolution = DeviceUtils.getScreenResolution(this);
            setLayoutSize(screenResolution.x, screenResolution.y);
            if (shareLL != null) {
                shareLL.setVisibility(View.GONE);
            }
        } else {
            mapRl.setVisibility(View.VISIBLE);
            mapView.setMapVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            fullScreenOptionLayout.setVisibility(View.GONE);
            fullScreenTv.setVisibility(View.VISIBLE);
            exitfullScreenTv.setVisibility(View.GONE);
            titleRl.setVisibility(View.VISIBLE);
            recorderOptionLayout.setVisibility(View.VISIBLE);
            setLayoutSize(DeviceInfo.ScreenWidthPixels, DeviceInfo.ScreenWidthPixels * 9 / 16);
        }
        // A short video with 1 to 9 seconds elapsed keeps the capture buttons disabled across the
        // rotation; any other count enables them.
        if (recordingProgress > 0 && recordingProgress < 10) {
            setRecorderOptionsEnable(false);
        } else {
            setRecorderOptionsEnable(true);
        }
    }

    /**
     * Resizes the player root and re-adds the single rtspPlayerView to the container at the new
     * size. removeAllViews runs first because adding a view that already has a parent throws.
     */
    private void setLayoutSize(int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerRootFl.getLayoutParams();
        params.width = width;
        params.height = height;
        playerContainerFl.removeAllViews();
        rtspPlayerView.setView(0, 0, width, height);
        playerContainerFl.addView(rtspPlayerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (!CarControl.IsConnected.get() && !warningDialog.isShowing()) {
            if (checkUpdatesVersionManager != null) {
                checkUpdatesVersionManager.dismissUpdateDialog();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (warningDialog != null) {
                        warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
                    }
                }
            }, 500);

        }
        // Makes the mobile network the process default on API 23 or later; downloads from the
        // camera use the Wi-Fi network set in initData.
        setNetworkToMobileNetwork();
        // Handlers are registered again on each resume. doGetSmallRecordStatus replies to this
        // activity's OnCommandCallback (msg 21), which resumes an event bar already in progress.
        CarControl.setGuiNotificationHandler(this);
        CarControl.setOnHeartBeatCallBack(this);
        CarControl.doGetSmallRecordStatus(this);

        // Refreshes the mic and beep buttons from the cached settings, which may have changed on
        // the settings screen.
        initSoundRecordingStatus();
        initSoundVolumeStatus();

        // Every resume starts with the option buttons and the share bar hidden.
        fullScreenTv.setVisibility(View.GONE);
        soundRecordingMicTv.setVisibility(View.GONE);
        soundRecordingVolumeTv.setVisibility(View.GONE);
        shareLL.setVisibility(View.GONE);
    }

    private void setNetworkToMobileNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager.setProcessDefaultNetwork(SocketUtils.mobileNetwork);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        RtspPlayer.getInstance().stopPlay();
        if (checkUpdatesVersionManager != null) {
            checkUpdatesVersionManager.dismissUpdateDialog();
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        MyApplication.getLocationClient().removeLocationListener(this);
        handler.removeCallbacksAndMessages(null);
        destroyLastTime = System.currentTimeMillis();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        if (downloadSub != null) {
            downloadSub.unsubscribe();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (trackPlayTimer != null) {
            trackPlayTimer.cancel();
            trackPlayTimer = null;
        }
    }

    /**
     * Toggles the fullscreen button and, if the camera has those settings, the mic and beep
     * buttons. Each tap restarts a 3 s timer that hides all three. A missing mic or beep setting
     * keeps that button hidden.
     */
    @OnClick(2131296558)
    public void showAndHideOption() {
        if (hasMic && soundRecordingMicTv.getVisibility() == View.GONE) {
            soundRecordingMicTv.setVisibility(View.VISIBLE);
        } else {
            soundRecordingMicTv.setVisibility(View.GONE);
        }
        if (hasBeepSound && soundRecordingVolumeTv.getVisibility() == View.GONE) {
            soundRecordingVolumeTv.setVisibility(View.VISIBLE);
        } else {
            soundRecordingVolumeTv.setVisibility(View.GONE);
        }
        if (fullScreenTv.getVisibility() == View.GONE) {
            fullScreenTv.setVisibility(View.VISIBLE);
        } else {
            fullScreenTv.setVisibility(View.GONE);
        }
        handler.removeCallbacks(hideOptionBtnRunnable);
        handler.postDelayed(hideOptionBtnRunnable, 3000);
    }

    /**
     * Maps an alert type to its icon, and the light alert also plays a sound. An unknown type
     * keeps the previous icon. The 3 s hide timer restarts on each alert.
     */
    public void showAndHideNotificationOption(String type) {
        tvRecordnotication.setVisibility(View.VISIBLE);
        if (kNoti_open_light.equals(type)) {
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_lamp);
            PcmPlayer.getInstance().setDefaultParam().playPcmFile(getApplicationContext(), R.raw.openheadlight);
        } else if (kNoti_front_car_move.equals(type)) {
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_starting);
        } else if (kNoti_driver_time_long.equals(type)) {
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_fatigue);
        }
        handler.removeCallbacks(hideOptionNotificatRunnable);
        handler.postDelayed(hideOptionNotificatRunnable, 3000);
    }


    @OnClick(R.id.tv_title)
    public void showLogDialog() {
        if (mHits == null) {
            mHits = new long[10];
        }
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0] <= 2000) {
            mHits = null;
            final StringBuffer logInfo = new StringBuffer();
            try {
                logInfo.append("\n-当前版本 : " + getResources().getText(R.string.app_name) + " V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            logInfo.append("\n-手机厂商 : " + DeviceUtils.getDeviceBrand());
            logInfo.append("\n-手机型号 : " + DeviceUtils.getSystemModel());
            logInfo.append("\n-手机运营商 : " + NetUtils.getOperatorName(getApplicationContext()));
            logInfo.append("\n-系统版本 : " + DeviceUtils.getSystemVersion());
            logInfo.append("\n-记录仪版本 : " + CarControl.DeviceInfo.fw_version);
            logInfo.append("\n-记录仪型号 : " + CarControl.DeviceInfo.model);
            logInfo.append("\n-SSID: " + MyApplication.wifiSSID);
            logInfo.append("\n-IP : " + MyApplication.IP);
            logInfo.append("\n-IPHeader : " + MyApplication.IPHeader);
            pingIp = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && NetUtils.isMobileConnected(getApplicationContext()) && SocketUtils.mobileNetwork != null) {
                pingIp = true;
            }
            logInfo.append("\n-移动网络 : " + pingIp);

            // The dialog's positive button copies the whole text to the clipboard and shows a
            // toast.
            showLogDialog = new CustomDialog.AlertBuilder(this)
                    .setContentText(logInfo.toString()).setCanceled(true)
                    .setPositiveBtn("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 获取ClipboardManager实例:
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboardManager.setText(logInfo.toString());
                            Toast.makeText(RecorderActivity.this, "Copy Succeed。", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }).setDialogInOutAnimResId(-2).setDialogWindowBgDimAcount(0.6F).setCanceledOnTouchOutside(false).createShowLogDialog();
            showLogDialog.show();
        }
    }


    @OnClick(R.id.tv_fullscreen)
    public void fullScreen() {
        isLandscape = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @OnClick(R.id.tv_exit_fullscreen)
    public void exitFullScreen() {
        isLandscape = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        String speed;
        if (SpUtils.getInt("speed_uint", 0) == 0) {
            speed = String.format("%.2f", (float) (mSpeed * 0.62)) + " " + getString(R.string.mile_hour);
            SpUtils.putInt("speed_uint", 1);
        } else {
            speed = String.format("%.2f", mSpeed) + " " + getString(R.string.km_hour);
            SpUtils.putInt("speed_uint", 0);
        }
        speedTv.setText(speed);
    }

    @OnClick(R.id.tv_track_record)
    public void trackRecordOption() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastTrackRecordClickTime > TIME_INTERVAL) {
            mLastTrackRecordClickTime = currentTime;
            if (!trackRecording) {
                startTrackRecord();
            } else {
                endTrackRecord();
            }
        }
    }

    @OnClick(R.id.tv_real_time_traffic)
    public void realTimeTraffic() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastTrafficClickTime > TIME_INTERVAL) {
            mLastTrafficClickTime = currentTime;
            if (!MyApplication.isOpenRealTimeTraffic) {
                startRealTimeTraffic();
            } else {
                stopRealTimeTraffic();
            }
        }
    }

    /**
     * The state lives in MyApplication and preferences, so initRealTimeTraffic restores it next
     * time. The map call is skipped while the helper is still null.
     */
    public void startRealTimeTraffic() {
        MyApplication.isOpenRealTimeTraffic = true;
        SpUtils.putBoolean("is_open_real_time_traffic", true);
        realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_selected);
        if (baseRealTimeTrafficOption != null) {
            baseRealTimeTrafficOption.startRealTimeTraffic();
        }
        Toast.makeText(this, R.string.open_read_time_traffic, Toast.LENGTH_SHORT).show();
    }

    public void stopRealTimeTraffic() {
        MyApplication.isOpenRealTimeTraffic = false;
        SpUtils.putBoolean("is_open_real_time_traffic", false);
        realTimeTrafficTv.setBackgroundResource(R.mipmap.recorder_icon_road_normal);
        if (baseRealTimeTrafficOption != null) {
            baseRealTimeTrafficOption.stopRealTimeTraffic();
        }
        Toast.makeText(this, R.string.close_read_time_traffic, Toast.LENGTH_SHORT).show();
    }

    /**
     * Track-recording flag, plus the wall-clock start and end used to compute the saved duration
     * and speed.
     */
    private boolean trackRecording;
    private long startRecordTime;
    private long endRecordTime;

    /**
     * The flag and icon change even when trackOption is null, but then nothing is drawn and no
     * toast appears.
     */
    private void startTrackRecord() {
        startRecordTime = System.currentTimeMillis();
        trackRecording = true;
        trackRecordTv.setBackgroundResource(R.mipmap.end_track_record);
        if (trackOption != null) {
            Toast.makeText(this, getString(R.string.start_record_track), Toast.LENGTH_SHORT).show();
            trackOption.startRealTimeTrackDraw();
        }
    }

    /**
     * A track of 0.1 or less is discarded with a hint. Otherwise the map zooms to fit the points,
     * and the screenshot is taken only after the camera settles, so the image shows the whole
     * track. An empty point list saves nothing.
     */
    private void endTrackRecord() {
        endRecordTime = System.currentTimeMillis();
        trackRecording = false;
        trackRecordTv.setBackgroundResource(R.mipmap.start_track_record);
        if (trackOption != null) {
            Toast.makeText(this, getString(R.string.stop_record_track), Toast.LENGTH_SHORT).show();
            trackOption.stopRealTimeTrackDraw();

            final List<Location> locationList = trackOption.getLocationList();
            if (trackOption.getTrackDistance() <= 0.1) {
                Toast.makeText(this, R.string.tip_record_distance_short, Toast.LENGTH_SHORT).show();
                trackOption.clearTrackAndLocation();
                return;
            }
            if (locationList != null && !locationList.isEmpty()) {
                mapView.zoomByLocationList(locationList, new OnCameraUpdateListener() {
                    @Override
                    public void onCameraChangeFinish() {
                        saveTrackImageAndJumpActivity(locationList);
                    }
                });
            }
        }
    }

    /**
     * OK opens NewTrackDetailActivity and posts the track as a sticky event, so the new screen can
     * still read it when it registers later.
     */
    private void showViewTrackAlertDialog(final TrackInfoBean trackInfoBean) {
        dialogUtils.getAlertDialog(this)
                .setTitle(R.string.view_track)
                .setMessage(R.string.view_track_alert)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.jumpActivity(RecorderActivity.this, NewTrackDetailActivity.class);
                EventBus.getDefault().postSticky(new TrackInfoEvent(trackInfoBean));
            }
        }).show();
    }

    /**
     * Writes the screenshot as a JPEG at quality 80 and writes the point list beside it, both
     * named by the current time, then stamps the track info into the image. The view-track alert
     * opens only after the media scanner has indexed the image, and the scan callback is moved to
     * the UI thread. A null bitmap or an IOException ends the flow with nothing shown.
     */
    private void saveTrackImageAndJumpActivity(final List<Location> locationList) {
        mapView.getMapScreenShot(new OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                try {
                    File fileDir = new File(TrackSaveManager.TRACK_IMAGE_DIR);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }

                    float distance = trackOption.getTrackDistance();
                    // Whole seconds. Speed is distance per second scaled to per hour, for example
                    // 2.5 over 600 s gives 2.5/600*3600 = 15. A track under 1 s stores speed 0.
                    int trackTime = (int) ((endRecordTime - startRecordTime) / 1000);
                    float speed = trackTime > 0 ? distance / trackTime * 3600 : 0;
                    final String imagePath = TrackSaveManager.TRACK_IMAGE_DIR + "/" + System.currentTimeMillis() + ".jpg";
                    final String mapPath = TrackSaveManager.TRACK_IMAGE_DIR + "/" + System.currentTimeMillis() + ".map";

                    FileOutputStream fos = new FileOutputStream(imagePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.close();
                    // The duration is formatted from the truncated whole seconds turned back into
                    // ms, so 600.9 s becomes 600000 ms.
                    String duration = TimeFormatUtils.formatTime(trackTime * 1000L);
                    final TrackInfoBean trackInfoBean = new TrackInfoBean(startRecordTime, duration, distance, speed, imagePath, mapPath);

                    TrackSaveManager.saveTrackInfoToImage(imagePath, trackInfoBean);
                    TrackSaveManager.saveTrackInfo(mapPath, locationList);

                    MediaScannerConnection.scanFile(RecorderActivity.this, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showViewTrackAlertDialog(trackInfoBean);
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @OnClick({R.id.tv_video, R.id.tv_fullscreen_video})
    public void recorderVideo() {
        LogUtil.e("ldm", "-------1--------点击录像:");
        prepareRecordSmaillVideo();
        CarControl.doRecordShortVideo(carControlCallback);
    }

    /**
     * Also runs on a small_video_start notice, so a recording started on the camera resets the
     * screen the same way.
     */
    private void prepareRecordSmaillVideo() {
        recordingProgress = 0;
        recorderVideoPb.setProgress(0);
        LogUtil.e("ldm", "-------1--------prepareRecordSmaillVideo:");
        shareTv.setText(R.string.recorder_album_download_right_now);
        shareLL.setVisibility(View.GONE);
        setRecorderOptionsEnable(false);
    }

    /**
     * The timer ticks once at once and then every second, counting recordingProgress up to
     * recordingMax; from 0 the bar reaches 10 after ten ticks, and then the timer stops itself.
     * Starting this bar cancels any running event-bar timer.
     */
    private void showRecordingProgress() {
        tvUrgent.setVisibility(View.GONE);
        isSmallVideoRecording = true;
        setRecorderOptionsEnable(false);
        recorderVideoPb.setProgressDrawable(getResources().getDrawable(R.drawable.recorder_small_video_recording_progress));
        recorderVideoPb.setVisibility(View.VISIBLE);
        recorderVideoPb.setMax(10);
        if (trackPlayTimer != null) {
            trackPlayTimer.cancel();
            trackPlayTimer = null;
        }
        trackPlayTimer = new Timer();
        trackPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (recordingProgress < recordingMax) {
                    recordingProgress++;
                    if (recorderVideoPb != null) {
                        recorderVideoPb.setProgress(recordingProgress);
                    }
                } else {
                    isSmallVideoRecording = false;
                    if (trackPlayTimer != null) {
                        trackPlayTimer.cancel();
                        trackPlayTimer = null;
                    }
                }
            }
        }, 0, 1000);
        // After 15 s this hides the bar and enables the buttons, but only if the count has reached
        // the max; otherwise it changes nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordingProgress >= recordingMax) {
                    recorderVideoPb.setVisibility(View.GONE);
                    setRecorderOptionsEnable(true);
                    isSmallVideoRecording = false;
                }
            }
        }, 15000);
    }

    /**
     * With false it hides the bar and the blink text and returns; the stored false stops any
     * further blinking. With true it counts once per second from mProgress up to mMax on the
     * shared timer.
     */
    private void showUrgentProgress(boolean isShowSmiall, final int mProgress, final int mMax) {
        this.isShowSmiall = isShowSmiall;
        if (!isShowSmiall) {
            recorderVideoPb.setVisibility(View.GONE);
            tvUrgent.setVisibility(View.GONE);
            return;
        }
        recorderVideoPb.setVisibility(View.VISIBLE);
        recorderVideoPb.setProgressDrawable(getResources().getDrawable(R.drawable.recorder_urgent_recording_progress));
        recorderVideoPb.setMax(mMax);
        RecorderActivity.mProgress = mProgress;
        if (trackPlayTimer != null) {
            trackPlayTimer.cancel();
            trackPlayTimer = null;
        }
        trackPlayTimer = new Timer();
        trackPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The count changes on the timer thread, so the visibility change is posted to the
                // UI handler.
                if (RecorderActivity.mProgress < mMax) {
                    RecorderActivity.mProgress++;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (RecorderActivity.mProgress % 2 == 0 && RecorderActivity.this.isShowSmiall) {
                                tvUrgent.setVisibility(View.VISIBLE);
                            } else {
                                tvUrgent.setVisibility(View.GONE);
                            }
                        }
                    });
                    if (recorderVideoPb != null) {
                        recorderVideoPb.setProgress(RecorderActivity.mProgress);
                    }
                } else {
                    if (trackPlayTimer != null) {
                        trackPlayTimer.cancel();
                        trackPlayTimer = null;
                    }
                }
            }
        }, 0, 1000);
        // The delay is the remaining seconds plus 5 s: starting at 0 of 30 the check runs after
        // 35000 ms, and resuming at 20 of 30 it runs after 15000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RecorderActivity.mProgress >= mMax) {
                    recorderVideoPb.setVisibility(View.GONE);
                    setRecorderOptionsEnable(true);
                    isSmallVideoRecording = false;
                }
            }
        }, (mMax - mProgress) * 1000L + 5000);
    }

    @OnClick({R.id.tv_take_photo, R.id.tv_fullscreen_take_photo})
    public void takePhoto() {
        setRecorderOptionsEnable(false);
        CarControl.doTakePhoto(carControlCallback);
    }

    @OnClick(R.id.tv_fullscreen_map)
    public void fullScreenMap() {
        long currentTime=System.currentTimeMillis();
        if(currentTime-mLastClickTime>TIME_INTERVAL){
            mLastClickTime=currentTime;
            if (recorderLL.getVisibility()==View.GONE) {
                fullScreenMapTv.setBackgroundResource(R.mipmap.fullscreen_map);
                recorderLL.setVisibility(View.VISIBLE);
                rtspPlayerView.setVisibility(View.VISIBLE);
            } else {
                fullScreenMapTv.setBackgroundResource(R.mipmap.exit_fullscreen_map);
                recorderLL.setVisibility(View.GONE);
                rtspPlayerView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_location)
    public void locationMap() {
        if (!isFirst) {
            mapView.location();
        }
    }

    @OnClick(R.id.tv_right_image2)
    public void discountLink() {
        dialogUtils.getCustomMessageAlertDialog(this, R.string.discount_connect_recorder_hint)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CarControl.IsConnected.set(false);
                CarControl.HeartBeatStop();
                RecorderActivity.this.finish();
            }
        }).show();
    }

    @OnClick(R.id.tv_share)
    public void share() {
        handler.removeCallbacks(hideShareLayoutRunnable);
        shareLL.setVisibility(View.GONE);
        if (downloadPath.endsWith(".MP4")) {
            if (shareTv.getText().toString().equals(getString(R.string.recorder_album_download_right_now))) {
                downloadType = 1;
                download(1);
            } else {
                shareNow(1);
                shareTv.setText(R.string.recorder_album_download_right_now);
            }
        } else {
            shareNow(0);
        }
    }

    /**
     * Does nothing without a remote path. The dialog title is the text after the last slash, so
     * /a/b/clip.MP4 shows clip.MP4. The local path comes from the type and remote path, the same
     * mapping that shareNow and downloadCancel use.
     */
    private void download(int downloadType) {
        if (downloadPath == null) return;
        if (downloadPath.endsWith(".MP4")) {//视频下载才会弹出下载进度条
            progressDialog.setMessage(downloadPath.substring(downloadPath.lastIndexOf("/") + 1, downloadPath.length()));
            progressDialog.show();
        }
        downloadSub = DownLoadManager.getInstance().download(downloadPath, DownLoadManager.getInstance().getDownloadPathByRemotePath(downloadType, downloadPath), recorderDownloadCallBack);
    }

    /**
     * Finds the local file using the field downloadType, not its parameter. Videos open
     * VideoEditActivity, and photos go to the share popup.
     */
    private void shareNow(int downloadType) {
        String downloadPath = DownLoadManager.getInstance().getDownloadPathByRemotePath(this.downloadType, this.downloadPath);
        if (this.downloadPath.endsWith(".MP4")) {
            ActivityUtils.jumpActivity(this, VideoEditActivity.class, new String[]{"video_url", downloadPath
                    , "type", "recorder"
            });
        } else {
            goShare(downloadPath);
        }
    }

    @OnClick(R.id.tv_sound_mic)
    public void optionSoundIn() {
        if (settingItemMic == null) {
            return;
        }
        if ("on".equals(settingItemMic.settingItemValue)) {
            settingItemMic.settingItemValue = "off";
            soundRecordingMicTv.setBackgroundResource(R.mipmap.close_sound_recording);
        } else {
            settingItemMic.settingItemValue = "on";
            soundRecordingMicTv.setBackgroundResource(R.mipmap.open_sound_recording);
        }
        CarControl.doSetSettingItemValue(settingItemMic.settingItemKey, settingItemMic.settingItemValue, null);
    }

    @OnClick(R.id.tv_sound_volume)
    public void optionSoundVolume() {
        if (settingItemVolume == null) {
            return;
        }
        if ("on".equals(settingItemVolume.settingItemValue)) {
            settingItemVolume.settingItemValue = "off";
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_close);
        } else {
            settingItemVolume.settingItemValue = "on";
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_open);
        }
        CarControl.doSetSettingItemValue(settingItemVolume.settingItemKey, settingItemVolume.settingItemValue, null);
    }

    @OnClick(R.id.tv_right_image)
    public void jumpRecorderSetting() {
        CarControl.doStopRtsp(carControlCallback);
        rtspPlayerViewReady = false;
        RtspPlayer.getInstance().stopPlay(new RtspPlayer.OnPlayStoppedListener() {
            @Override
            public void playStopped() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.jumpActivity(RecorderActivity.this, RecorderSettingActivity.class);
                    }
                });
            }
        });
    }

    @OnClick(R.id.tv_recorder_album)
    public void enterAlbum() {
        rtspPlayerViewReady = false;
        RtspPlayer.getInstance().stopPlay(new RtspPlayer.OnPlayStoppedListener() {
            @Override
            public void playStopped() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.jumpActivity(RecorderActivity.this, RecorderAlbumActivity.class);
                    }
                });

            }
        });
    }

    @Override
    public void OnNotication(CarControl.NotificationInfo notificationInfo) {
        if ("rtsp_url".equals(notificationInfo.type)) {
            ParamManager.CarServerParam.RtspUrl = notificationInfo.param;
            CarControl.doGetAllSettings(carControlCallback);
            RtspPlayer.getInstance().setPlayUrl(notificationInfo.param);
            RtspPlayer.getInstance().startPlay();
        } else if ("take_photo_start".equals(notificationInfo.type)) {
            setRecorderOptionsEnable(false);
        } else if ("take_photo_end".equals(notificationInfo.type)) {
            showPhotoThumb(notificationInfo);
        } else if ("small_video_start".equals(notificationInfo.type)) {
            prepareRecordSmaillVideo();
        } else if ("small_video_end".equals(notificationInfo.type)) {
            showSmallVideoThumb(notificationInfo.param);
        } else if (kNoti_front_car_move.equals(notificationInfo.type)) {
            showAndHideNotificationOption(notificationInfo.type);
        } else if (kNoti_driver_time_long.equals(notificationInfo.type)) {
            showAndHideNotificationOption(notificationInfo.type);
        } else if (kNoti_open_light.equals(notificationInfo.type)) {
            showAndHideNotificationOption(notificationInfo.type);
        } else if (kNoti_event_record_start.equals(notificationInfo.type)) {
            try {
                int total = Integer.parseInt(notificationInfo.param);
                // An event start whose param is not a positive number is ignored; a non-numeric
                // param is caught and dropped.
                if (total > 0) {
                    showUrgentProgress(true, 0, total);
                }
            } catch (Exception e) {
            }
        } else if (kNoti_event_record_end.equals(notificationInfo.type)) {
            showUrgentProgress(false, 0, 0);
        } else if (kNoti_normal_record_start.equals(notificationInfo.type)) {
            mVRedDot.setVisibility(View.VISIBLE);
        } else if (kNoti_normal_record_end.equals(notificationInfo.type)) {
            mVRedDot.setVisibility(View.GONE);
        }


    }

    /**
     * Ends the short video on the screen: enables the buttons, plays the stop beep, hides the bar
     * and shows a saved toast.
     */
    private void showSmallVideoThumb(String thumbURL) {
        setRecorderOptionsEnable(true);
        PcmPlayer.getInstance().setDefaultParam().playPcmFile(getApplicationContext(), R.raw.beep_record_stop);
        recorderVideoPb.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
    }

    private void showPhotoThumb(CarControl.NotificationInfo notificationInfo) {
        CarControl.CommandResponseInfo commandResponseInfo = new CarControl.CommandResponseInfo();
        commandResponseInfo.msg_id = 2;
        commandResponseInfo.rval = 0;
        commandResponseInfo.param = notificationInfo.param;
        // Sends the photo-end notification through the same path as a photo command reply, with
        // msg_id 2 and result 0. The photo is then downloaded, so that it can be shared.
        carControlCallback.OnCommandCallback(0, commandResponseInfo);
        downloadPath = notificationInfo.param;
        downloadType = 0;
        download(0);
    }

    @Override
    public void OnThumbnailGetted(final int position) {
        if (isDestroyed()) return;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            String cache = CacheManager.getCachePath(downloadPath);
            Glide.with(getApplicationContext()).load(new File(cache)).into(thumbIv);
            if (downloadPath.endsWith(".MP4")) {
                shareLL.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideShareLayoutRunnable);
                handler.postDelayed(hideShareLayoutRunnable, 5000);
            }
        } else {
            if (downloadPath.endsWith(".MP4")) {
                Toast.makeText(this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (isLandscape || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            isLandscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            downloadCancel();
        }
        return false;
    }

    /**
     * Stops the subscription and deletes the partly written local file at the path mapped from
     * downloadType and downloadPath.
     */
    private void downloadCancel() {
        if (downloadSub != null) {
            downloadSub.unsubscribe();
        }
        new File(DownLoadManager.getInstance().getDownloadPathByRemotePath(downloadType, downloadPath)).delete();
    }

    @Override
    public void onClick(View v) {
        warningDialog.dismiss();
        finish();
    }

    /**
     * Reads the metadata held in the cached thumbnail's EXIF and writes its text into the tags
     * column of the row at uri.
     */
    public void saveMediaInfoToVideoThumb(String downloadPath, Uri uri) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tags", CacheManager.getMediaInfoFromExif(CacheManager.getCachePath(downloadPath)).toString());
        getContentResolver().update(uri, contentValues, null, null);
    }

    @Override
    public void onDrawComplete() {
    }

    @Override
    public void onLocationChanged(Location lastLocation) {
        mSpeed = (float) lastLocation.getSpeed();
        if (!TextUtils.isEmpty(lastLocation.getSpeed() + "")) {
            String speed;
            if (SpUtils.getInt("speed_uint", 0) == 0) {
                speed = String.format("%.2f", mSpeed) + " " + getString(R.string.km_hour);
            } else {
                speed = String.format("%.2f", mSpeed * 0.62) + " " + getString(R.string.mile_hour);
            }

            speedTv.setText(speed);
        }
        // The first fix centres the map and starts track recording on its own. Each fix extends
        // the live track and moves the speed-reset check 1 s later, so that check runs only once
        // fixes stop arriving for a second.
        if (!isDestroyed()) {
            if (isFirst) {
                isFirst = false;
                mapView.location();
                startTrackRecord();
            }
            if (trackOption != null) {
                trackOption.updateRealTimeTrackDraw(lastLocation);
            }
            this.lastLocation = lastLocation;
            sportCheckRunnable.setCurrentLocation(lastLocation);
            handler.removeCallbacks(sportCheckRunnable);
            handler.postDelayed(sportCheckRunnable, 1000);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DestroyMapEvent recordEvent) {
        mapView.onDestroy();
    }

    @Override
    public void mapSettingCompleted() {
        LogUtil.e("llcTest", "-----------------mapSettingCompleted:");
        trackOption = new GoogleTrackOption(((GoogleMapView) mapView).getMap(), this);
        baseRealTimeTrafficOption = new GoogleRealTimeTrafficOption(this, ((GoogleMapView) mapView).getMap());
        initRealTimeTraffic();
    }

    @Override
    public void mapSettingError() {
        LogUtil.e("llcTest", "-----------------mapSettingError:");
    }

    @Override
    public void playStarted(final int error_code) {
        Log.e(TAG, "---------------error_code----:" + error_code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error_code == 0) {
                    if (lineVdlv != null && SpUtils.getBoolean("show_video_line", true)) {
                        lineVdlv.setVisibility(View.VISIBLE);
                    }
                    if (loadingIv != null) {
                        loadingIv.setVisibility(View.GONE);
                    }
                } else {
                    RtspPlayer.getInstance().stopPlay();
                    RtspPlayer.getInstance().startPlay();
                }
            }
        });
    }

    @Override
    public void onRtspPlayerViewSurfaceCreated() {
        rtspPlayerViewReady = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lineVdlv != null) {
                    lineVdlv.setVisibility(View.GONE);
                }
                if (loadingIv != null) {
                    loadingIv.setVisibility(View.VISIBLE);
                }
                RtspPlayer.getInstance().startPlay();
            }
        });
    }

    @Override
    public void onRtspPlayerViewSurfaceChanged() {
        if (!rtspPlayerViewReady) {
            rtspPlayerViewReady = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lineVdlv != null) {
                        lineVdlv.setVisibility(View.GONE);
                    }
                    if (loadingIv != null) {
                        loadingIv.setVisibility(View.VISIBLE);
                    }
                    RtspPlayer.getInstance().startPlay();
                }
            });
        }
    }

    /**
     * Posted 3 s after each option tap; hides the fullscreen, mic and beep buttons.
     */
    class HideOptionBtnRunnable implements Runnable {
        @Override
        public void run() {
            fullScreenTv.setVisibility(View.GONE);
            soundRecordingMicTv.setVisibility(View.GONE);
            soundRecordingVolumeTv.setVisibility(View.GONE);
        }
    }

    class HideOptionNotificatRunnable implements Runnable {
        @Override
        public void run() {
            tvRecordnotication.setVisibility(View.GONE);
        }
    }

    /**
     * Posted 5 s after the share bar appears; also resets the label, so the next video download
     * starts from the download state.
     */
    class HideShareLayoutRunnable implements Runnable {
        @Override
        public void run() {
            if (shareLL != null) {
                shareLL.setVisibility(View.GONE);
            }
            if (shareTv != null) {
                shareTv.setText(R.string.recorder_album_download_right_now);
            }
        }
    }

    /**
     * Speed-reset check. Every fix cancels and reposts it with the same fix that becomes
     * lastLocation, so when it runs both latitudes match and the label drops to 0.00 in the
     * current unit, one second after the last fix. It does nothing before the first fix.
     */
    class SportCheckRunnable implements Runnable {
        private Location location;

        public void setCurrentLocation(Location location) {
            this.location = location;
        }

        @Override
        public void run() {
            if (location == null || lastLocation == null) return;
            if (location.getLatitude() == lastLocation.getLatitude()) {
                String speedUnit = SpUtils.getInt("speed_uint", 0) == 0 ? getString(R.string.km_hour) : getString(R.string.mile_hour);
                speedTv.setText("0.00" + speedUnit);
            }
        }
    }

    /**
     * Ignores failed transports (result below 0) and replies that arrive after the activity is
     * destroyed. Photo and short-video failures enable the buttons and map rval -31, -32 and -44
     * to SD card messages; any other negative rval gets the generic failure toast.
     */
    class CarControlCallback implements CarControl.OnCarControlCallback {
        @Override
        public void OnCommandCallback(int result, CarControl.CommandResponseInfo commandResponseInfo) {
            if (result < 0 || isDestroyed()) return;
            switch (commandResponseInfo.msg_id) {
                case 2: // take photo
                    setRecorderOptionsEnable(true);
                    if (commandResponseInfo.rval >= 0) {
                        PcmPlayer.getInstance().setDefaultParam().playPcmFile(getApplicationContext(), R.raw.beep_take_photo);
                        Toast.makeText(RecorderActivity.this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
                    } else {
                        if (commandResponseInfo.rval == -31) {//无sd卡
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (commandResponseInfo.rval == -32) {//sd卡存储卡异常格式话sd卡
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (commandResponseInfo.rval == -44) {//sd卡存储卡异常格式话sd卡
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RecorderActivity.this, getString(R.string.take_photo_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Success plays the start beep and starts the 10 s bar; failure clears the
                // recording flag and enables the buttons.
                case 3: // record small video
                    if (commandResponseInfo.rval < 0) {
                        isSmallVideoRecording = false;
                        setRecorderOptionsEnable(true);
                        if (commandResponseInfo.rval == -31) {//无sd卡
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (commandResponseInfo.rval == -32) {//sd卡存储卡异常格式话sd卡
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (commandResponseInfo.rval == -44) {//sd卡存储卡异常格式话sd卡
                            Toast.makeText(RecorderActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RecorderActivity.this, getString(R.string.record_small_video_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        PcmPlayer.getInstance().setDefaultParam().playPcmFile(getApplicationContext(), R.raw.beep_record_start);
                        showRecordingProgress();
                    }
                    break;
                // Updates only the cached sd_card_size item, and only once the settings have been
                // parsed.
                case 19: // sd card space
                    if (CarControlSettings.getAllSettingItems().size() > 0) {
                        CarControlSettings.SettingItem item = CarControlSettings.getSettingItem("sd_card_size");
                        if (item != null)
                            item.settingItemValue = commandResponseInfo.param;
                    }
                    break;
                // Parses the settings, refreshes the mic and beep buttons, asks for the SD space
                // so the size item stays current, and posts ScreenDisplayEvent.
                case 6: // all settings
                    CarControlSettings.parseAllSettings(commandResponseInfo.param);
                    AppUtils.addSetting();
                    initSoundRecordingStatus();
                    initSoundVolumeStatus();
                    CarControl.doGetSdCardSpace(carControlCallback);//每次获取状态之后都同步sd卡状态
                    EventBus.getDefault().post(new ScreenDisplayEvent());//界面操作状态转换
                    break;
            }
        }
    }


    private void checkUpdatesVersion() {
        // Checks for updates using the camera's model and build time.
        checkUpdatesVersionManager = new CheckUpdatesVersionManager(this);
        checkUpdatesVersionManager.checkUpdate(CarControl.DeviceInfo.model, CarControl.DeviceInfo.build_time);
    }

    /**
     * hasMic decides whether showAndHideOption may show the mic button. The icon follows the
     * cached value, and any value other than on shows as closed.
     */
    private void initSoundRecordingStatus() {
        settingItemMic = CarControlSettings.getSettingItem("mic");
        if (settingItemMic == null || soundRecordingMicTv == null) {
            hasMic = false;
            return;
        }
        hasMic = true;
        if ("on".equals(settingItemMic.settingItemValue)) {
            soundRecordingMicTv.setBackgroundResource(R.mipmap.open_sound_recording);
        } else {
            soundRecordingMicTv.setBackgroundResource(R.mipmap.close_sound_recording);
        }
    }

    /**
     * Same as the mic, for the beep_sound item and hasBeepSound.
     */
    private void initSoundVolumeStatus() {
        settingItemVolume = CarControlSettings.getSettingItem("beep_sound");
        if (settingItemVolume == null || soundRecordingVolumeTv == null) {
            hasBeepSound = false;
            return;
        }
        hasBeepSound =true;
        if ("on".equals(settingItemVolume.settingItemValue)) {
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_open);
        } else {
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_close);
        }
    }

    private boolean hasBeepSound = false;
    private boolean hasMic = false;

    /**
     * Enables or disables the photo, short-video and album buttons in both the portrait and
     * fullscreen bars and swaps their icons to match, so all five stay in one state.
     */
    private void setRecorderOptionsEnable(boolean enable) {
        takePhotoTv.setEnabled(enable);
        videoTv.setEnabled(enable);
        recorderAlbumTv.setEnabled(enable);
        fullscreenVideoTv.setEnabled(enable);
        fullscreenTakePhotoTv.setEnabled(enable);
        if (enable) {
            takePhotoTv.setBackgroundResource(R.mipmap.take_photo);
            fullscreenTakePhotoTv.setBackgroundResource(R.mipmap.take_photo);
            videoTv.setBackgroundResource(R.mipmap.record_small_video);
            fullscreenVideoTv.setBackgroundResource(R.mipmap.record_small_video);
            recorderAlbumTv.setBackgroundResource(R.mipmap.recorder_album);
        } else {
            takePhotoTv.setBackgroundResource(R.mipmap.take_photo_disable);
            fullscreenTakePhotoTv.setBackgroundResource(R.mipmap.take_photo_disable);
            videoTv.setBackgroundResource(R.mipmap.record_small_video_disable);
            fullscreenVideoTv.setBackgroundResource(R.mipmap.record_small_video_disable);
            recorderAlbumTv.setBackgroundResource(R.mipmap.recorder_album_disable);
        }
    }

    @Override
    public void OnHeartBeatConnectOK() {
        Log.e("llcDebug", "-------------心跳成功-----:OnHeartBeatConnectOK");
    }

    @Override
    public void OnHeartBeatConnectFail() {
        Log.e("llcDebug", "-------------心跳失败-----:OnHeartBeatConnectFail");
    }

    @Override
    public void OnHeartBeatDisconnect() {
        Log.e("llcDebug", "-------------心跳断开-----:OnHeartBeatDisconnect");
        RtspPlayer.getInstance().stopPlay();
        if (checkUpdatesVersionManager != null) {
            checkUpdatesVersionManager.dismissUpdateDialog();
        }
        if (isDestroyed()) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (warningDialog != null) {
                    warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
                }
            }
        }, 500);

    }

    /**
     * Opens the share popup only if the local file exists; otherwise nothing happens.
     */
    private void goShare(final String fileUrl) {
        if (new File(fileUrl).exists()) {
            ShowImageShare(null, fileUrl);
        }
    }

    public class RecorderDownloadCallBack extends DownLoadCallBack {
        @Override
        public void onCompleted(String remotePath, Uri uri) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            if (downloadPath.endsWith(".MP4")) {
                saveMediaInfoToVideoThumb(downloadPath, uri);
            } else {
                CacheManager.saveMediaInfoToExif(CacheManager.getMediaInfoFromExif(CacheManager.getCachePath(downloadPath)), remotePath);
            }
            shareTv.setText(R.string.share_now);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                shareLL.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideShareLayoutRunnable);
                handler.postDelayed(hideShareLayoutRunnable, 5000);
            } else {
                Toast.makeText(RecorderActivity.this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String e, String remotePath) {
            LogUtil.e(TAG, "-----------RecorderDownloadCallBack---onError--:" + remotePath);
            progressDialog.dismiss();
        }

        @Override
        public void onProgress(long current, long total) {
            progressDialog.setProgress((int) (current * 100 / total));
        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    public void OnCommandCallback(int result, CarControl.CommandResponseInfo commandResponseInfo) {
        if (result != 0) {
            return;
        }
        switch (commandResponseInfo.msg_id) {
            case 21: // small record status
                LogUtil.e("llcTest", "--------------APPHTTP_CONTROL_ID_GET_SMALL_RECORD_STATUS----:" + commandResponseInfo.toString());
                LogUtil.e("llcTest", "--------------APPHTTP_CONTROL_ID_GET_SMALL_RECORD_STATUS----:" + commandResponseInfo.event_param);
                if (TextUtils.isEmpty(commandResponseInfo.event_param)) {
                    return;
                }
                // param[0] is used as the current count and param[1] as the max. With both
                // positive, the event bar resumes: 5 of 30 shows the bar at 5 and counts on to 30.
                // When the count is below the max, the red dot is also hidden.
                int[] param = UIUtil.getEeventParam(commandResponseInfo.event_param);
                if (param[0] > 0 && param[1] > 0) {
                    if (param[0] < param[1]) {
                        mVRedDot.setVisibility(View.GONE);
                    }
                    showUrgentProgress(true, param[0], param[1]);
                }
                break;
            default:
                break;
        }
    }
}
