/*
 * Shows the dash camera's live RTSP video next to a live map, and drives the camera's photo,
 * short-video, event-recording and settings commands over CarControl. Device notifications arrive
 * in OnNotication, and command replies arrive in CarControlCallback or OnCommandCallback; both
 * update shared static state such as MyApplication.RtspDisplay and recordingProgress, and then
 * refresh the player or the buttons. A finished photo or video is fetched with DownLoadManager,
 * and the same bar then offers to share it. Location updates feed the speed label and the track
 * drawing; when a track ends, a map screenshot and a point file are saved. Two Timers are never
 * needed at once, so both progress bars share the single trackPlayTimer field, and starting one
 * cancels the other.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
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
import android.provider.MediaStore;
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
import cn.renlario.aonicardv.param.ParamManager.CarServerParam;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AppUtils;
import cn.renlario.aonicardv.util.DateUtils;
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
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.aoniplayer.PcmPlayer;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.SocketUtils;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.bumptech.glide.Glide;
import com.selnelor.camplayer.DoubleRtspView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Besides its own listeners, the activity receives heartbeat events, device notifications and
 * command replies from CarControl. The activity's own OnCommandCallback handles only the
 * small-record status query sent in onResume; photo, video and settings replies go to the inner
 * carControlCallback.
 */
