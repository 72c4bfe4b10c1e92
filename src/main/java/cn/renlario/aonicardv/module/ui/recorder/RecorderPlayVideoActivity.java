/*
 * Plays recorder clips from a list that arrives as a sticky PlayVideoDataEvent, and shows a
 * horizontal thumbnail strip, a track map and the speed beside the player. Each clip plays from
 * its local download if one exists, and otherwise streams through the app's proxy. Selecting a
 * clip resets the player, reads the clip's media info from the EXIF of its cached thumbnail, and
 * draws a track. The track comes from a cached map file, else from a downloaded GPS file, else
 * from a track the app recorded itself; a clip ending in R.MP4 borrows the GPS file of an F.MP4
 * clip whose name matches within one second. Track handling ends in a delayed autoplay gated by
 * autoPlayPosition, and a warning dialog may replace playback for high resolutions or devices
 * without online play. Download, share, delete and save-track actions come from the edit layout,
 * and their callbacks update the shared list, currentPosition and the thumbnail adapter.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.event.PlayVideoDataEvent;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.media.PlayerController;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderThumbnailListAdapter;
import cn.renlario.aonicardv.module.map.location.GaodeMapView;
import cn.renlario.aonicardv.module.map.location.GoogleMapView;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.location.OnCameraUpdateListener;
import cn.renlario.aonicardv.module.map.location.OnMapScreenShotListener;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GaodeTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleTrackOption;
import cn.renlario.aonicardv.module.map.track.TrackSaveManager;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.download.DownLoadCallBack;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.param.ParamManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.TimeFormatUtils;
import cn.renlario.aonicardv.util.ui.IpUtil;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.RecorderEditLayout;
import cn.renlario.aonicardv.widget.SlideSelectView;
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.SocketUtils;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class RecorderPlayVideoActivity extends BaseActivity implements CarControl.OnCarControlCallback,
        RecorderEditLayout.OnEditListener, DialogInterface.OnKeyListener,
        View.OnClickListener, DialogInterface.OnDismissListener, CarControl.OnHeartBeatCallBack,
        CarControl.OnCardvThumbnailCallback, BaseTrackOption.OnTrackCallBack, MapSettingCompleteCallBack, SlideSelectView.OnGetThumbnailListener, OnThumbnailListItemClickListener, SlideSelectView.OnScrollSelectListener {

    /**
     * Subscription of the last download started here. It is the video download from downloadGo, or
     * the GPS download started after a video completes, which then replaces it. downloadCancel
     * unsubscribes whichever is held.
     */
    public Subscription sub;
    /**
     * Index into videoBeanList of the clip shown, played, downloaded or deleted. Most handlers
     * read it at the moment they run, not when their work began.
     */
    public int currentPosition;
    /**
     * Equals currentPosition only while a clip may still start by itself. delayPlay checks this,
     * and it is set to -1 once playback starts, so later track redraws do not restart the player.
     */
    public int autoPlayPosition;
    /**
     * Media info of the current clip, parsed from the EXIF of its cached thumbnail. It supplies
     * file_time, duration, resolution and fps for tracks, playback checks and saving.
     */
    public CarControl.CarDvThumbnailMediaInfo mediaInfo;
    /**
     * Draws and replays tracks on the map. It stays null until a map is ready: it is created in
     * initData for the Gaode map, but only in mapSettingCompleted for the Google map.
     */
    public BaseTrackOption trackOption;
    /**
     * True when the selected clip's thumbnail was already cached at selection. When false,
     * OnThumbnailGetted finishes the title, track and media info once that thumbnail arrives.
     */
    public boolean selectedIsLoadThumbnail;
    @BindView(R.id.ll_map_default_bg)
    LinearLayout mapDefaultBgLL;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right_text)
    TextView rightTv3;
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    @BindView(R.id.tv_speed)
    TextView speedTv;

    @BindView(R.id.player)
    MediaPlayerVideoView playerVideoView;
    private MapView mapView;
    private PlayerController playerController;
    /**
     * Shown by the unit toggle in setSpeed(); no shown code assigns it, so the toggle formats its
     * initial 0.
     */
    private float mSpeed = 0.0f;
    private List<VideoBean> videoBeanList;
    private GPSAlbumDownloadCallBack gpsAlbumDownloadCallBack;
    private DialogUtils dialogUtils;
    private WarningDialog warningDialog;
    private ProgressDialog progressDialog;
    private ProgressDialog downloadProgressDialog;
    private VideoDownLoadCallBack videoDownLoadCallBack;
    private boolean isSharing;
    private DelayPlayRunnable delayPlayRunnable;
    /**
     * Drives track replay while a clip plays. Only one instance is kept, and stopTrackPlay cancels
     * it before any new one starts.
     */
    private Timer trackPlayTimer;
    private MapCacheDownloadCallBack mapCacheDownloadCallBack;
    /**
     * What values for handler. The cache message draws from a map cache file. The app-location
     * message draws only from the app's own track record.
     */
    private final int MSG_LOAD_CACHE_FILE = 100;
    private final int MSG_LOAD_APP_LOCATION = 101;
    @BindView(R.id.rv_video_list)
    AutoScrollRecycleView videoListRv;
    @BindView(R.id.rl_edit_layout)
    RecorderEditLayout recorderEditLayout;
    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;
    private SlideSelectView slideSelectView;
    private RecorderThumbnailListAdapter thumbnailListAdapter;
    private String type;//普通模式或事件模式  type_normal

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. mapView is assigned only in initData, so the
        // next calls rely on initData having run inside super.onCreate with the views already
        // bound.
        setContentView(R.layout.activity_recorder_play_video);
        super.onCreate(savedInstanceState);
        // Registering delivers the sticky PlayVideoDataEvent to onMessageEvent on the main thread.
        // That is where the list and the first clip are set up.
        EventBus.getDefault().register(this);
        mapView.onCreate(this, savedInstanceState);
        // Keeps the screen on while this screen is open; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        warningDialog = dialogUtils.getWarningDialog(this);
        // Two separate progress dialogs are kept. This one covers deleting. The next one shows
        // download percent and carries the key and dismiss listeners.
        progressDialog = dialogUtils.getProgressDialog(this);
        downloadProgressDialog = dialogUtils.getProgressDialog(this);
        videoDownLoadCallBack = new VideoDownLoadCallBack();
        gpsAlbumDownloadCallBack = new GPSAlbumDownloadCallBack();
        mapCacheDownloadCallBack = new MapCacheDownloadCallBack();
        delayPlayRunnable = new DelayPlayRunnable();
        playerController = new PlayerController(this);
        ProgressBar pb = new ProgressBar(this);
        playerVideoView.setMediaController(playerController);
        // The buffering spinner is 150 by 150 and centered in the player. AutoUtils then scales it
        // to the screen.
        playerVideoView.setMediaBufferingIndicator(pb,
                new FrameLayout.LayoutParams(150, 150, Gravity.CENTER));
        AutoUtils.auto(pb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        playerVideoView.onResume();
        // Registered on every resume so heartbeat events reach this screen again after another
        // screen registered its own.
        CarControl.setOnHeartBeatCallBack(this);
    }

    @Override
    public void setListener() {
        recorderEditLayout.showSaveTrack(View.VISIBLE);
        recorderEditLayout.setOnEditListener(this);
        downloadProgressDialog.setOnKeyListener(this);
        downloadProgressDialog.setOnDismissListener(this);
        // The warning dialog's OK button is only used after a disconnect. Its handler, onClick,
        // opens MainActivity.
        warningDialog.okTv.setOnClickListener(this);
        playerController.setOnFullScreenClickListener(onFullScreenClickListener);
        playerController.setOnVideoBackListener(onVideoBackListener);
        playerController.setOnPlayStatusListener(onPlayStatusListener);
        playerController.setOnPlayClickListener(playClickListener);
        playerVideoView.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void initData() {
        // On Android N and above, the whole process is bound to SocketUtils.mobileNetwork before
        // any stream or download starts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ConnectivityManager.setProcessDefaultNetwork(SocketUtils.mobileNetwork);
        }
        recorderEditLayout.downloadTv.setBackgroundResource(R.mipmap.download_enable_true);
        recorderEditLayout.deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
        recorderEditLayout.shareTv.setBackgroundResource(R.mipmap.share_enable_true);
        // Decides the folder kind everywhere: "type_normal" maps to file type 1 and to "normal"
        // deletes, and anything else to 2 and "event".
        type = getIntent().getStringExtra("type");
        if (MyApplication.typeMap == Constant.OfflineMapParam.GOOGLE_MAP) {
            mapView = new GoogleMapView(this, mapContainerRl, MyApplication.getLocationClient());
            // The Google map reports readiness through mapSettingCompleted, which creates the
            // track option and draws. The Gaode map gets its track option at once below.
            mapView.mapSetting(this);
        } else {
            mapView = new GaodeMapView(this, mapContainerRl, MyApplication.getLocationClient());
            mapView.mapSetting(null);
            trackOption = new GaodeTrackOption(((GaodeMapView) mapView).getMap(), this);
        }
        // The map shows recorded tracks, not the phone's live position.
        mapView.setLocationEnable(false);
        videoListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        playerVideoView.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy. The map is destroyed and the track timer
        // stopped afterwards.
        if (playerVideoView != null) {
            playerVideoView.releasePlayer();
        }
        super.onDestroy();
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        if (downloadProgressDialog != null) {
            downloadProgressDialog = null;
        }
        if (getHighResolutionPlayAlertDialog().isShowing()) {
            getHighResolutionPlayAlertDialog().dismiss();
        }
        if (getOnlinePlayAlertDialog().isShowing()) {
            getOnlinePlayAlertDialog().dismiss();
        }
        mapView.onDestroy();
        stopTrackPlay();
        // Balances the register in onCreate so no more events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @OnClick(R.id.ll_title_left)
    public void back() {
        // Drops a pending autoplay so it cannot start playback after finish.
        handler.removeCallbacks(delayPlayRunnable);
        playerVideoView.releasePlayer();
        stopTrackPlay();
        finish();
    }

    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        setSpeed();
    }

    /**
     * Toggles the speed unit on tap. A stored 0 means km/h is on screen, so the text switches to
     * mph (value times 0.62, so 50 becomes 31.00) and 1 is stored; otherwise km/h is shown and 0
     * is stored. The stored value therefore always names the unit now displayed, which
     * setSpeed(double) reads.
     */
    private void setSpeed() {
        String text;
        if (SpUtils.getInt("speed_uint", 0) == 0) { //km
            text = String.format("%.2f", (float) (mSpeed * 0.62)) + " " + getString(R.string.mile_hour);
            SpUtils.putInt("speed_uint", 1);
        } else {
            text = String.format("%.2f", mSpeed) + " " + getString(R.string.km_hour);
            SpUtils.putInt("speed_uint", 0);
        }
        speedTv.setText(text);
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayVideoDataEvent event) {
        videoBeanList = event.bean;
        // The "position" extra must be a decimal integer string. Integer.valueOf throws on null or
        // other text.
        currentPosition = Integer.valueOf(getIntent().getStringExtra("position"));
        autoPlayPosition = currentPosition;
        // The strip is built from the event's list and starts at currentPosition; 9 and the count
        // are passed through as given.
        slideSelectView = new SlideSelectView(RecorderPlayVideoActivity.this, videoListRv, 9, videoBeanList.size(), currentPosition);
        thumbnailListAdapter = new RecorderThumbnailListAdapter(RecorderPlayVideoActivity.this, videoBeanList, slideSelectView);
        thumbnailListAdapter.setOnThumbnailListItemClickListener(RecorderPlayVideoActivity.this);
        videoListRv.addItemDecoration(new DividerItemDecoration(0));
        videoListRv.setAdapter(thumbnailListAdapter);
        slideSelectView.setOnOnGetThumbnailListener(RecorderPlayVideoActivity.this);
        slideSelectView.setOnScrollSelectListener(RecorderPlayVideoActivity.this);
        listContainerFL.addView(slideSelectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LogUtil.e(TAG, "------------videoUrl-------:" + getVideoPath(currentPosition));
        // Only sets the source. Playback starts later, after track handling reaches delayPlay or
        // the user presses play.
        playerVideoView.setDataSource(getVideoPath(currentPosition));
        // Starts the title, media info and track chain for the first clip. If its thumbnail is not
        // yet cached, OnThumbnailGetted resumes the chain.
        updateTitleAndTrackAndThumbnail(currentPosition);
    }

    /**
     * Back on the download progress dialog cancels the download. Returning false lets the dialog
     * handle the key as usual.
     */
    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                downloadCancel();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the disconnect warning uses this listener. This screen is left in place, and
        // MainActivity starts on top.
        warningDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Both bounds are inclusive list indices. Only clips without a cached thumbnail are requested,
     * so 3..5 with only 4 cached asks for 3 and 5. An empty request list is still passed on. Each
     * result arrives in OnThumbnailGetted.
     */
    private void loadVideoThumbs(int startPosition, int endPosition) {
        List<Integer> neverGetThumbList = new ArrayList<>();
        for (int i = startPosition; i <= endPosition; i++) {
            if (!CacheManager.checkCacheExist(videoBeanList.get(i).getPath())) {
                neverGetThumbList.add(i);
            }
        }
        CarControl.doGetVideoThumbnail(videoBeanList, neverGetThumbList, IpUtil.isHuaweiChip(CarControl.DeviceInfo.model), RecorderPlayVideoActivity.this);
    }

    private void drawTrack() {
        // Stops any running replay first, so a new clip never moves a car along the old track.
        stopTrackPlay();
        //地图轨迹绘制
        if (trackOption == null) {
            return;
        }
        if (videoBeanList.get(currentPosition).getPath() == null) {
            return;
        }
        // A map cache file already exists for this clip, so it is drawn straight away through the
        // handler. No download is needed.
        if (trackOption.isExistCacheMapFile(getFileType(), videoBeanList.get(currentPosition).getPath())) {
            LogUtil.e("llcTest", "-------2019102211--drawTrack---:有map文件");
            handler.sendEmptyMessage(MSG_LOAD_CACHE_FILE);
        } else {
            // The GPS source is worked out on the UI thread. Any exception inside is swallowed,
            // and then neither a download nor a handler message follows.
            RecorderPlayVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String gpsPath;
                        String mapPath;
                        // FR.MP4 is tested before R.MP4 because an FR.MP4 path also ends in R.MP4.
                        // Such a clip, like the final else case, uses its own GPS path.
                        if (videoBeanList.get(currentPosition).getPath() != null && videoBeanList.get(currentPosition).getPath().endsWith("FR.MP4")) {
                            gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                            mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                        } else if (videoBeanList.get(currentPosition).getPath() != null && videoBeanList.get(currentPosition).getPath().endsWith("R.MP4")) {
                            List<VideoBean> beanQF = new ArrayList<>();
                            // Gathers every F.MP4 clip as a candidate GPS source for this R.MP4
                            // clip.
                            for (int i = 0; i < videoBeanList.size(); i++) {
                                if (videoBeanList.get(i).getPath().endsWith("F.MP4")) {
                                    beanQF.add(videoBeanList.get(i));
                                }
                            }
                            // Names are timestamps in this pattern. Matching compares names as
                            // text, at an offset of zero, then minus one, then plus one second.
                            Date date = DateUtils.parseDate(videoBeanList.get(currentPosition).getName(), "yyyy-MM-dd HH:mm:ss");
                            long allTime1 = date.getTime();
                            gpsPath = null;
                            mapPath = null;
                            // There is no break, so the last matching candidate wins. mapPath
                            // stays derived from the current clip, so the borrowed GPS data is
                            // cached under this clip's name.
                            for (int i = 0; i < beanQF.size(); i++) {
                                if (beanQF.get(i).getPath().endsWith("F.MP4")
                                        && videoBeanList.get(currentPosition).getName().equals(beanQF.get(i).getName())) {
                                    gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(beanQF.get(i).getPath());
                                    mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                                }
                            }
                            // No F.MP4 clip shares the name, so the next loop tries one second
                            // earlier. For a clip named at 10:00:05, it looks for 10:00:04.
                            if (gpsPath == null) {
                                long allTimeJian = (allTime1 - 1000);
                                String jianTimeString = DateUtils.formatDateTime(allTimeJian, "yyyy-MM-dd HH:mm:ss");
                                LogUtil.e("llcTest1126", "-------------还存在没有匹配的值-:" + allTimeJian);
                                for (int i = 0; i < beanQF.size(); i++) {
                                    if (beanQF.get(i).getPath().endsWith("F.MP4")
                                            && jianTimeString.equals(beanQF.get(i).getName())) {
                                        gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(beanQF.get(i).getPath());
                                        mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                                        LogUtil.e("llcTest1126", "--------------还存在没有匹配的值-----减一秒匹配成功--:" + mapPath);
                                    }
                                }
                            }
                            // Still unmatched, so try one second later (10:00:06 in the same
                            // example). If this also fails, both paths stay null and no download
                            // starts; the app's own track is tried instead.
                            if (gpsPath == null) {
                                long allTimeJia = (allTime1 + 1000);
                                String jiaTimeString = DateUtils.formatDateTime(allTimeJia, "yyyy-MM-dd HH:mm:ss");
                                LogUtil.e("llcTest1126", "-------------还存在没有匹配的值-:" + allTimeJia);
                                for (int i = 0; i < beanQF.size(); i++) {
                                    if (beanQF.get(i).getPath().endsWith("F.MP4")
                                            && jiaTimeString.equals(beanQF.get(i).getName())) {
                                        gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(beanQF.get(i).getPath());
                                        mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                                        LogUtil.e("llcTest1126", "---------还存在没有匹配的值----------加一秒匹配成功--:" + mapPath);
                                    }
                                }
                            }
                        } else {
                            gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                            mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                        }
                        // A download starts only when a GPS source was paired. Otherwise the app's
                        // own track is tried, as after a failed download.
                        if (gpsPath != null && mapPath != null) {
                            if ("type_normal".equals(type)) {
                                // The result goes to the map cache folder for this list's kind, 1
                                // or 2. MapCacheDownloadCallBack then posts the message that reads
                                // it, or the app-track fallback on error or cancel.
                                DownLoadManager.getInstance().download(gpsPath, CacheManager.getMapCachePathByRemotePath(1, mapPath), mapCacheDownloadCallBack);
                            } else {
                                DownLoadManager.getInstance().download(gpsPath, CacheManager.getMapCachePathByRemotePath(2, mapPath), mapCacheDownloadCallBack);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_LOAD_APP_LOCATION);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Autoplays 280 ms later, but only while autoPlayPosition still equals currentPosition. A clip
     * picked by tapping autoplays; one reached by scrolling (onItemSelected) or already started
     * does not.
     */
    private void delayPlay() {
        if (autoPlayPosition == currentPosition) {
            handler.postDelayed(delayPlayRunnable, 280);
        }
    }


    PlayerController.OnFullScreenClickListener onFullScreenClickListener = new PlayerController.OnFullScreenClickListener() {
        @Override
        public void onFullScreenClick() {
            if (playerController == null || playerVideoView == null) {
                return;
            }
            // The title shows only in full screen. Exiting or the play status 2 callback clears
            // it.
            playerVideoView.fullScreen();
            playerController.setTitle(videoBeanList.get(currentPosition).getName());
        }
    };

    PlayerController.OnVideoBackListener onVideoBackListener = new PlayerController.OnVideoBackListener() {
        @Override
        public void back() {
            if (playerController == null || playerVideoView == null) {
                return;
            }
            playerVideoView.exitFullScreen();
            playerController.setTitle("");
            // The strip is reattached after leaving full screen so it lays out again and returns
            // to the current clip.
            resetAdapterAndScrollToCurrentPosition();
        }
    };

    PlayerController.OnPlayStatusListener onPlayStatusListener = new PlayerController.OnPlayStatusListener() {
        @Override
        public void onPlayStatus(int status) {
            if (status == 2) {
                if (playerController != null) {
                    playerController.setTitle("");
                }
            }
        }
    };

    PlayerController.OnPlayClickListener playClickListener = new PlayerController.OnPlayClickListener() {
        @Override
        public boolean onPlayClick() {
            // A downloaded clip plays at once, and this listener starts the track replay.
            // Returning false here lets the controller's own play go ahead.
            if (videoBeanList.get(currentPosition).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {//已经下载好的文件，直接播放
                startTrackPlay();
                return false;
            }
            // For a clip that is not downloaded, this returns true when a warning dialog was
            // posted instead of playing. It returns false when playback was started here or the
            // checks could not run.
            return isNoPlayVideoDirectly();
        }
    };

    /**
     * Without a track option there is nothing to replay. Otherwise each second, starting at once
     * on the timer's thread, the car is moved to clip start time plus player position. A clip
     * starting at T with the player at 12 000 ms shows the point at T + 12 s.
     */
    private void startTrackPlay() {
        if (trackOption == null) {
            return;
        }
        stopTrackPlay();
        trackPlayTimer = new Timer();
        trackPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips the tick until the clip's media info and start time are known.
                if (mediaInfo == null || mediaInfo.file_time == null) {
                    return;
                }
                final Date date = DateUtils.getDate(mediaInfo.file_time, true, true, true, true, 0);
                // Map and text views are updated on the UI thread because timer ticks run on the
                // timer's own thread.
                RecorderPlayVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playerVideoView != null) {
                            trackOption.playbackCarMoveTrack(date.getTime() + playerVideoView.getCurrentPosition());
                            setSpeed(trackOption.getCurrentPlaybackCarSpeed());
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopTrackPlay() {
        if (trackPlayTimer != null) {
            trackPlayTimer.cancel();
            trackPlayTimer = null;
        }
    }

    /**
     * With a track, the map and speed show; without one, the default background shows and speed is
     * hidden.
     */
    private void updateMapVisibility(boolean isExist) {
        if (isExist) {
            mapContainerRl.setVisibility(View.VISIBLE);
            mapDefaultBgLL.setVisibility(View.GONE);
            speedTv.setVisibility(View.VISIBLE);
        } else {
            mapContainerRl.setVisibility(View.GONE);
            mapDefaultBgLL.setVisibility(View.VISIBLE);
            speedTv.setVisibility(View.GONE);
        }
    }

    /**
     * Formats a track speed in the unit stored by the toggle: 50 gives 50.00 km/h, or 31.00 mph at
     * factor 0.62. No space separates value and unit here, unlike the toggle's text.
     */
    private void setSpeed(double speed) {
        String text;
        if (SpUtils.getInt("speed_uint", 0) == 0) { //km
            text = String.format("%.2f", speed) + getString(R.string.km_hour);
        } else {
            text = String.format("%.2f", speed * 0.62) + getString(R.string.mile_hour);
        }
        speedTv.setText(text);
    }

    private void updateTitle(int position) {
        // This local mediaInfo is separate from the field of the same name. The title is the
        // recording time from the cached thumbnail's EXIF, or a blank when none can be read.
        CarControl.CarDvThumbnailMediaInfo mediaInfo = CacheManager.getMediaInfoFromExif(CacheManager.getCachePath(videoBeanList.get(position).getPath()));
        if (mediaInfo != null) {
            titleTv.setText(mediaInfo.file_time);
        } else {
            titleTv.setText(" ");
        }
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so messages
     * and posted runnables run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_CACHE_FILE://自定义轨迹的读取
                    LogUtil.e("llcTest", "-------2019102211--DownLoadCallBack---加载map文件:");
                    // Without media info there is no start time to match a track, and no autoplay
                    // is queued either.
                    if (mediaInfo == null) {
                        return;
                    }
                    // Lookup order: first the drawn map cache for this clip, then a track recorded by
                    // the app for the clip's start time, and otherwise just autoplay.
                    if (trackOption != null) {
                        // Checked again because this message also arrives after a map cache
                        // download finishes. Save-track is enabled once either kind of track is
                        // drawn.
                        if (trackOption.isExistCacheMapFile(getFileType(), videoBeanList.get(currentPosition).getPath())) {
                            recorderEditLayout.setSaveTrackEnable(true);
                            LogUtil.e("llcTest", "-------2019102211---handleMessage--:" + "MSG_LOAD_CACHE_FILE");
                            updateMapVisibility(true);
                            String cacheMapPathByRemotePath = CacheManager.getMapCachePathByRemotePath(getFileType(), videoBeanList.get(currentPosition).getPath());
                            trackOption.drawTrackOfMap(cacheMapPathByRemotePath);
                        } else {
                            boolean isExist = trackOption.isExitTrackRecord(mediaInfo.file_time);
                            updateMapVisibility(isExist);
                            if (isExist) {
                                recorderEditLayout.setSaveTrackEnable(true);
                                long allTime = DateUtils.getDate(mediaInfo.file_time, true, true, true, true, 0).getTime();
                                // The app's own record is drawn from the clip's start to start
                                // plus duration, in milliseconds.
                                trackOption.drawTrack(allTime, allTime + mediaInfo.duration);
                            } else {
                                delayPlay();
                            }
                        }
                    } else {
                        delayPlay();
                    }
                    break;
                // Used when no GPS source was paired or the map cache download failed or was
                // cancelled. Unlike the cache branch, save-track stays disabled here.
                case MSG_LOAD_APP_LOCATION://gps路径的读取
                    LogUtil.e("llcTest", "-------2019102211--DownLoadCallBack---加载APP文件:");
                    if (mediaInfo == null) {
                        return;
                    }
                    if (trackOption != null) {
                        LogUtil.e("llcTest", "------------:" + "MSG_LOAD_APP_LOCATION");
                        boolean isExist1 = trackOption.isExitTrackRecord(mediaInfo.file_time);
                        updateMapVisibility(isExist1);
                        if (isExist1) {
                            long allTime = DateUtils.getDate(mediaInfo.file_time, true, true, true, true, 0).getTime();
                            trackOption.drawTrack(allTime, allTime + mediaInfo.duration);
                        } else {
                            delayPlay();
                        }
                    } else {
                        delayPlay();
                    }
                    break;
            }
        }
    };

    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playerController == null || playerVideoView == null) {
                return;
            }
            // At the end of a clip, everything returns to its idle state: full screen off, speed
            // 0, replay stopped, player released, strip reattached.
            playerVideoView.exitFullScreen();
            playerController.setTitle("");
            setSpeed(0);
            stopTrackPlay();
            playerVideoView.releasePlayer();
            resetAdapterAndScrollToCurrentPosition();
        }
    };

    @Override
    public void OnHeartBeatDisconnect() {
        // The device stopped answering, so playback stops. The warning's OK button leads to
        // MainActivity.
        playerVideoView.releasePlayer();
        if (warningDialog != null) {
            warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
        }

    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    /**
     * Called as each requested thumbnail is cached. The destroyed check keeps late results from
     * touching the released views.
     */
    @Override
    public void OnThumbnailGetted(int position) {
        if (isDestroyed()) {
            return;
        }
        // If the current clip was waiting for its thumbnail, the title, media info and track can
        // now be filled in.
        if (!selectedIsLoadThumbnail && position == currentPosition) {
            updateTitleAndTrackAndThumbnail(position);
        }
        // List indices differ from adapter positions in the strip, so the position is mapped
        // first.
        thumbnailListAdapter.notifyItemChanged(slideSelectView.getRealItemPosition(position));
    }

    @Override
    public void mapSettingCompleted() {
        // Google map only: the track option exists from here on. drawTrack is repeated because an
        // earlier call returned while trackOption was null.
        trackOption = new GoogleTrackOption(((GoogleMapView) mapView).getMap(), RecorderPlayVideoActivity.this);
        drawTrack();
    }

    @Override
    public void mapSettingError() {
        // With no map there is no track to wait for, so only autoplay is attempted.
        delayPlay();
    }

    @Override
    public void onDrawComplete() {
        // The track is drawn, so the delayed autoplay may follow.
        delayPlay();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * The delayed autoplay posted by delayPlay. It plays or shows a warning dialog, and the
     * boolean result is ignored.
     */
    class DelayPlayRunnable implements Runnable {

        @Override
        public void run() {
            isNoPlayVideoDirectly();
        }
    }

    /**
     * Builds a new dialog on every call. Resume plays the full-resolution stream anyway and ends
     * autoplay; Download saves the clip first.
     */
    public Dialog getHighResolutionPlayAlertDialog() {
        return dialogUtils.getAlertDialog(this)
                .setCancelable(true)
                .setMessage(getString(R.string.high_resolution_play_hint))
                .setNegativeButton(getString(R.string.resume_play), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayVideoAndTrack();
                        autoPlayPosition = -1;
                    }
                })
                .setPositiveButton(getString(R.string.download_video), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download();
                    }
                })
                .create();
    }

    /**
     * Shown when the device does not allow online play. Its only choices are to cancel or to
     * download the clip.
     */
    public Dialog getOnlinePlayAlertDialog() {
        return dialogUtils.getAlertDialog(this)
                .setCancelable(true)
                .setMessage(getString(R.string.high_resolution_online_play_hint))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.download_video), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download();
                    }
                })
                .create();
    }

    /**
     * Starts the player and the track replay together, so the car follows the video from the first
     * second.
     */
    private void startPlayVideoAndTrack() {
        if (playerVideoView != null) {
            playerVideoView.start();
        }
        startTrackPlay();
    }

    @Override
    public void getThumbnail(int startPosition, int endPosition) {
        loadVideoThumbs(startPosition, endPosition);
    }

    @Override
    public void stopGetThumbnail() {
        // The strip asks for the thumbnail fetching to stop; the request is passed to the device
        // control.
        CarControl.doStopGetThumbnail();
    }

    @Override
    public void onItemClick(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        autoPlayPosition = currentPosition;
        slideSelectView.setSelectItem(currentPosition);
        resetPlayerAndRefreshUi(currentPosition);
    }

    private void updateTitleAndTrackAndThumbnail(int position) {
        // Save-track stays disabled until a track is drawn for the new clip.
        recorderEditLayout.setSaveTrackEnable(false);
        String path = CacheManager.getCachePath(videoBeanList.get(position).getPath());

        File file = new File(path);
        // The cached thumbnail carries the clip's media info. Without it, the media info field
        // keeps its previous value, and title and track wait for OnThumbnailGetted.
        if (file.exists()) {
            selectedIsLoadThumbnail = true;
            mediaInfo = CacheManager.getMediaInfoFromExif(path);
            setSpeed(0);
            updateTitle(position);
            drawTrack();
        } else {
            selectedIsLoadThumbnail = false;
        }
        // The controller gets the thumbnail path even when the file is still missing.
        playerController.setThumbnail(file.getAbsolutePath());
        // Shows a 1-based counter, so position 0 of 12 reads "1/12".
        rightTv3.setText(position + 1 + "/" + videoBeanList.size());
    }

    @Override
    public void onItemSelected(int position) {
        if (position == currentPosition) {
            return;
        }
        currentPosition = position;
        resetPlayerAndRefreshUi(currentPosition);
    }

    private void resetPlayerAndRefreshUi(int position) {
        // The old player is released before the new source, a local file or proxy URL, is set.
        playerVideoView.releasePlayer();
        playerVideoView.setDataSource(getVideoPath(position));
        updateTitleAndTrackAndThumbnail(position);
    }

    /**
     * The kind of DownLoadManager's and CacheManager's folders for this screen's clips: 1 normal
     * (REC), 2 event (EVENT).
     */
    private int getFileType() {
        return "type_normal".equals(type) ? 1 : 2;
    }

    /**
     * A finished local download is preferred. Otherwise the clip streams through the proxy from
     * the device's HTTP base URL.
     */
    private String getVideoPath(int position) {
        VideoBean bean = videoBeanList.get(position);
        String downloadPathByRemotePath = DownLoadManager.getInstance().getDownloadPathByRemotePath(getFileType(), bean.getPath());
        File file = new File(downloadPathByRemotePath);
        if (file.exists()) {
            return downloadPathByRemotePath;
        }
        return MyApplication.getProxy(this).
                getProxyUrl(ParamManager.CarServerParam.http_base_url + bean.getPath(), false);
    }

    /**
     * Handles the video download that downloadGo starts. Completion also starts the matching GPS
     * download and switches playback to the local file.
     */
    public class VideoDownLoadCallBack extends DownLoadCallBack {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onProgress(long fileSizeDownloaded, long totalSize) {
            // Percent done, multiplied before dividing so small fractions are not lost: 512 of
            // 2048 bytes gives 25.
            downloadProgressDialog.setProgress((int) (fileSizeDownloaded * 100 / totalSize));
        }

        @Override
        public void onCancel() {
            LogUtil.e("llcTest", "----666--------:" + "取消下载:");
            // The clip is marked as not downloaded again, so the Download button starts a fresh
            // download.
            videoBeanList.get(currentPosition).setDownloadStatus(FileBean.DownLoadStatus.NO_DOWNLOADED);
            downloadProgressDialog.dismiss();
            playerVideoView.onResume();
        }

        @Override
        public void onCompleted(String path, Uri uri) {
            // A share started this download, so the local file now opens in the edit screen.
            if (isSharing) {
                playerVideoView.releasePlayer();
                ActivityUtils.jumpActivity(RecorderPlayVideoActivity.this, VideoEditActivity.class, new String[]{
                        "video_url",
                        DownLoadManager.getInstance().getDownloadPathByRemotePath(getFileType(), videoBeanList.get(currentPosition).getPath()),
                        "type", "recorder"});
            }
            // Stores the current media info in the saved video's "tags" column, if the download
            // produced a media store row.
            saveMediaInfoToVideoThumb(uri);


            try {
                String gpsPath;
                String mapPath;
                // The same GPS source pairing as drawTrack. Here the GPS file is saved to the GPS
                // download folder, not the map cache, and its callback only logs.
                if (videoBeanList.get(currentPosition).getPath() != null && videoBeanList.get(currentPosition).getPath().endsWith("FR.MP4")) {
                    gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                    mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                } else if (videoBeanList.get(currentPosition).getPath() != null && videoBeanList.get(currentPosition).getPath().endsWith("R.MP4")) {
                    List<VideoBean> beanQF = new ArrayList<>();
                    for (int i = 0; i < videoBeanList.size(); i++) {
                        if (videoBeanList.get(i).getPath().endsWith("F.MP4")) {
                            beanQF.add(videoBeanList.get(i));
                        }
                    }
                    Date date = DateUtils.parseDate(videoBeanList.get(currentPosition).getName(), "yyyy-MM-dd HH:mm:ss");
                    long allTime1 = date.getTime();
                    gpsPath = null;
                    mapPath = null;
                    for (int i = 0; i < beanQF.size(); i++) {
                        if (beanQF.get(i).getPath().endsWith("F.MP4")
                                && videoBeanList.get(currentPosition).getName().equals(beanQF.get(i).getName())) {
                            gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(beanQF.get(i).getPath());
                            mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                            LogUtil.e("llcTest1126", "---------还存在没有匹配的值----------相同匹配成功--:" + mapPath);
                        }
                    }
                    if (gpsPath == null) {
                        long allTimeJian = (allTime1 - 1000);
                        String jianTimeString = DateUtils.formatDateTime(allTimeJian, "yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < beanQF.size(); i++) {
                            if (beanQF.get(i).getPath().endsWith("F.MP4")
                                    && jianTimeString.equals(beanQF.get(i).getName())) {
                                gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(beanQF.get(i).getPath());
                                mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                                LogUtil.e("llcTest1126", "--------------还存在没有匹配的值-----减一秒匹配成功--:" + mapPath);
                            }
                        }
                    }
                    if (gpsPath == null) {
                        long allTimeJia = (allTime1 + 1000);
                        String jiaTimeString = DateUtils.formatDateTime(allTimeJia, "yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < beanQF.size(); i++) {
                            if (beanQF.get(i).getPath().endsWith("F.MP4")
                                    && jiaTimeString.equals(beanQF.get(i).getName())) {
                                gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(beanQF.get(i).getPath());
                                mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                                LogUtil.e("llcTest1126", "---------还存在没有匹配的值----------加一秒匹配成功--:" + mapPath);
                            }
                        }
                    }
                } else {
                    gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                    mapPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(currentPosition).getPath());
                }
                if (gpsPath != null && mapPath != null) {
                    if ("type_normal".equals(type)) {
                        // The GPS download's subscription replaces the video's in sub.
                        sub = DownLoadManager.getInstance().download(gpsPath, DownLoadManager.getInstance().getGpsDownloadPathByRemotePath(1, mapPath), gpsAlbumDownloadCallBack);
                    } else {
                        sub = DownLoadManager.getInstance().download(gpsPath, DownLoadManager.getInstance().getGpsDownloadPathByRemotePath(2, mapPath), gpsAlbumDownloadCallBack);
                    }
                }

            } catch (Exception e) {

            }

            // Reset so the next completion does not open the edit screen unless another share sets
            // it.
            isSharing = false;
            videoBeanList.get(currentPosition).setDownloadStatus(FileBean.DownLoadStatus.COMPLETE_DOWNLOADED);
            if (downloadProgressDialog != null) {
                downloadProgressDialog.dismiss();
            }
            // Result code 200 tells the caller the list changed. A delete also sets it.
            setResult(200);
            // getVideoPath now finds the local file, so playback switches from the stream to the
            // download.
            playerVideoView.setDataSource(getVideoPath(currentPosition));
            playerVideoView.onResume();
            startPlayVideoAndTrack();
            autoPlayPosition = -1;
        }

        @Override
        public void onError(String path, String error) {
            LogUtil.e("llcTest", "----666--------:" + "错误下载:");
            downloadError(error);
        }
    }

    /**
     * Handles the map cache download from drawTrack. Success redraws from the cache, and failure
     * or cancel falls back to the app's own track.
     */
    public class MapCacheDownloadCallBack extends DownLoadCallBack {
        @Override
        public void onStart() {
            LogUtil.e("llcTest", "-------2019102211--DownLoadCallBack---onStart:");

        }

        @Override
        public void onProgress(long fileSizeDownloaded, long totalSize) {

        }

        @Override
        public void onCancel() {
            LogUtil.e("llcTest", "-------2019102211--DownLoadCallBack---onCancel:");
            handler.sendEmptyMessage(MSG_LOAD_APP_LOCATION);
        }

        @Override
        public void onCompleted(String path, Uri uri) {
            LogUtil.e("llcTest", "-------2019102211--DownLoadCallBack---onCompleted:");
            handler.sendEmptyMessage(MSG_LOAD_CACHE_FILE);
        }

        @Override
        public void onError(String path, String error) {
            LogUtil.e("llcTest", "-------2019102211--DownLoadCallBack---onError:");
            handler.sendEmptyMessage(MSG_LOAD_APP_LOCATION);
        }
    }

    /**
     * Handles the GPS file download that follows a finished video download. It only logs, and does
     * not change the screen.
     */
    public class GPSAlbumDownloadCallBack extends DownLoadCallBack {
        @Override
        public void onStart() {
            LogUtil.e("llcTest", "------------:" + "MAP下载onStart");
        }

        @Override
        public void onProgress(long fileSizeDownloaded, long totalSize) {
            LogUtil.e("llcTest", "------------:" + "MAP下载onProgress----totalSize:" + totalSize);
            LogUtil.e("llcTest", "------------:" + "MAP下载onProgress----fileSizeDownloaded:" + fileSizeDownloaded);
        }

        @Override
        public void onCancel() {
            LogUtil.e("llcTest", "------------:" + "MAP下载onCancel");
        }

        @Override
        public void onCompleted(String path, Uri uri) {
            LogUtil.e("llcTest", "------------:" + "MAP下载onCompleted");
        }

        @Override
        public void onError(String path, String error) {
            LogUtil.e("llcTest", "------------:" + "MAP下载onError:" + error);
        }
    }


    /**
     * A null uri means no media store row is known, so nothing is written.
     */
    public void saveMediaInfoToVideoThumb(Uri uri) {
        if (uri == null) {
            return;
        }
        if (mediaInfo != null) {
            if (mediaInfo != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("tags", mediaInfo.toString());
                getContentResolver().update(uri, contentValues, null, null);
            }
        }
    }

    private void downloadError(String error) {
        LogUtil.e("llcTest", "-----------msg-----------:" + error);
        // The application context is used so the toast does not depend on this activity's window.
        Toast.makeText(MyApplication.getInstance(), error, Toast.LENGTH_LONG).show();
        videoBeanList.get(currentPosition).setDownloadStatus(FileBean.DownLoadStatus.NO_DOWNLOADED);
        downloadProgressDialog.dismiss();
        // The player is resumed so the clip can be played again from its stream.
        playerVideoView.onResume();
    }

    @Override
    public void delete() {
        // Deletion waits for confirmation. The request names the folder kind, and its reply
        // arrives in OnCommandCallback.
        dialogUtils.getAlertDialog(this)
                .setMessage(getString(R.string.play_delete_hint))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
                        progressDialog.show();
                        String path = videoBeanList.get(currentPosition).getPath();
                        List<String> list = new ArrayList<>();
                        list.add(path);
                        if ("type_normal".equals(type)) {
                            CarControl.doDeleteFile("normal", list, RecorderPlayVideoActivity.this);
                        } else {
                            CarControl.doDeleteFile("event", list, RecorderPlayVideoActivity.this);
                        }
                    }
                })
                .show();
    }

    @Override
    public void download() {
        if (videoBeanList.get(currentPosition) == null) {
            return;
        }
        // Only a clip that has not been downloaded starts a download. One still downloading does
        // nothing, and one already downloaded only shows a toast.
        if (videoBeanList.get(currentPosition).getDownloadStatus() == FileBean.DownLoadStatus.NO_DOWNLOADED) {
            // A plain download opens no edit screen, whatever an earlier share left set.
            isSharing = false;
            playerVideoView.releasePlayer();
            downloadGo();
        } else if (videoBeanList.get(currentPosition).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
            Toast.makeText(MyApplication.getInstance(), getString(R.string.recorder_album_downloaded), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void share() {
        // Set before any check. If a download of this clip is already running, this flag alone
        // makes its completion open the edit screen.
        isSharing = true;
        if (videoBeanList.get(currentPosition) == null) {
            return;
        }
        if (videoBeanList.get(currentPosition).getDownloadStatus() == FileBean.DownLoadStatus.NO_DOWNLOADED) {
            downloadGo();
        } else if (videoBeanList.get(currentPosition).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
            // Already downloaded: playback and replay stop, and the local file opens in the edit
            // screen at once.
            stopTrackPlay();
            playerVideoView.releasePlayer();
            ActivityUtils.jumpActivity(RecorderPlayVideoActivity.this, VideoEditActivity.class, new String[]{
                    "video_url",
                    DownLoadManager.getInstance().getDownloadPathByRemotePath(getFileType(), videoBeanList.get(currentPosition).getPath()),
                    "type", "recorder"});
        }
    }

    @Override
    public void saveTrack() {
        // The image is named after the clip, so each clip saves at most one track image. An
        // existing one is reported and kept.
        final String imageSavePath = TrackSaveManager.TRACK_IMAGE_DIR + "/" + videoBeanList.get(currentPosition).getName() + ".jpg";
        if (new File(imageSavePath).exists()) {
            Toast.makeText(MyApplication.getInstance(), "轨迹已存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (trackOption == null || mediaInfo == null) {
            return;
        }
        // Nothing is saved without drawn track points.
        final List<Location> locationList = trackOption.getLocationList();
        if (locationList == null || locationList.isEmpty()) {
            return;
        }
        // The map zooms to fit every point before the screenshot is taken, in the camera callback.
        mapView.zoomByLocationList(locationList, new OnCameraUpdateListener() {
            @Override
            public void onCameraChangeFinish() {
                saveTrackImage(imageSavePath, locationList);
            }
        });
    }

    private void saveTrackImage(final String imageSavePath, final List<Location> locationList) {
        // Writes the JPEG at quality 80, then stamps track info into it and saves the points to a
        // ".map" file beside it. An IOException is logged, with no toast shown.
        mapView.getMapScreenShot(new OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                FileOutputStream fileOutputStream;
                try {
                    LogUtil.e("llcTest1223", "--------saveTrack---saveTrackImage:");
                    if (bitmap == null) {
                        return;
                    }
                    File file = new File(TrackSaveManager.TRACK_IMAGE_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    float distance = trackOption.getTrackDistance();
                    long allTime = DateUtils.getDate(mediaInfo.file_time, true, true, true, true, 0).getTime();
                    // The duration is truncated to whole seconds: 180 500 ms becomes 180, which is
                    // then formatted as 180 000 ms.
                    int duration = (int) (mediaInfo.duration / 1000);
                    fileOutputStream = new FileOutputStream(imageSavePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    fileOutputStream.close();
                    //  轨迹图片写入信息
                    String durationString;
                    durationString = TimeFormatUtils.formatTime((long) (duration * 1000));
                    String savePath = TrackSaveManager.TRACK_IMAGE_DIR + "/" + videoBeanList.get(currentPosition).getName() + ".map";
                    // Average speed is distance per second scaled to per hour. A distance of 2.5
                    // over 180 s gives 50. A clip shorter than one second gives duration 0, and
                    // its average speed is then stored as 0.
                    TrackInfoBean info = new TrackInfoBean(allTime, durationString, distance, duration > 0 ? distance / duration * 3600 : 0, imageSavePath, savePath);
                    TrackSaveManager.saveTrackInfoToImage(imageSavePath, info);
                    //  轨迹地址数据写入文件
                    TrackSaveManager.saveTrackInfo(savePath, locationList);
                    // 让系统相册能显示
                    MediaScannerConnection.scanFile(RecorderPlayVideoActivity.this, new String[]{imageSavePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // The toast is posted to the UI thread because the scan callback is
                            // not guaranteed to run there.
                            RecorderPlayVideoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MyApplication.getInstance(), "轨迹保存成功", Toast.LENGTH_SHORT).show();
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

    void downloadGo() {
        playerVideoView.releasePlayer();
        // Marked as downloading before the request, so a repeated Download press does nothing
        // while this one runs.
        videoBeanList.get(currentPosition).setDownloadStatus(FileBean.DownLoadStatus.DOWNLOADING);
        String path = videoBeanList.get(currentPosition).getPath();
        if ("type_normal".equals(type)) {
            // The file is saved to the local download path for this list's kind. getVideoPath
            // looks there first afterwards.
            sub = DownLoadManager.getInstance().download(path, DownLoadManager.getInstance().getDownloadPathByRemotePath(1, path),
                    videoDownLoadCallBack);
        } else {
            sub = DownLoadManager.getInstance().download(path, DownLoadManager.getInstance().getDownloadPathByRemotePath(2, path),
                    videoDownLoadCallBack);
        }
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog shows only the file name: "/A/B/clip.MP4" gives "clip.MP4".
        downloadProgressDialog.setMessage(path.substring(path.lastIndexOf("/") + 1, path.length()));
        // Cancelable, so back reaches onKey, which cancels the download.
        downloadProgressDialog.setCancelable(true);
        downloadProgressDialog.show();
    }

    private void downloadCancel() {
        if (sub != null) {
            // Stops the transfer, then playback resumes from the current source.
            sub.unsubscribe();
        }
        startPlayVideoAndTrack();
        downloadProgressDialog.dismiss();
        videoBeanList.get(currentPosition).setDownloadStatus(FileBean.DownLoadStatus.NO_DOWNLOADED);
        // The partial file is deleted because getVideoPath plays any local file that exists, and a
        // partial one would otherwise be played.
        new File(DownLoadManager.getInstance().getDownloadPathByRemotePath(getFileType(), videoBeanList.get(currentPosition).getPath())).delete();
    }

    @Override
    public void OnCommandCallback(int code, CarControl.CommandResponseInfo info) {
        // Only replies with code 0 are handled, and none after the activity is destroyed,
        // because the handling touches views and the list.
        if (code == 0 && !isDestroyed()) {
            switch (info.msg_id) {
                case 11://删除文件回复
                    setResult(200);
                    // The cached thumbnail is deleted with the entry so nothing stale stays cached
                    // for that path.
                    new File(CacheManager.getCachePath(videoBeanList.get(currentPosition).getPath())).delete();
                    videoBeanList.remove(currentPosition);
                    int realItemPosition = slideSelectView.getRealItemPosition(currentPosition);
                    int realItemCount = slideSelectView.getRealItemCount(videoBeanList.size());
                    thumbnailListAdapter.notifyItemRemoved(realItemPosition);
                    // Rebinds every item after the removed one so their shown positions and
                    // counters shift down.
                    thumbnailListAdapter.notifyItemRangeChanged(realItemPosition, realItemCount - realItemPosition);
                    slideSelectView.setRightItemCount(videoBeanList.size());
                    if (videoBeanList.size() > 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) videoListRv.getLayoutManager();
                        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        int startPosition = slideSelectView.getRightStartItem(firstVisiblePosition);
                        int endPosition = slideSelectView.getRightEndItem(lastVisiblePosition);
                        // The last clip was deleted, so the selection steps back one. With 5
                        // clips, deleting index 4 leaves 4 clips, and currentPosition goes from 4
                        // to 3.
                        if (currentPosition == videoBeanList.size()) {
                            currentPosition--;
                            loadVideoThumbs(startPosition, currentPosition);
                        } else if (videoBeanList.size() - 1 >= endPosition) {
                            // Otherwise thumbnails are loaded from the clip now at the deleted
                            // index up to the visible end, capped at the last list index.
                            loadVideoThumbs(currentPosition, endPosition);
                        } else {
                            loadVideoThumbs(currentPosition, videoBeanList.size() - 1);
                        }
                        // The clip now at currentPosition is loaded into the player, its title,
                        // track and thumbnail.
                        resetPlayerAndRefreshUi(currentPosition);
                        if (trackOption != null && mediaInfo != null) {
                            updateMapVisibility(trackOption.isExitTrackRecord(mediaInfo.file_time));
                        }
                    } else {
                        // No clips remain, so the screen closes.
                        playerVideoView.releasePlayer();
                        stopTrackPlay();
                        finish();
                    }
                    progressDialog.dismiss();
                    Toast.makeText(MyApplication.getInstance(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In landscape, back only leaves full screen and is consumed.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    playerVideoView.exitFullScreen();
                    playerVideoView.getMediaController().setTitle("");
                    return true;
                }
                // Otherwise pending autoplay, replay and player are stopped before the default
                // back handling.
                handler.removeCallbacks(delayPlayRunnable);
                stopTrackPlay();
                playerVideoView.releasePlayer();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isNoPlayVideoDirectly() {
        // Without media info or a resolution nothing is checked and nothing plays; false is
        // returned.
        if (mediaInfo == null) {
            return false;
        }
        String resolution = mediaInfo.resolution;
        if (TextUtils.isEmpty(resolution)) {
            return false;
        }
        // The height is the text after the last "x": "1920x1080" gives "1080".
        String height = resolution.substring(resolution.lastIndexOf("x") + 1, resolution.length());
        VideoBean bean = videoBeanList.get(currentPosition);
        // A clip that is not downloaded on a device whose online_play is 0 always gets the
        // online-play dialog. Resolution is not checked in that case.
        if (bean.getDownloadStatus() != FileBean.DownLoadStatus.COMPLETE_DOWNLOADED && CarControl.DeviceInfo.online_play == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getOnlinePlayAlertDialog().show();
                }
            });
            return true;
        }
        // && binds before ||, so streaming is blocked when height exceeds 1080, or height is 1080
        // at 60 fps. "2560x1440" is blocked, and "1920x1080" at 30 fps plays.
        if (bean.getDownloadStatus() != FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
            if (Integer.valueOf(height) > 1080 || Integer.valueOf(height) == 1080 && mediaInfo.fps == 60) {//超过1080p，2k，3k，4k屏蔽播放;1080p 60fps屏蔽播放
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getHighResolutionPlayAlertDialog().show();
                    }
                });
                return true;
            }
        }
        // Allowed: play now and end autoplay for this clip.
        startPlayVideoAndTrack();
        autoPlayPosition = -1;
        return false;
    }

    private void resetAdapterAndScrollToCurrentPosition() {
        // Reattaches the adapter 200 ms later, so the strip rebinds every item and scrolls back to
        // the current clip.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPosition < 0) {
                    return;
                }
                videoListRv.setAdapter(thumbnailListAdapter);
                videoListRv.scrollToPosition(currentPosition);
            }
        }, 200);
    }

}