public class RecorderHicamActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack,
        CarControl.OnNotificationHandler, CarControl.OnCardvThumbnailCallback,
        DialogInterface.OnKeyListener, View.OnClickListener, OnLocationListener,MapSettingCompleteCallBack,
        BaseTrackOption.OnTrackCallBack, CarControl.OnCarControlCallback {

    /**
     * Which implementation is built is chosen in onCreate from MyApplication.typeMap. Every map
     * call in this class goes through this field.
     */
    private MapView mapView;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rl_title)
    RelativeLayout titleRl;
    @BindView(R.id.tv_right_image)
    TextView rightTv;
    @BindView(R.id.tv_right_image2)
    TextView rightTv2;
    @BindView(R.id.ll_recorder)
    LinearLayout recorderLL;
    @BindView(R.id.hicam_drv)
    DoubleRtspView mPlayView;
    @BindView(R.id.fl_player_root)
    FrameLayout playerRootFl;
    @BindView(R.id.tv_share)
    TextView shareTv;
    @BindView(R.id.tv_speed)
    TextView speedTv;
    @BindView(R.id.ll_share)
    LinearLayout shareLL;
    @BindView(R.id.iv_thumb)
    ImageView thumbIv;
    @BindView(R.id.pb_recorder_video)
    ProgressBar recorderVideoPb;
    @BindView(R.id.tv_recorder_album)
    TextView recorderAlbumTv;
    @BindView(R.id.tv_video)
    TextView videoTv;
    @BindView(R.id.tv_track_record)
    TextView trackRecordTv;
    @BindView(R.id.layout_fullscreen_option)
    LinearLayout fullScreenOptionLayout;
    @BindView(R.id.layout_recorder_option)
    LinearLayout recorderOptionLayout;
    @BindView(R.id.rl_map)
    RelativeLayout mapRl;
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    @BindView(R.id.tv_fullscreen)
    TextView fullScreenTv;
    @BindView(R.id.tv_exit_fullscreen)
    TextView exitfullScreenTv;
    @BindView(R.id.tv_fullscreen_map)
    TextView fullScreenMapTv;
    @BindView(R.id.tv_fullscreen_video)
    TextView fullscreenVideoTv;
    @BindView(R.id.tv_real_time_traffic)
    TextView realTimeTrafficTv;
    @BindView(R.id.tv_take_photo)
    TextView takePhotoTv;
    @BindView(R.id.tv_fullscreen_take_photo)
    TextView fullscreenTakePhotoTv;
    @BindView(R.id.tv_sound_mic)
    TextView soundRecordingMicTv;
    @BindView(R.id.tv_sound_volume)
    TextView soundRecordingVolumeTv;
    @BindView(R.id.tv_urgent)
    TextView tvUrgent;
    @BindView(R.id.v_red_dot)
    View mVRedDot;
    @BindView(R.id.tv_record_notication)
    TextView tvRecordnotication;
    /**
     * For the Google map this stays null until mapSettingCompleted runs, so every use outside the
     * location path checks it for null first.
     */
    private BaseTrackOption trackOption;
    /**
     * Main-thread handler for every delayed UI task: hiding option buttons, hiding the share bar,
     * the speed check, and the end checks of the two progress bars. onDestroy clears all of them.
     */
    private Handler handler = new Handler();
    private CheckUpdatesVersionManager checkUpdatesVersionManager;
    private SportCheckRunnable sportCheckRunnable;
    private HideShareLayoutRunnable hideShareLayoutRunnable;
    private HideOptionBtnRunnable hideOptionBtnRunnable;
    private RecorderDownloadCallBack recorderDownloadCallBack;
    private ProgressDialog progressDialog;
    private DialogUtils dialogUtils;
    private WarningDialog warningDialog;
    public String downloadPath;
    public Subscription downloadSub;
    private SharePopupwindow mSharePopWindow;
    private Timer trackPlayTimer;
    /**
     * Stays true until the first location fix. That fix centres the map and starts a track, and
     * until then the locate button does nothing.
     */
    private boolean isFirst = true;
    private boolean trackRecording;
    private boolean rtspPlayerViewReady = false;
    /**
     * Set by the fullscreen buttons and read in onConfigurationChanged and onKeyDown. This way a
     * landscape request made by this screen counts even before the configuration reports
     * landscape.
     */
    private boolean isLandscape = false;
    private BaseRealTimeTrafficOption baseRealTimeTrafficOption;
    private CustomDialog showLogDialog;
    private float mSpeed = 0.0f;
    /**
     * Timestamps of the last ten taps on the title, created lazily and reset after the log dialog
     * opens.
     */
    long[] mHits = null;
    /**
     * Recomputed each time the log dialog is built: true only on API 23+ with mobile data
     * connected and a mobile network object present.
     */
    private Boolean pingIp = false;
    private long startRecordTime;
    private long endRecordTime;
    private long mLastTrackRecordClickTime = 0;
    private long mLastTrafficClickTime = 0;
    public final long TIME_INTERVAL = 500;
    /**
     * Static, so it outlives the activity; initData adds the seconds since this moment to
     * recordingProgress when the screen is reopened.
     */
    private static long destroyLastTime;
    /**
     * Static, so a short recording that is in progress when the screen is destroyed can resume its
     * bar on the next open.
     */
    private static boolean isSmallVideoRecording = false;
    /**
     * Seconds of the current short video, counted up to recordingMax by the timer in
     * showRecordingProgress. Values strictly between 0 and recordingMax mean a recording is
     * running, and the option buttons stay disabled.
     */
    public static int recordingProgress;
    private int recordingMax = 10; //10秒
    private boolean isShowSmiall = false;
    /**
     * 告警框闪烁
     **/
    public static int mProgress = 0;
    private Location lastLocation;
    /**
     * Built once when the class loads, from the external storage root plus a fixed subpath.
     */
    public static String SPEEN_INFO_DIR = Environment.getExternalStorageDirectory() + "/bosch/cardv";
    private long mLastClickTime = 0;
    /**
     * Receives the replies to commands this screen sends itself; it is also fed a synthetic photo
     * reply from showPhotoThumb.
     */
    private CarControlCallback carControlCallback = new CarControlCallback();
    /**
     * Taken from the cached device settings by initSoundRecordingStatus; null when the device
     * reports no such item, and then the mic button is ignored.
     */
    private CarControlSettings.SettingItem settingItemMic;
    private CarControlSettings.SettingItem settingItemVolume;
    private HideOptionNotificatRunnable hideOptionNotificatRunnable;
    /**
     * The download category passed to DownLoadManager: photos use 0 and videos use 1. Cancel and
     * share use it to rebuild the local file path.
     */
    private int downloadType = 0;
    /**
     * True only between onResume and onPause. While false, changes to the stream mode do not touch
     * the player, because onResume calls setRtspUrl anyway.
     */
    private boolean isResume = false;

    //normal_record_start 开始一次普通录像，录像开始时发送；
    //normal_record_end 结束一次普通录像，录像结束时发送；
    //event_record_start 开始事件录像；
    //event_record_end 结束事件录像；
    //open_light 打开远光灯；
    //front_car_move 前车已动；
    //driver_time_long 超时间；

    private String kNoti_normal_record_start = "normal_record_start";
    /**
     * The device sends these notification type strings; OnNotication compares each one with
     * equals, so the text must match exactly.
     */
    private String kNoti_normal_record_end = "normal_record_end";
    private String kNoti_event_record_start = "event_record_start";
    private String kNoti_event_record_end = "event_record_end";
    private String kNoti_open_light = "open_light";
    private String kNoti_front_car_move = "front_car_move";
    private String kNoti_driver_time_long = "driver_time_long";
    //后路状态
    private String kNoti_rear_int = "in";
    private String kNoti_rear_out = "out";

    /**
     * Set from the device settings; they decide whether a tap on the video may show the mic and
     * beep buttons.
     */
    private boolean hasBeepSound = false;
    private boolean hasMic = false;

    public RecorderHicamActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the base onCreate. The map container is read straight
        // after it, so it must already be part of this layout.
        setContentView(R.layout.activity_hicam_recorder);
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "-------------:海思记录仪实时流界面");
        // On Google maps the track and traffic helpers need the loaded map, so they are built
        // later in mapSettingCompleted. The other branch builds them at once from the map it
        // already holds.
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

        // Traffic is only set up here for GAODE_MAP. On Google, mapSettingCompleted calls
        // initRealTimeTraffic once its traffic helper exists.
        if (MyApplication.typeMap == Constant.OfflineMapParam.GAODE_MAP) {
            initRealTimeTraffic();
        }
        // The subscription lets a DestroyMapEvent from elsewhere release this map; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 图片分享
     */
    private void ShowImageShare(String description, String photoPath) {
        // A new popup is built on every call, so it always carries the current path and
        // description, and it is anchored to the root layout.
        mSharePopWindow = null;
        mSharePopWindow = new SharePopupwindow(this, 0, description, photoPath, null, null, 0);
        mSharePopWindow.showPopupWindow(findViewById(R.id.ll_root));
    }

    @Override
    public void initVariable() {
        // The dialogs and runnables are built here and not at field declaration, because
        // setListener registers key and click listeners on these dialogs and must run afterwards.
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(this);
        warningDialog = dialogUtils.getWarningDialog(this);
        hideShareLayoutRunnable = new HideShareLayoutRunnable();
        recorderDownloadCallBack = new RecorderDownloadCallBack();
        sportCheckRunnable = new SportCheckRunnable();
        hideOptionBtnRunnable = new HideOptionBtnRunnable();
        hideOptionNotificatRunnable = new HideOptionNotificatRunnable();
    }

    @Override
    public void setListener() {
        progressDialog.setOnKeyListener(this);
        warningDialog.okTv.setOnClickListener(this);
        // The location listener added here is removed in onDestroy; without that, the
        // application-wide client would keep calling a dead activity.
        MyApplication.getLocationClient().addLocationListener(this);
    }

    @Override
    public void initData() {
        boolean networkConnect = NetUtils.isNetworkConnected(this);
        LogUtil.e(TAG, "-----当前初始化移动网络是否连接--networkConnect------:" + networkConnect);
        LogUtil.e(TAG, "-------RtspUrl------:" + CarServerParam.RtspUrl);
        // The first log prints the previous URL; the line below replaces it with the one reported
        // by the device. The rear URL is only replaced when the device reports one.
        CarServerParam.RtspUrl = CarControl.DeviceInfo.rtsp_url;
        if (null != CarControl.DeviceInfo.rear_rtsp_url) {
            CarServerParam.RearRtspUrl = CarControl.DeviceInfo.rear_rtsp_url;
        }
        LogUtil.e(TAG, "-------RtspUrl------:" + CarServerParam.RtspUrl);
        CarServerParam.HttpPort = Integer.valueOf(CarControl.DeviceInfo.file_server_port == null ? "80" :
                CarControl.DeviceInfo.file_server_port);
        CarServerParam.http_base_url = "http://" + MyApplication.IP + ":" + CarServerParam.HttpPort;
        LogUtil.e("llcTest123", "-------http_base_url------:" + CarServerParam.http_base_url);
        // Downloads are bound to the Wi-Fi network on which the camera lives, while
        // setNetworkToMobileNetwork points the rest of the process at mobile data.
        DownLoadManager.getInstance().baseUrl(CarServerParam.http_base_url).setNetwork(SocketUtils.wifiNetwork).settingOk();
        // Player height is 9/16 of the screen width, using integer division: width 1080 gives 1080
        // * 9 / 16 = 607.
        setLayoutSize(DeviceInfo.ScreenWidthPixels, DeviceInfo.ScreenWidthPixels * 9 / 16);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //水平进度条
        progressDialog.setCancelable(true); //设置是否可以通过点击back取消
        //普通录像提示
        Intent intent = getIntent();
        // The caller passes whether normal recording is already on, and the red dot shows it until
        // a normal_record_end notification clears it.
        boolean isNormalRecord = intent.getBooleanExtra("isNormalRecord", false);
        mVRedDot.setVisibility(isNormalRecord ? View.VISIBLE : View.GONE);
        rightTv2.setVisibility(View.VISIBLE);
        rightTv.setBackgroundResource(R.mipmap.setting);
        rightTv2.setBackgroundResource(R.mipmap.discount_link);
        titleTv.setText(MyApplication.wifiSSID);
        // Stored unit 0 means km/h and any other value means mph; switchSpeedUnit toggles it.
        int speedUnit = SpUtils.getInt("speed_uint", 0);
        int speed_resId = speedUnit == 0 ? R.string.km_hour : R.string.mile_hour;
        String speed_title = getString(speed_resId);
        speedTv.setText(mSpeed + speed_title);
        speedTv.setVisibility(View.GONE);
        if (MyApplication.isFirstLocation) {
            Toast.makeText(this, getString(R.string.location_hint), Toast.LENGTH_SHORT).show();
        }
        SpUtils.putBoolean("is_first_location", false);
        MyApplication.isFirstLocation = false;
        // This adds the seconds the screen was gone to the running count. For example, if the
        // screen closed at second 3 of a short video and reopened 4 s later, the count is 3 + 4 =
        // 7, which is inside the 0 to 12 window, so the bar resumes at 7. When no recording was
        // running, isSmallVideoRecording is false and the bar is not shown.
        RecorderHicamActivity.recordingProgress += (int) ((System.currentTimeMillis() - destroyLastTime) / 1000);
        if (isSmallVideoRecording && RecorderHicamActivity.recordingProgress > 0 && RecorderHicamActivity.recordingProgress < 12) {
            showRecordingProgress();
        }
        boolean isOPen = GpsUtil.isOPen(RecorderHicamActivity.this);
        if (!isOPen) {
            showGpsDialog();
        }
        // The flag is cleared before the check starts, so the update check runs at most once while
        // the application process lives.
        if (MyApplication.isCheckUpdate) {
            LogUtil.e(TAG, "-----------海思实时流--:checkUpdatesVersion");
            MyApplication.isCheckUpdate = false;
            checkUpdatesVersion();
        }
    }

    private void setRtspUrl() {
        Log.e("llcDebug", "-------------初始化:" + MyApplication.RtspDisplay);
        // Mode 0 plays front only, 1 plays rear, and 2 plays both. The mode comes from the
        // screen_display setting or from the rear in/out notifications.
        switch (MyApplication.RtspDisplay) {
            case 0:
                Log.e("llcDebug", "-----------前路--初始化:" + MyApplication.RtspDisplay);
                if (null != CarServerParam.RtspUrl) {
                    mPlayView.setDataSource(CarServerParam.RtspUrl, null, false);
                }
                break;
            case 1:
                Log.e("llcDebug", "-----------后路--初始化:" + MyApplication.RtspDisplay);
                // The rear URL is used only when the device reports rear as "1"; otherwise mode 1
                // falls back to the front stream.
                if (null != CarServerParam.RearRtspUrl && null != CarControl.DeviceInfo.rear &&
                        CarControl.DeviceInfo.rear.equals("1")) {
                    mPlayView.setDataSource(CarServerParam.RearRtspUrl, null, false);
                } else if (null != CarServerParam.RtspUrl) {
                    mPlayView.setDataSource(CarServerParam.RtspUrl, null, false);
                }
                break;
            case 2:
                Log.e("llcDebug", "-----------播放双路--初始化:" + MyApplication.RtspDisplay);
                // Both URLs are always passed in mode 2. The last argument is true only when the
                // rear stream is present and the rear flag is "1".
                if (null != CarServerParam.RtspUrl && null != CarServerParam.RearRtspUrl &&
                        null != CarControl.DeviceInfo.rear && CarControl.DeviceInfo.rear.equals("1")) {
                    mPlayView.setDataSource(CarServerParam.RtspUrl, CarServerParam.RearRtspUrl, true);
                } else {
                    mPlayView.setDataSource(CarServerParam.RtspUrl, CarServerParam.RearRtspUrl, false);
                }
                break;
        }

    }

    /**
     * gps未开启
     **/
    private void showGpsDialog() {
        // The positive button opens the system location settings; nothing is done with the result
        // afterwards.
        dialogUtils.getCustomMessageAlertDialog(this, R.string.location_authorization_alert)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(locationIntent, 0);
                    }
                }).show();
    }

    /**
     * 初始化实时路况
     **/
    private void initRealTimeTraffic() {
        // The persisted flag decides whether traffic starts on; the icon is set to match, so the
        // toggle button shows the right state.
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
        super.onConfigurationChanged(newConfig);
        // Portrait layout is used only when fullscreen was not requested and the system
        // orientation is not landscape; otherwise the map, title and portrait options are hidden
        // and the system bars go immersive.
        if (!isLandscape && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mapRl.setVisibility(View.VISIBLE);
            mapView.setMapVisibility(View.VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            fullScreenOptionLayout.setVisibility(View.GONE);
            fullScreenTv.setVisibility(View.VISIBLE);
            exitfullScreenTv.setVisibility(View.GONE);
            titleRl.setVisibility(View.VISIBLE);
            recorderOptionLayout.setVisibility(View.VISIBLE);
            setLayoutSize(DeviceInfo.ScreenWidthPixels, DeviceInfo.ScreenWidthPixels * 9 / 16);
        } else {
            mapRl.setVisibility(View.GONE);
            mapView.setMapVisibility(View.GONE);
            // Hide both the navigation bar and the status bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            fullScreenOptionLayout.setVisibility(View.VISIBLE);
            fullScreenTv.setVisibility(View.GONE);
            exitfullScreenTv.setVisibility(View.VISIBLE);
            titleRl.setVisibility(View.GONE);
            recorderOptionLayout.setVisibility(View.GONE);
            Point screenPoint = DeviceUtils.getScreenResolution(this);
            // In landscape the player takes the full screen resolution instead of the 16:9 strip.
            setLayoutSize(screenPoint.x, screenPoint.y);
            if (shareLL != null)
                shareLL.setVisibility(View.GONE);
        }

        // A rotation rebuilds nothing, so the buttons are re-enabled or disabled here from the
        // shared progress. A count of 1 to 9 keeps them off, while 0 or 10 turns them on.
        if (RecorderHicamActivity.recordingProgress > 0 && RecorderHicamActivity.recordingProgress < recordingMax) {
            setRecorderOptionsEnable(false);
        } else {
            setRecorderOptionsEnable(true);
        }
    }

    private void setLayoutSize(int width, int height) {
        // Only the layout params are changed, with no explicit requestLayout; the player view gets
        // the same size through its own setLayoutSize.
        LinearLayout.LayoutParams diffParams = (LinearLayout.LayoutParams) playerRootFl.getLayoutParams();
        diffParams.width = width;
        diffParams.height = height;
        mPlayView.setLayoutSize(width, height);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stream is pointed at its URL on each resume, which covers returns from the settings
        // screen, where the stream was stopped.
        setRtspUrl();
        isResume = true;
        mapView.onResume();
        CarControl.setOnHeartBeatCallBack(this);
        // If the link dropped while the screen was away, any update dialog is closed and the
        // disconnect warning is shown; the warning's OK button finishes the activity.
        if (!CarControl.IsConnected.get() && !warningDialog.isShowing()) {
            if (checkUpdatesVersionManager != null) {
                checkUpdatesVersionManager.dismissUpdateDialog();
            }
            if (warningDialog != null) {
                warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
            }
        }
        setNetworkToMobileNetwork();
        CarControl.setGuiNotificationHandler(this);
        // The reply to this query arrives in this activity's OnCommandCallback; msg_id 21 there
        // resumes the event-recording bar.
        CarControl.doGetSmallRecordStatus(this);
        initSoundRecordingStatus();
        initSoundVolumeStatus();
        // The overlay buttons and the share bar start hidden on each resume; a tap on the video
        // shows them again.
        fullScreenTv.setVisibility(View.GONE);
        soundRecordingMicTv.setVisibility(View.GONE);
        soundRecordingVolumeTv.setVisibility(View.GONE);
        shareLL.setVisibility(View.GONE);
    }

    private void setNetworkToMobileNetwork() {
        // ConnectivityManager.setProcessDefaultNetwork binds the whole process to mobile data, so
        // map tiles and other internet traffic avoid the camera's Wi-Fi; the download manager is
        // bound separately to Wi-Fi in initData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager.setProcessDefaultNetwork(SocketUtils.mobileNetwork);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkUpdatesVersionManager != null) {
            checkUpdatesVersionManager.dismissUpdateDialog();
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
        if (mPlayView != null) {
            mPlayView.onDestroy();
        }
        mapView.onDestroy();
        MyApplication.getLocationClient().removeLocationListener(this);
        /** Removes all Callbacks and Messages. */
        handler.removeCallbacksAndMessages(null);
        // Stored statically, so that initData on the next open can add the elapsed seconds to a
        // short recording that is still running.
        destroyLastTime = System.currentTimeMillis();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Unregistering is paired with the register in onCreate; EventBus would otherwise keep a
        // reference to this destroyed activity.
        EventBus.getDefault().unregister(this);
        if (downloadSub != null) {
            downloadSub.unsubscribe();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The timer thread keeps running after destroy unless it is cancelled, and it would go on
        // writing the progress bar of a dead view.
        if (trackPlayTimer != null) {
            trackPlayTimer.cancel();
            trackPlayTimer = null;
        }
    }

    @OnClick(R.id.ll_recorder)
    public void showAndHideOption() {
        // A button is shown only if the device reports that setting, and each tap flips its
        // visibility.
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
        // Every tap restarts the 3 s hide timer, so the buttons vanish 3 s after the last tap, not
        // the first.
        handler.removeCallbacks(hideOptionBtnRunnable);
        handler.postDelayed(hideOptionBtnRunnable, 3000);
    }

    public void showAndHideNotificationOption(String notificationType) {
        tvRecordnotication.setVisibility(View.VISIBLE);
        //事件提示
        if (kNoti_open_light.equals(notificationType)) {
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_lamp);
            // Of the three notification types, only the headlight one also plays a sound. An
            // unknown type keeps the previous icon and still shows the view.
            PcmPlayer.getInstance().setDefaultParam().playPcmFile(getApplicationContext(), R.raw.openheadlight);
        } else if (kNoti_front_car_move.equals(notificationType)) {
            tvRecordnotication.setBackgroundResource(R.mipmap.recording_icon_starting);
        } else if (kNoti_driver_time_long.equals(notificationType)) {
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
        // The array works as a sliding window: older taps shift left and the newest goes last. The
        // dialog opens when the tap ten places back is at most 2000 ms old, that is, ten taps
        // within 2 s. Until ten taps are stored, the first slot still holds 0.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHits[0] <= 2000) {
            mHits = null;
            final StringBuffer logInfo = new StringBuffer();
            try {
                logInfo.append("\n-当前版本 : " + getResources().getText(R.string.app_name) + " V" + getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (NetUtils.isMobileConnected(getApplicationContext()) && null != SocketUtils.mobileNetwork) {
                    pingIp = true;
                }
            }
            logInfo.append("\n-移动网络 : " + pingIp);
            // The positive button copies the same text to the clipboard and then closes the
            // dialog.
            showLogDialog = new CustomDialog.AlertBuilder(this)
                    .setContentText(logInfo.toString())
                    .setCanceled(true)
                    .setPositiveBtn("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //获取到系统的剪切板
                            ClipboardManager cmb = (ClipboardManager) RecorderHicamActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            //把文本内容设置到剪切板上
                            cmb.setText(logInfo.toString());
                            Toast.makeText(RecorderHicamActivity.this, "Copy Succeed。", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    })
                    .setDialogInOutAnimResId(-2)
                    .setDialogWindowBgDimAcount(0.6f)
                    .setCanceledOnTouchOutside(false)
                    .createShowLogDialog();
            showLogDialog.show();
        }
    }

    @OnClick(R.id.tv_fullscreen)
    public void fullScreen() {
        isLandscape = true;
        // Only the orientation is requested here; the layout changes themselves happen in
        // onConfigurationChanged when the rotation arrives.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @OnClick(R.id.tv_exit_fullscreen)
    public void exitFullScreen() {
        isLandscape = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        int speedUnit = SpUtils.getInt("speed_uint", 0);
        String speed = "";
        if (speedUnit == 0) {
            // Switching to mph multiplies by 0.62, so 100 km/h shows "62.00"; the stored unit
            // flips, so the next tap goes back to km/h.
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
        long current = System.currentTimeMillis();
        // Taps less than TIME_INTERVAL (500 ms) after the last accepted one are dropped, so a
        // double tap cannot start and stop a track at once.
        if (current - mLastTrackRecordClickTime > TIME_INTERVAL) {
            mLastTrackRecordClickTime = current;
            if (!trackRecording) {
                startTrackRecord();
            } else {
                endTrackRecord();
            }
        }
    }

    @OnClick(R.id.tv_real_time_traffic)
    public void realTimeTraffic() {
        long current = System.currentTimeMillis();
        // Same 500 ms debounce as the track button, with its own timestamp.
        if (current - mLastTrafficClickTime > TIME_INTERVAL) {
            mLastTrafficClickTime = current;
            if (!MyApplication.isOpenRealTimeTraffic) {
                startRealTimeTraffic();
            } else {
                stopRealTimeTraffic();
            }
        }
    }

    public void startRealTimeTraffic() {
        // Both the in-memory flag and the stored flag are updated, so initRealTimeTraffic restores
        // the state after a restart. The icon and toast change even when the helper is still null.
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
     * 开始轨迹记录
     */
    private void startTrackRecord() {
        // The start time feeds the duration and the start date stored with the track. This method
        // also runs on the first location fix, so a track starts without a tap.
        startRecordTime = System.currentTimeMillis();
        trackRecording = true;
        trackRecordTv.setBackgroundResource(R.mipmap.end_track_record);
        if (trackOption != null) {
            Toast.makeText(this, getString(R.string.start_record_track), Toast.LENGTH_SHORT).show();
            // With a null option (Google map not ready yet) the flag and icon still change, but no
            // points are drawn and no toast appears.
            trackOption.startRealTimeTrackDraw();
        }
    }

    /**
     * 结束轨迹记录
     */
    private void endTrackRecord() {
        endRecordTime = System.currentTimeMillis();
        trackRecording = false;
        trackRecordTv.setBackgroundResource(R.mipmap.start_track_record);
        if (trackOption != null) {
            Toast.makeText(this, getString(R.string.stop_record_track), Toast.LENGTH_SHORT).show();
            trackOption.stopRealTimeTrackDraw();
            final List<Location> locationList = trackOption.getLocationList();
            trackOption.getTrackDistance();
            if (locationList != null && !locationList.isEmpty()) {
                // The map is first zoomed to fit every point, and the screenshot is taken only
                // once the camera has finished moving, so the saved image shows the whole track.
                // An empty track saves nothing.
                mapView.zoomByLocationList(locationList, new OnCameraUpdateListener() {
                    @Override
                    public void onCameraChangeFinish() {
                        saveTrackImageAndJumpActivity(locationList);
                    }
                });
            }
        }
    }

    private void showViewTrackAlertDialog(final TrackInfoBean trackInfoBean) {
        dialogUtils.getAlertDialog(this).setTitle(R.string.view_track)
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
                // The track is posted as a sticky event after the jump, so the detail screen can
                // still read it when it subscribes later.
                ActivityUtils.jumpActivity(RecorderHicamActivity.this, NewTrackDetailActivity.class);
                EventBus.getDefault().postSticky(new TrackInfoEvent(trackInfoBean));
            }
        }).show();
    }


    private void saveTrackImageAndJumpActivity(final List<Location> locationList) {
        // The whole save runs in the screenshot callback; a null bitmap silently skips saving and
        // the follow-up dialog.
        mapView.getMapScreenShot(new OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                try {
                    File trackImageDirFile = new File(TrackSaveManager.TRACK_IMAGE_DIR);
                    if (!trackImageDirFile.exists()) {
                        trackImageDirFile.mkdirs();
                    }
                    float distance = trackOption.getTrackDistance();
                    // Duration in whole seconds. A track under 1 s gives 0, and its average speed
                    // is then stored as 0.
                    int time = (int) ((endRecordTime - startRecordTime) / 1000);
                    // The image and the point file are named from separate clock reads, and both
                    // live in TRACK_IMAGE_DIR.
                    final String imagePath = TrackSaveManager.TRACK_IMAGE_DIR + "/" + System.currentTimeMillis() + ".jpg";
                    String trackInfoPath = TrackSaveManager.TRACK_IMAGE_DIR + "/" + System.currentTimeMillis() + ".map";
                    FileOutputStream fos = new FileOutputStream(imagePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.close();
                    String timeStr = TimeFormatUtils.formatTime(time * 1000L);
                    // Average speed is distance per second times 3600: 2.5 distance units over 600
                    // s gives 2.5 / 600 * 3600 = 15 per hour.
                    final TrackInfoBean trackInfoBean = new TrackInfoBean(startRecordTime, timeStr, distance, time > 0 ? distance / time * 3600 : 0, imagePath, trackInfoPath);
                    // The track summary is written into the saved image, and the point list goes
                    // to the .map file for later replay.
                    TrackSaveManager.saveTrackInfoToImage(imagePath, trackInfoBean);
                    TrackSaveManager.saveTrackInfo(trackInfoPath, locationList);
                    String[] paths = new String[1];
                    paths[0] = imagePath;
                    // The JPEG is scanned so it appears in the gallery. The scan callback is not
                    // guaranteed to run on the UI thread, so the dialog is posted through
                    // runOnUiThread.
                    MediaScannerConnection.scanFile(RecorderHicamActivity.this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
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

    @OnClick(R.id.tv_right_image_layout)
    public void back() {
        finish();
    }

    @OnClick({R.id.tv_video, R.id.tv_fullscreen_video})
    public void recorderVideo() {
        LogUtil.e(TAG, "---------------点击录像:");
        // The buttons are disabled and the progress reset before the command is sent. The reply
        // (msg_id 3 on carControlCallback) then starts the bar or, on failure, enables the buttons
        // again.
        prepareRecordSmaillVideo();
        CarControl.doRecordShortVideo(carControlCallback);
    }

    private void prepareRecordSmaillVideo() {
        // Reset here so a stale count from an earlier clip cannot keep the buttons disabled in
        // onConfigurationChanged.
        RecorderHicamActivity.recordingProgress = 0;
        recorderVideoPb.setProgress(0);
        shareTv.setText(R.string.recorder_album_download_right_now);
        shareLL.setVisibility(View.GONE);
        setRecorderOptionsEnable(false);
    }

    /**
     * 显示录像进度
     **/
    private void showRecordingProgress() {
        LogUtil.e(TAG, "---------------点击录像:");
        tvUrgent.setVisibility(View.GONE);
        // Set before the timer starts, so a destroy during recording lets initData resume the bar.
        isSmallVideoRecording = true;
        setRecorderOptionsEnable(false);
        recorderVideoPb.setProgressDrawable(getResources().getDrawable(R.drawable.recorder_small_video_recording_progress));
        recorderVideoPb.setVisibility(View.VISIBLE);
        recorderVideoPb.setMax(10);
        if (trackPlayTimer != null) {
            trackPlayTimer.cancel();
            trackPlayTimer = null;
        }

        // The timer ticks at once and then every second. The first tick brings the count from 0 to
        // 1, the tenth reaches 10, and the eleventh clears the recording flag and cancels itself.
        trackPlayTimer = new Timer();
        trackPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (RecorderHicamActivity.recordingProgress < recordingMax) {
                    RecorderHicamActivity.recordingProgress++;
                    if (recorderVideoPb != null) {
                        recorderVideoPb.setProgress(RecorderHicamActivity.recordingProgress);
                    }
                } else {
                    // 录像结束，停止计时器
                    isSmallVideoRecording = false;
                    if (trackPlayTimer != null) {
                        trackPlayTimer.cancel();
                        trackPlayTimer = null;
                    }
                }
            }
        }, 0, 1000);
        // After 15 s the bar is hidden and the buttons come back only if the count reached the
        // maximum; otherwise they stay as they are.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RecorderHicamActivity.recordingProgress >= recordingMax) {
                    recorderVideoPb.setVisibility(View.GONE);
                    setRecorderOptionsEnable(true);
                    isSmallVideoRecording = false;
                }
            }
        }, 1000 * 15);
    }

    /**
     * 显示紧急录像进度
     **/
    private void showUrgentProgress(boolean isShowSmiall, final int progress, final int max) {
        this.isShowSmiall = isShowSmiall;
        // A hide request only hides the views and returns, and the stored flag also stops the
        // blink runnable from showing the label again.
        if (!isShowSmiall) {
            recorderVideoPb.setVisibility(View.GONE);
            tvUrgent.setVisibility(View.GONE);
            return;
        }
        recorderVideoPb.setVisibility(View.VISIBLE);
        recorderVideoPb.setProgressDrawable(getResources().getDrawable(R.drawable.recorder_urgent_recording_progress));
        recorderVideoPb.setMax(max);
        RecorderHicamActivity.mProgress = progress;
        if (trackPlayTimer != null) {
            trackPlayTimer.cancel();
            trackPlayTimer = null;
        }

        // Each tick raises the shared progress by one and posts a blink step: the label shows on
        // even counts and hides on odd ones, so it flashes once every two seconds.
        trackPlayTimer = new Timer();
        trackPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (RecorderHicamActivity.mProgress < max) {
                    RecorderHicamActivity.mProgress++;
                    //实现闪烁效果
                    RecorderHicamActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (RecorderHicamActivity.mProgress % 2 == 0 && RecorderHicamActivity.this.isShowSmiall) {
                                tvUrgent.setVisibility(View.VISIBLE);
                            } else {
                                tvUrgent.setVisibility(View.GONE);
                            }
                        }
                    });
                    if (recorderVideoPb != null) {
                        recorderVideoPb.setProgress(RecorderHicamActivity.mProgress);
                    }
                } else {
                    if (trackPlayTimer != null) {
                        trackPlayTimer.cancel();
                        trackPlayTimer = null;
                    }
                }
            }
        }, 0, 1000);
        // The delay is 5000 ms plus (max - progress) s, e.g. 35000 ms for 0 of 30. The bar is
        // hidden then only if mProgress has already reached max.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RecorderHicamActivity.mProgress >= max) {
                    recorderVideoPb.setVisibility(View.GONE);
                    setRecorderOptionsEnable(true);
                    isSmallVideoRecording = false;
                }
            }
        }, 5000 + (max - progress) * 1000);
    }

    @OnClick({R.id.tv_take_photo, R.id.tv_fullscreen_take_photo})
    public void takePhoto() {
        // The buttons stay disabled until the photo reply (msg_id 2) on carControlCallback enables
        // them again.
        setRecorderOptionsEnable(false);
        CarControl.doTakePhoto(carControlCallback);
    }

    @OnClick(R.id.tv_fullscreen_map)
    public void fullScreenMap() {
        long current = System.currentTimeMillis();
        if (current - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = current;
            // Hiding the video area leaves the map filling the screen; the icon shows which way
            // the next tap goes.
            if (recorderLL.getVisibility() == View.GONE) {
                fullScreenMapTv.setBackgroundResource(R.mipmap.fullscreen_map);
                recorderLL.setVisibility(View.VISIBLE);
                mPlayView.setLayoutVisibility(View.VISIBLE);
            } else {
                fullScreenMapTv.setBackgroundResource(R.mipmap.exit_fullscreen_map);
                recorderLL.setVisibility(View.GONE);
                mPlayView.setLayoutVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_location)
    public void locationMap() {
        // Before the first fix there is no position to centre on, so the tap is ignored.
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
                })
                .setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // The connection flag is cleared and the heartbeat stopped before
                        // finishing, so other screens see the camera as disconnected.
                        CarControl.IsConnected.set(false);
                        CarControl.HeartBeatStop();
                        finish();
                    }
                }).show();
    }

    /**
     * 分享
     */
    @OnClick(R.id.tv_share)
    public void share() {
        handler.removeCallbacks(hideShareLayoutRunnable);
        shareLL.setVisibility(View.GONE);
        // Videos take two taps: the first, while the label still says download, fetches the file,
        // and onCompleted then changes the label to share now; the second opens the editor. Photos
        // were already fetched by showPhotoThumb, so they share at once.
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

    @OnClick(R.id.tv_sound_mic)
    public void optionSoundIn() {
        if (settingItemMic == null)
            return;
        // The local item flips first and then goes to the device with no callback, so the icon
        // changes even if the device rejects the value.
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
        if (settingItemVolume == null)
            return;
        if ("on".equals(settingItemVolume.settingItemValue)) {
            settingItemVolume.settingItemValue = "off";
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_close);
        } else {
            settingItemVolume.settingItemValue = "on";
            soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_open);
        }
        CarControl.doSetSettingItemValue(settingItemVolume.settingItemKey, settingItemVolume.settingItemValue, null);
    }

    @OnClick(R.id.tv_recorder_setting)
    public void jumpRecorderSetting() {
        // The stream is stopped while the settings screen is open; onResume restarts it with
        // setRtspUrl on return.
        CarControl.doStopRtsp(carControlCallback);
        rtspPlayerViewReady = false;
        ActivityUtils.jumpActivity(RecorderHicamActivity.this, RecorderSettingActivity.class);
    }

    @OnClick(R.id.tv_recorder_album)
    public void enterAlbum() {
        rtspPlayerViewReady = false;
        ActivityUtils.jumpActivity(RecorderHicamActivity.this, RecorderAlbumActivity.class);
    }

    /**
     * 功能通知
     **/
    @Override
    public void OnNotication(CarControl.NotificationInfo info) {
        Log.e("llcDebug", "-------------info-type--:" + info.type);
        Log.e("llcDebug", "-------------info-param--:" + info.param);
        // A new front URL triggers a full settings refresh, whose msg_id 6 reply repoints the
        // player if the screen is resumed.
        if ("rtsp_url".equals(info.type)) {
            CarServerParam.RtspUrl = info.param;
            CarControl.doGetAllSettings(carControlCallback);
        } else if ("take_photo_start".equals(info.type)) {
            setRecorderOptionsEnable(false);
        } else if ("take_photo_end".equals(info.type)) {
            showPhotoThumb(info);
        } else if ("small_video_start".equals(info.type)) {
            prepareRecordSmaillVideo();
        } else if ("small_video_end".equals(info.type)) {
            showSmallVideoThumb(info.param);
        } else if (kNoti_front_car_move.equals(info.type)) {
            showAndHideNotificationOption(info.type);
        } else if (kNoti_driver_time_long.equals(info.type)) {
            showAndHideNotificationOption(info.type);
        } else if (kNoti_open_light.equals(info.type)) {
            showAndHideNotificationOption(info.type);
        } else if (kNoti_event_record_start.equals(info.type)) {
            try {
                // The parameter is the bar maximum; a non-numeric or non-positive value leaves the
                // bar untouched.
                int max = Integer.parseInt(info.param);
                if (max > 0) {
                    showUrgentProgress(true, 0, max);
                }
            } catch (Exception e) {
            }
        } else if (kNoti_event_record_end.equals(info.type)) {
            showUrgentProgress(false, 0, 0);
        } else if (kNoti_normal_record_start.equals(info.type)) {
            mVRedDot.setVisibility(View.VISIBLE);
        } else if (kNoti_normal_record_end.equals(info.type)) {
            mVRedDot.setVisibility(View.GONE);
        } else if (kNoti_rear_int.equals(info.type)) {
            CarControl.doGetAllSettings(carControlCallback);
            // A rear plug-in switches to dual view and an unplug to front only. The settings are
            // refetched as well, and their reply may set the mode again from screen_display.
            MyApplication.RtspDisplay = 2;
            if (isResume) {
                setRtspUrl();
            }
        } else if (kNoti_rear_out.equals(info.type)) {
            CarControl.doGetAllSettings(carControlCallback);
            MyApplication.RtspDisplay = 0;
            if (isResume) {
                setRtspUrl();
            }
        }
    }

    private void showSmallVideoThumb(String videoPath) {
        setRecorderOptionsEnable(true);
        // The path argument is not read here; the clip is reported as saved on the device, and the
        // stop beep plays.
        PcmPlayer.getInstance().setDefaultParam().playPcmFile(getApplicationContext(), R.raw.beep_record_stop);
        recorderVideoPb.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
    }

    private void showPhotoThumb(CarControl.NotificationInfo info) {
        // A fake success reply (msg_id 2, rval 0) goes through the normal photo handler, so
        // device-triggered photos get the same beep, toast and button re-enable as tapped ones.
        CarControl.CommandResponseInfo co = new CarControl.CommandResponseInfo();
        // 拍照
        co.msg_id = 2;
        co.rval = 0;
        co.param = info.param;
        carControlCallback.OnCommandCallback(0, co);
        // The photo is then downloaded, so that it can be shared.
        downloadPath = info.param;
        downloadType = 0;
        download(0);
    }

    /**
     * handle the thumb downloading result
     **/
    @Override
    public void OnThumbnailGetted(int thumbnailIndex) {
        // Glide loads the cached thumbnail only in portrait, where thumbIv is visible; in
        // landscape a video only gets a toast.
        if (!isDestroyed()) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                String loadPath = CacheManager.getCachePath(downloadPath);
                Glide.with(getApplicationContext()).load(new File(loadPath)).into(thumbIv);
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
    }

    /**
     * onKey: Operation handle after pressing progressDialog the BACK key
     **/
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on the progress dialog cancels the download; returning false lets the dialog's own
        // cancel close it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            downloadCancel();
        }
        return false;
    }

    /**
     * onCancel: Download cancellation program
     **/
    private void downloadCancel() {
        if (downloadSub != null) {
            downloadSub.unsubscribe();
        }
        // The partly written local file is deleted, so a cancelled download leaves nothing behind
        // at the path built from downloadType and downloadPath.
        File file = new File(DownLoadManager.getInstance().getDownloadPathByRemotePath(downloadType, downloadPath));
        file.delete();
    }

    @Override
    public void onClick(View v) {
        // Only the warning dialog's OK button is registered with this listener, so any call means
        // the disconnect was confirmed.
        warningDialog.dismiss();
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {
        mSpeed = (float) location.getSpeed();
        String speed = "" + location.getSpeed();
        String speedUnit = "";
        if (!TextUtils.isEmpty(speed)) {
            // Speed is shown with two decimals, in km/h or converted with the same 0.62 factor as
            // switchSpeedUnit.
            if (SpUtils.getInt("speed_uint", 0) == 0) {
                speed = String.format("%.2f", mSpeed);
                speedUnit = getString(R.string.km_hour);
            } else {
                speed = String.format("%.2f", mSpeed * 0.62);
                speedUnit = getString(R.string.mile_hour);
            }
            speedTv.setText(speed + " " + speedUnit);
        }
        if (isDestroyed()) {
            return;
        }
        // The first fix centres the map and starts a track automatically; later fixes only extend
        // the drawing.
        if (isFirst) {
            isFirst = false;
            mapView.location();
            startTrackRecord();
        }
        if (trackOption != null) {
            trackOption.updateRealTimeTrackDraw(location);
        }
        lastLocation = location;
        sportCheckRunnable.setCurrentLocation(location);
        // The check is pushed back 1 s on every fix, so it runs only when no newer fix arrives
        // within that second, and the label then drops to zero.
        handler.removeCallbacks(sportCheckRunnable);
        handler.postDelayed(sportCheckRunnable, 1000);
    }

    @Override
    public void mapSettingCompleted() {
        LogUtil.e(TAG, "-----------------mapSettingCompleted:");
        // Runs only on the Google map path, because onCreate passes this callback only to
        // GoogleMapView; the helpers need its loaded map.
        trackOption = new GoogleTrackOption(((GoogleMapView) mapView).getMap(), this);
        baseRealTimeTrafficOption = new GoogleRealTimeTrafficOption(this, ((GoogleMapView) mapView).getMap());
        initRealTimeTraffic();
    }

    @Override
    public void mapSettingError() {
        LogUtil.e(TAG, "-----------------mapSettingError:");
    }

    @Override
    public void onDrawComplete() {

    }

    @Override
    public void OnCommandCallback(int errCode, CarControl.CommandResponseInfo info) {
        // Any nonzero error drops the reply, while the inner callback drops only negative ones.
        if (errCode != 0) {
            return;
        }
        switch (info.msg_id) {
            // 紧急录像进度
            case 21:
                // The two values are read as progress and maximum. For progress 5 of 30, the red
                // dot hides, and the bar resumes at 5 with its end check after 5000 + 25 * 1000 =
                // 30000 ms.
                if (!TextUtils.isEmpty(info.event_param)) {
                    int[] params = UIUtil.getEeventParam(info.event_param);
                    if (params[0] > 0 && params[1] > 0) {
                        if (params[0] < params[1]) {
                            mVRedDot.setVisibility(View.GONE);
                        }
                        showUrgentProgress(true, params[0], params[1]);
                    }
                }
                break;
        }
    }

    class CarControlCallback implements CarControl.OnCarControlCallback {
        @Override
        public void OnCommandCallback(int errCode, CarControl.CommandResponseInfo info) {
            /** 错误号小于0，属于命令执行错误 **/
            if (errCode < 0) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            switch (info.msg_id) {
                // 获取全部设置
                case 6:
                    List<CarControlSettings.SettingItem> settingItems = CarControlSettings.parseAllSettings(info.param);
                    for (int i = 0; i < settingItems.size(); i++) {
                        String settingItemKey = settingItems.get(i).settingItemKey;
                        String settingItemValue = settingItems.get(i).settingItemValue;
                        switch (settingItemKey) {
                            case "screen_display":
                                // Any value other than front or rear falls through to dual view.
                                if (settingItemValue.equals("front")) {
                                    /**  前路 **/
                                    MyApplication.RtspDisplay = 0;
                                } else if (settingItemValue.equals("rear")) {
                                    /** 后路 **/
                                    MyApplication.RtspDisplay = 1;
                                } else {
                                    /** 双路 **/
                                    MyApplication.RtspDisplay = 2;
                                }
                                break;
                        }
                    }
                    // Only a resumed screen repoints the player; otherwise onResume does so.
                    if (isResume) {
                        setRtspUrl();
                    }
                    // Every settings refresh also syncs the clock, reloads the mic and beep
                    // buttons, and asks for SD space, whose reply arrives as msg_id 19.
                    setTime();
                    AppUtils.addSetting();
                    initSoundRecordingStatus();
                    initSoundVolumeStatus();
                    CarControl.doGetSdCardSpace(carControlCallback);

                    // Other screens listening for ScreenDisplayEvent learn that the display mode
                    // may have changed.
                    EventBus.getDefault().post(new ScreenDisplayEvent());

                    break;
                // 拍照
                case 2:
                    setRecorderOptionsEnable(true);
                    // Non-negative results count as success. The three listed negative codes each
                    // pick their own message, and any other failure gets the generic one.
                    if (info.rval >= 0) {
                        PcmPlayer.getInstance().setDefaultParam().playPcmFile(getApplicationContext(), R.raw.beep_take_photo);
                        Toast.makeText(RecorderHicamActivity.this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
                    } else {
                        if (info.rval == -31) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (info.rval == -32) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (info.rval == -44) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.take_photo_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // 录制小视频
                case 3:
                    // On failure the recording flag is cleared and the buttons return at once; on
                    // success the start beep plays and the 10 s bar begins.
                    if (info.rval < 0) {
                        isSmallVideoRecording = false;
                        setRecorderOptionsEnable(true);
                        if (info.rval == -31) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (info.rval == -32) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                        } else if (info.rval == -44) {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RecorderHicamActivity.this, getString(R.string.record_small_video_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        PcmPlayer.getInstance().setDefaultParam().playPcmFile(getApplicationContext(), R.raw.beep_record_start);
                        showRecordingProgress();
                    }
                    break;
                // SD卡容量
                case 19:
                    // The SD size goes into the cached settings item only when a settings list has
                    // already been loaded and contains that key.
                    if (CarControlSettings.getAllSettingItems().size() > 0) {
                        CarControlSettings.SettingItem sdCardSizeItem = CarControlSettings.getSettingItem("sd_card_size");
                        if (sdCardSizeItem != null) {
                            sdCardSizeItem.settingItemValue = info.param;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initSoundRecordingStatus() {
        settingItemMic = CarControlSettings.getSettingItem("mic");
        // hasMic follows whether the item exists, so showAndHideOption never shows a button
        // without a setting behind it.
        if (settingItemMic != null && soundRecordingMicTv != null) {
            hasMic = true;
            if ("on".equals(settingItemMic.settingItemValue)) {
                soundRecordingMicTv.setBackgroundResource(R.mipmap.open_sound_recording);
            } else {
                soundRecordingMicTv.setBackgroundResource(R.mipmap.close_sound_recording);
            }
        } else {
            hasMic = false;
        }
    }

    private void initSoundVolumeStatus() {
        settingItemVolume = CarControlSettings.getSettingItem("beep_sound");
        if (settingItemVolume != null && soundRecordingVolumeTv != null) {
            hasBeepSound = true;
            if ("on".equals(settingItemVolume.settingItemValue)) {
                soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_open);
            } else {
                soundRecordingVolumeTv.setBackgroundResource(R.mipmap.recording_icon_sound_close);
            }
        } else {
            hasBeepSound = false;
        }
    }

    /**
     * 初始化记录仪的时间
     */
    private void setTime() {
        LogUtil.e(TAG, "-----------------设置时间:");
        CarControlSettings.SettingItem settingItem = CarControlSettings.getSettingItem("time");
        if (settingItem != null) {
            // The clock is pushed only when the device's time setting is "auto", as "auto," plus
            // the formatted date with spaces turned into underscores.
            if ("auto".equals(settingItem.settingItemValue)) {
                LogUtil.e(TAG, "-----------------可以设置时间:auto," + DateUtils.getDate(new Date(), true, true, true, true, 0, true).replace(" ", "_"));
                CarControl.doSetSettingItemValue(settingItem.settingItemKey, "auto," + DateUtils.getDate(new Date(), true, true, true, true, 0, true).replace(" ", "_"), null);
            }
        }
    }

    /**
     * 设置记录仪按钮是否可用
     *
     * @param enable true：可用   false：不可用
     */
    private void setRecorderOptionsEnable(boolean enable) {
        // The album button is locked together with the capture buttons; the fullscreen copies are
        // locked too, so both layouts agree.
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

    /**
     * 对方断开连接回调
     **/
    @Override
    public void OnHeartBeatDisconnect() {
        Log.e("llcDebug", "-------------心跳断开-----:OnHeartBeatDisconnect");

        // The player is released as soon as the link drops, because its stream source is gone.
        if (mPlayView != null) {
            mPlayView.onDestroy();
        }
        if (checkUpdatesVersionManager != null) {
            checkUpdatesVersionManager.dismissUpdateDialog();
        }
        // The warning is shown only on a resumed screen. isResume is cleared here, so repeated
        // disconnect events show it once; onResume shows it again if the link is still down.
        if (!isDestroyed() && isResume) {
            isResume = false;
            if (warningDialog != null) {
                warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
            }
        }
    }

    private void download(int sort) {
        if (downloadPath == null) {
            return;
        }
        // Only videos show the progress dialog, titled with the file name: "/dir/CLIP.MP4" gives
        // "CLIP.MP4". Photos download silently.
        if (downloadPath.endsWith(".MP4")) {
            progressDialog.setMessage(downloadPath.substring(downloadPath.lastIndexOf("/") + 1, downloadPath.length()));
            progressDialog.show();
        }
        // The subscription is kept so Back or onDestroy can unsubscribe; the callback reports to
        // the dialog and the share bar.
        downloadSub = DownLoadManager.getInstance().download(downloadPath, DownLoadManager.getInstance().getDownloadPathByRemotePath(sort, downloadPath), recorderDownloadCallBack);
    }

    private void shareNow(int sort) {
        // The local path is built from downloadType, which was set by the last download, so it
        // matches where that download was written.
        String downloadFilePath = DownLoadManager.getInstance().getDownloadPathByRemotePath(downloadType, downloadPath);
        if (downloadPath.endsWith(".MP4")) {
            ActivityUtils.jumpActivity(this, VideoEditActivity.class, new String[]{"video_url", downloadFilePath, "type", "recorder"});
        } else {
            goShare(downloadFilePath);
        }
    }

    /**
     * download progressDialog callback
     **/
    public class RecorderDownloadCallBack extends DownLoadCallBack {
        @Override
        public void onCancel() {
        }

        @Override
        public void onProgress(long current, long total) {
            // Converts to a percentage: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
            progressDialog.setProgress((int) (current * 100 / total));
        }

        @Override
        public void onCompleted(final String path, final Uri uri) {
            progressDialog.setProgress(0);
            progressDialog.dismiss();

            if (downloadPath.endsWith(".MP4")) {
                // Videos get the cached media info written into their MediaStore TAGS, and photos
                // get it copied into the downloaded file's EXIF.
                RecorderHicamActivity.this.saveMediaInfoToVideoThumb(downloadPath, uri);
            } else {
                //photo
                CacheManager.saveMediaInfoToExif(CacheManager.getMediaInfoFromExif(CacheManager.getCachePath(downloadPath)), path);
            }
            // The label change makes the next tap on the share bar share the file instead of
            // downloading it again.
            shareTv.setText(R.string.share_now);
            //show share layout
            if (RecorderHicamActivity.this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                shareLL.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideShareLayoutRunnable);
                handler.postDelayed(hideShareLayoutRunnable, 5000);
            } else {
                Toast.makeText(RecorderHicamActivity.this, getString(R.string.photo_saved), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String code, String error) {
            LogUtil.e(TAG, "-----------RecorderDownloadCallBack---onError--:" + error);
            progressDialog.dismiss();
        }
    }

    class HideShareLayoutRunnable implements Runnable {
        @Override
        public void run() {
            //hide share layout
            if (shareLL != null) {
                shareLL.setVisibility(View.GONE);
            }
            if (shareTv != null) {
                shareTv.setText(R.string.recorder_album_download_right_now);
            }
        }
    }

    class SportCheckRunnable implements Runnable {
        private Location location;

        public void setCurrentLocation(Location location) {
            this.location = location;
        }

        @Override
        public void run() {
            // The runnable is rescheduled on every fix and lastLocation is set to the same fix, so
            // the latitudes match whenever it runs, meaning no newer fix came within 1 s.
            if (location != null && lastLocation != null) {
                if (location.getLatitude() == lastLocation.getLatitude()) {
                    int speedUnit = SpUtils.getInt("speed_uint", 0);
                    int speed_resId = speedUnit == 0 ? R.string.km_hour : R.string.mile_hour;
                    String speed_title = getString(speed_resId);
                    speedTv.setText("0.00" + speed_title);
                }
            }
        }
    }

    class HideOptionBtnRunnable implements Runnable {
        @Override
        public void run() {
            // The auto-hide only hides; a tap on the video shows the buttons again.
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

    public void saveMediaInfoToVideoThumb(String remoteFilePath, Uri videoUri) {
        ContentValues cv = new ContentValues();
        // The media info is stored as a string in the video's TAGS column via the content
        // resolver.
        cv.put(MediaStore.Video.Media.TAGS, CacheManager.getMediaInfoFromExif(CacheManager.getCachePath(remoteFilePath)).toString());
        getContentResolver().update(videoUri, cv, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DestroyMapEvent messageEvent) {
        // Delivered on the main thread, as map calls require.
        mapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back first returns to portrait and is consumed, and only a Back in
        // portrait leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isLandscape || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            isLandscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void goShare(String path) {
        // The share popup opens only if the local file is present; otherwise the tap does nothing.
        if (new File(path).exists()) {
            ShowImageShare(null, path);
        }
    }

    private void checkUpdatesVersion() {
        // The manager is kept in a field so onResume, onDestroy and the disconnect callback can
        // close its dialog.
        checkUpdatesVersionManager = new CheckUpdatesVersionManager(this);
        checkUpdatesVersionManager.checkUpdate(CarControl.DeviceInfo.model, CarControl.DeviceInfo.build_time);

    }


}
