/*
 * Plays the clips of an album in a video player, with a horizontal thumbnail strip below and a map
 * that shows the GPS track recorded with each clip. A sticky PlayVideoDataEvent supplies the list,
 * and the chosen clip goes through updateTitleAndTrackAndThumbnail into drawTrack. drawTrack draws
 * the track either from a GPS file stored beside the download or from records matched by the
 * clip's creation time. Once drawing finishes, or when there is no track, delayPlay starts the
 * clip if it was picked for auto-play; a one-second timer then moves the car marker in step with
 * the player and updates the speed label. currentPosition and videoBeanList are shared by the main
 * thread and that timer thread. With Google maps, trackOption only exists after asynchronous map
 * setup has completed.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.event.PlayVideoDataEvent;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.media.PlayerController;
import cn.renlario.aonicardv.module.adpter.album.ThumbnailListAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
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
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.TimeFormatUtils;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.EditLayout;
import cn.renlario.aonicardv.widget.SlideSelectView;

import com.zhy.autolayout.utils.AutoUtils;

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

public class PlayVideoActivity extends BaseActivity implements View.OnClickListener,
        EditLayout.OnEditListener,
        MediaScannerConnection.OnScanCompletedListener, BaseTrackOption.OnTrackCallBack,
        MapSettingCompleteCallBack, SlideSelectView.OnScrollSelectListener,
        OnThumbnailListItemClickListener {
    @BindView(R.id.player)
    MediaPlayerVideoView playerVideoView;
    @BindView(R.id.rv_video_list)
    AutoScrollRecycleView videoListRv;
    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;
    @BindView(R.id.tv_right_text)
    TextView rightTv3;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rl_title)
    RelativeLayout titleRl;
    @BindView(R.id.ll_map_default_bg)
    LinearLayout mapDefaultBgLL;
    @BindView(R.id.rl_edit_layout)
    EditLayout editLayout;
    @BindView(R.id.tv_speed)
    TextView speedTv;
    /**
     * Null until a map is ready: set at once in initData for Gaode, and only in
     * mapSettingCompleted for Google; every track step checks it.
     */
    public BaseTrackOption trackOption;
    private ProgressDialog progressDialog;
    private DialogUtils dialogUtils;
    @BindView(R.id.rl_map_container)
    RelativeLayout mapContainerRl;
    private PlayerController playerController;
    private MapView mapView;
    private Handler handler;
    private DelayPlayRunnable delayPlayRunnable;
    /**
     * Index of the shown clip in videoBeanList; drops to -1 after the last remaining clip is
     * deleted.
     */
    private int currentPosition;
    private List<VideoBean> videoBeanList;
    private SlideSelectView slideSelectView;
    private ThumbnailListAdapter thumbnailListAdapter;
    /**
     * At most one timer runs at a time, because startTrackPlay always cancels the previous one
     * first.
     */
    private Timer trackPlayTimer;
    /**
     * Current car speed in km/h; it is converted to miles only when shown.
     */
    private float mSpeed = 0;
    /**
     * Index of the clip that should start by itself once its track is drawn; DelayPlayRunnable
     * sets it to -1 after starting, so later redraws of the same clip don't restart playback.
     */
    private int autoPlayPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; mapView is assigned only in initData, so that
        // override must already have run when super.onCreate returns, or mapView.onCreate below
        // would dereference null.
        setContentView(R.layout.activity_play_video);
        super.onCreate(savedInstanceState);
        mapView.onCreate(this, savedInstanceState);
        // Registering a sticky subscriber delivers the latest PlayVideoDataEvent straight away,
        // and that is what fills the list and loads the first clip.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        LogUtil.e("llcTest", "------------------:" + "playerVideoView");
        super.onResume();
        // The map and the player both get the activity lifecycle calls forwarded to them, here and
        // in onPause, onStop, onDestroy and onSaveInstanceState.
        mapView.onResume();
        playerVideoView.onResume();
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.recorder_album_loading_data_hint));
        progressDialog.setCancelable(false);
        handler = new Handler();
        delayPlayRunnable = new DelayPlayRunnable();
        playerController = new PlayerController(this);
        ProgressBar pb = new ProgressBar(this);
        playerVideoView.setMediaController(playerController);
        // A 150x150 spinner, centered over the video, serves as the buffering indicator.
        playerVideoView.setMediaBufferingIndicator(pb,
                new FrameLayout.LayoutParams(150, 150, Gravity.CENTER));
        AutoUtils.auto(pb);
    }

    @Override
    public void setListener() {
        editLayout.showSaveTrack(View.VISIBLE);
        editLayout.setOnEditListenr(this);
        playerController.setOnFullScreenClickListener(onFullScreenClickListener);
        playerController.setOnVideoBackListener(onVideoBackListener);
        playerController.setOnPlayStatusListener(onPlayStatusListener);
        playerVideoView.setOnCompletionListener(onCompletionListener);
        playerController.setOnPlayClickListener(playClickListener);
    }

    @Override
    public void initData() {
        editLayout.shareTv.setBackgroundResource(R.mipmap.share_enable_true);
        editLayout.deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
        // 1 selects Google maps, anything else Gaode
        if (MyApplication.typeMap == Constant.OfflineMapParam.GOOGLE_MAP) {
            mapView = new GoogleMapView(this, mapContainerRl, MyApplication.getLocationClient());
            mapView.mapSetting(this);
        } else {
            mapView = new GaodeMapView(this, mapContainerRl, MyApplication.getLocationClient());
            mapView.mapSetting(null);
            trackOption = new GaodeTrackOption(((GaodeMapView) mapView).getMap(), this);
        }
        mapView.setLocationEnable(false);
        videoListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL
                , false));
    }

    /**
     * With a track, the map and speed label are shown and the label is refreshed from mSpeed;
     * without one, a placeholder background takes the map's place and the speed is hidden.
     */
    private void updateMapVisibility(boolean isHaveTrack) {
        if (isHaveTrack) {
            mapContainerRl.setVisibility(View.VISIBLE);
            mapDefaultBgLL.setVisibility(View.GONE);
            speedTv.setVisibility(View.VISIBLE);
            setCurrentSpeed();
        } else {
            mapContainerRl.setVisibility(View.GONE);
            mapDefaultBgLL.setVisibility(View.VISIBLE);
            speedTv.setVisibility(View.GONE);
        }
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
        super.onDestroy();
        mapView.onDestroy();
        // The timer task posts work to this activity every second, so it is stopped here along
        // with the map.
        stopTrackPlay();
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.rl_back_to)
    public void back() {
        // The pending auto-start is removed before the player is released, so a delayed start
        // can't run against a released player.
        handler.removeCallbacks(delayPlayRunnable);
        playerVideoView.releasePlayer();
        stopTrackPlay();
        finish();
    }

    @OnClick(R.id.tv_speed)
    public void switchSpeedUnit() {
        setSpeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(PlayVideoDataEvent event) {
        videoBeanList = event.bean;
        // The starting clip comes from the "position" intent extra, 0 if absent, and it is also
        // marked for auto-play.
        currentPosition = getIntent().getIntExtra("position", 0);
        autoPlayPosition = currentPosition;
        slideSelectView = new SlideSelectView(this, videoListRv, 9, videoBeanList.size(),
                currentPosition);
        thumbnailListAdapter = new ThumbnailListAdapter(this, videoBeanList, slideSelectView);
        thumbnailListAdapter.setOnThumbnailListItemClickListener(this);
        videoListRv.addItemDecoration(new DividerItemDecoration(0));
        videoListRv.setAdapter(thumbnailListAdapter);
        slideSelectView.setOnScrollSelectListener(this);
        // The slide selector is laid over the thumbnail list and fills its container; it maps list
        // indices to adapter positions, as the delete code shows.
        listContainerFL.addView(slideSelectView, new FrameLayout.LayoutParams(-1, -1));

        String videoPath = videoBeanList.get(currentPosition).getPath();
        playerVideoView.setDataSource(videoPath);
        // This draws the track, and the end of that drawing triggers the first auto-play through
        // delayPlay.
        updateTitleAndTrackAndThumbnail(currentPosition);
    }

    @Override
    public void delete() {
        dialogUtils.getAlertDialog(this).setMessage(getString(R.string.play_delete_hint)).
                setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The GPS file derived from the video path is deleted as well, but only
                        // the video deletion decides whether the list and UI are updated.
                        String videoPath = videoBeanList.get(currentPosition).getPath();
                        File videoFile = new File(videoPath);
                        boolean isDeleteSuccess = videoFile.delete();
                        new File(DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoPath)).delete();
                        if (isDeleteSuccess) {
                            // Adapter positions come from slideSelectView and not straight from
                            // currentPosition; the range change rebinds every item after the
                            // removed one.
                            videoBeanList.remove(currentPosition);
                            int position = slideSelectView.getRealItemPosition(currentPosition);
                            int itemCount = slideSelectView.getRealItemCount(videoBeanList.size());
                            thumbnailListAdapter.notifyItemRemoved(position);
                            //将被删除item之后的item全部重新刷新绑定（position的值也重新绑定），防止position 错乱
                            thumbnailListAdapter.notifyItemRangeChanged(position, itemCount - position);
                            //删除成功后,更新分页中一页的数量
                            slideSelectView.setRightItemCount(videoBeanList.size());
                            // The scan result comes back in onScanCompleted, which sets the result
                            // code and closes the screen once the list is empty.
                            MediaScannerConnection.scanFile(PlayVideoActivity.this,
                                    new String[]{videoPath}, null, PlayVideoActivity.this);

                            // Deleting the last clip steps back one: with 3 clips and index 2
                            // deleted, size becomes 2 and currentPosition becomes 1. Deleting the
                            // only clip gives 0 == 0 and then -1, so no clip is reloaded.
                            if (currentPosition == videoBeanList.size()) {
                                currentPosition--;
                            }
                            LogUtil.e("llcTest0218", "--------删除----currentPosition---------:" + currentPosition);
                            if (currentPosition != -1) {
                                resetPlayerAndRefreshUi(currentPosition);
                                if (trackOption != null) {
                                    boolean isHaveTrack = trackOption.isExitTrackRecord(videoBeanList.get(currentPosition).getFileCreateTime());
                                    updateMapVisibility(isHaveTrack);

                                }
                            }
                            Toast.makeText(PlayVideoActivity.this, getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
    }

    @Override
    public void share() {
        // The track timer and the player are stopped before the editor opens, which receives the
        // path and resolution under the keys "video_url" and "video_resolution".
        stopTrackPlay();
        playerVideoView.releasePlayer();
        if (videoBeanList.get(currentPosition).getPath() != null) {
            ActivityUtils.jumpActivity(this, VideoEditActivity.class, new String[]{"video_url",
                    videoBeanList.get(currentPosition).getPath(), "video_resolution", videoBeanList.get(currentPosition).getResolution()});
        }
    }

    @Override
    public void saveTrack() {
        VideoBean videoBean = videoBeanList.get(currentPosition);
        // A saved track is a JPEG named after the clip in the track image folder; if that file
        // already exists a toast says so and nothing is saved.
        String path = TrackSaveManager.TRACK_IMAGE_DIR + "/" + videoBeanList.get(currentPosition).getName() + ".jpg";
        if (new File(path).exists()) {
            Toast.makeText(MyApplication.getInstance(), "轨迹已存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (trackOption == null || videoBean == null) {
            return;
        }
        final List<Location> locationList = trackOption.getLocationList();
        if (locationList == null || locationList.isEmpty()) {
            return;
        }
        LogUtil.e("llcTest1223", "--------saveTrack---locationList:" + locationList.size());
        // The camera is first zoomed to fit every recorded location, and the screenshot is taken
        // only after that camera move has finished, so the image covers the whole route.
        mapView.zoomByLocationList(locationList, new OnCameraUpdateListener() {
            @Override
            public void onCameraChangeFinish() {
                saveTrackImage(path, locationList, videoBean);
            }
        });
    }

    /**
     * Writes the screenshot as JPEG at quality 80 and builds a TrackInfoBean from distance,
     * creation time and duration. It then writes that info through TrackSaveManager along with a
     * ".map" file of the locations, and has the image scanned before the success toast.
     */
    private void saveTrackImage(final String path, final List<Location> locationList, final VideoBean videoBean) {
        mapView.getMapScreenShot(new OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                try {
                    LogUtil.e("llcTest1223", "--------saveTrack---saveTrackImage:");
                    // A null screenshot ends the save silently and writes no files.
                    if (bitmap == null) {
                        return;
                    }
                    File fileDir = new File(TrackSaveManager.TRACK_IMAGE_DIR);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    float distance = trackOption.getTrackDistance();
                    long time = DateUtils.getDate(videoBean.getFileCreateTime(), true, true, true,
                            true, 0).getTime();
                    // Duration is held in milliseconds and is cut down to whole seconds here, so
                    // the duration text below is also rounded down to the second.
                    int durationSeconds = (int) (videoBean.getDuration() / 1000);

                    FileOutputStream fos = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos); //80都是比较清晰的图片
                    fos.flush();
                    fos.close();
                    String durationText = TimeFormatUtils.formatTime((long) (durationSeconds * 1000));

                    String mapFilePath = TrackSaveManager.TRACK_IMAGE_DIR + "/"
                            + videoBeanList.get(currentPosition).getName() + ".map";

                    // Average speed is distance per second times 3600; for example a distance of 5
                    // over 600 s gives 5 / 600 * 3600 = 30. A zero duration gives 0 rather than a
                    // float division by zero.
                    TrackInfoBean infoBean = new TrackInfoBean(time, durationText, distance, durationSeconds > 0 ? distance / durationSeconds * 3600 : 0,
                            path, mapFilePath);
                    TrackSaveManager.saveTrackInfoToImage(path, infoBean);
                    TrackSaveManager.saveTrackInfo(mapFilePath, locationList);
                    MediaScannerConnection.scanFile(PlayVideoActivity.this,
                            new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    // The success toast is posted through runOnUiThread from the
                                    // scanner callback.
                                    runOnUiThread(new Runnable() {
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

    /**
     * A GPS file beside the download takes priority; otherwise the time records are drawn for the
     * window from creation time to creation time plus duration. When a track is drawn, playback
     * waits for onDrawComplete; with no track, delayPlay is called directly. If trackOption is
     * still null nothing happens here, and mapSettingCompleted calls this again later.
     */
    private void drawTrack() {
        stopTrackPlay();
        VideoBean videoBean = videoBeanList.get(currentPosition);
        if (trackOption != null) {
            boolean isHaveTrack = false;
            boolean isExistMap = trackOption.isExistMapFile(DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBean.getPath()));
            if (isExistMap) {
                isHaveTrack = true;
                editLayout.setSaveTrackEnable(true);
                updateMapVisibility(isHaveTrack);
                String gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBean.getPath());
                trackOption.drawTrackOfMap(gpsPath);
            } else {
                isHaveTrack = trackOption.isExitTrackRecord(videoBean.getFileCreateTime());
                updateMapVisibility(isHaveTrack);
                if (isHaveTrack) {
                    editLayout.setSaveTrackEnable(true);
                    // If the creation time can't be parsed into a date, no track is drawn and
                    // playback is not started from this path.
                    Date date = DateUtils.getDate(videoBean.getFileCreateTime(), true,
                            true, true, true, 0);
                    if (date != null) {
                        long startTime = date.getTime();
                        long endTime = startTime + videoBean.getDuration();
                        trackOption.drawTrack(startTime, endTime);
                    }
                } else {
                    delayPlay();
                }

            }

        }
    }

    private void delayPlay() {
        // Only the clip marked for auto-play starts (the first clip or a tapped thumbnail), not
        // one reached by scrolling. Removing the callback first keeps at most one start pending
        // when this runs twice, as it can after a thumbnail tap.
        if (autoPlayPosition == currentPosition) {
            handler.removeCallbacks(delayPlayRunnable);
            handler.postDelayed(delayPlayRunnable, 100);
        }
    }


    /**
     * Starts the player and the track timer together 100 ms after delayPlay, then clears the
     * auto-play mark.
     */
    class DelayPlayRunnable implements Runnable {
        @Override
        public void run() {
            if (playerVideoView != null) {
                playerVideoView.start();
                startTrackPlay();
                autoPlayPosition = -1;
            }
        }
    }

    PlayerController.OnFullScreenClickListener onFullScreenClickListener = new PlayerController.OnFullScreenClickListener() {
        @Override
        public void onFullScreenClick() {
            playerVideoView.fullScreen();
            // The clip name appears in the controller only while full screen; the back and
            // completion listeners clear it.
            playerController.setTitle(videoBeanList.get(currentPosition).getName());
        }
    };
    PlayerController.OnVideoBackListener onVideoBackListener = new PlayerController.OnVideoBackListener() {
        @Override
        public void back() {
            playerVideoView.exitFullScreen();
            playerController.setTitle("");
            // Leaving full screen rebinds the thumbnail strip and scrolls it back to the current
            // clip.
            resetAdapterAndScrollToCurrentPosition();
        }
    };
    PlayerController.OnPlayStatusListener onPlayStatusListener = new PlayerController.OnPlayStatusListener() {

        @Override
        public void onPlayStatus(int status) {
            if (status == 2) {
                playerController.setTitle("");
            }

        }
    };
    /**
     * Speed is kept in km/h; speed_uint 0 shows km/h, any other value miles per hour using a factor
     * of 0.62, so 100 km/h is shown as "62.00".
     */
    private void setCurrentSpeed() {
        String speedStr;
        if (SpUtils.getInt("speed_uint", 0) != 0) {
            speedStr = String.format("%.2f", (float) (mSpeed * 0.62)) + " " + getString(R.string.mile_hour);
        } else {
            speedStr = String.format("%.2f", mSpeed) + " " + getString(R.string.km_hour);
        }
        speedTv.setText(speedStr);
    }

    /**
     * Flips the stored unit and shows the speed in the new one.
     */
    private void setSpeed() {
        String speedStr;
        // The test is the reverse of setCurrentSpeed because it shows the unit being switched to:
        // with 0 stored and mSpeed 50, it shows "31.00" in miles per hour and stores 1.
        if (SpUtils.getInt("speed_uint", 0) == 0) {
            speedStr = String.format("%.2f", (float) (mSpeed * 0.62)) + " " + getString(R.string.mile_hour);
            SpUtils.putInt("speed_uint", 1);
        } else {
            speedStr = String.format("%.2f", mSpeed) + " " + getString(R.string.km_hour);
            SpUtils.putInt("speed_uint", 0);
        }
        speedTv.setText(speedStr);
    }

    /**
     * A cancelled Timer can't schedule again, so the field is cleared and startTrackPlay creates a
     * new one.
     */
    private void stopTrackPlay() {
        if (trackPlayTimer != null) {
            trackPlayTimer.cancel();
            trackPlayTimer = null;
        }
    }

    /**
     * The task runs on the timer thread right away and then every 1000 ms. On the main thread it
     * moves the car marker to the absolute time found by adding the player position in
     * milliseconds to the clip's creation time, so 15000 ms into a clip lands 15 s after that
     * time, and then it reads the speed at that point.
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
                // The list can shrink on the main thread while this runs, so the index is checked
                // and any leftover IndexOutOfBoundsException just skips this tick.
                if (currentPosition < 0 || currentPosition >= videoBeanList.size()) {
                    return;
                }
                final VideoBean videoBean;
                try {
                    videoBean = videoBeanList.get(currentPosition);
                } catch (IndexOutOfBoundsException e) {
                    return;
                }
                final Date date = DateUtils.getDate(videoBean.getFileCreateTime(), true,
                        true, true, true, 0);

                if (date != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playerVideoView != null) {
                                trackOption.playbackCarMoveTrack(date.getTime() + playerVideoView.getCurrentPosition());
                                mSpeed = (float) trackOption.getCurrentPlaybackCarSpeed();
                                setCurrentSpeed();
                            }

                        }
                    });
                }

            }
        }, 0, 1000);
    }

    /**
     * The counter is 1-based, so index 2 of 10 shows "3/10". Without a creation time the title
     * falls back to the clip name minus its extension ("clip.mp4" becomes "clip"); that name must
     * contain a dot, or substring gets -1 and throws.
     */
    private void updateTitle(int position) {
        String videoPathTime = videoBeanList.get(position).fileCreateTime;
        if (videoPathTime == null) {
            String videoName = videoBeanList.get(currentPosition).getName();
            videoPathTime = videoName.substring(0, videoName.lastIndexOf("."));
        }
        rightTv3.setText((position + 1) + "/" + videoBeanList.size());
        titleTv.setText(videoPathTime);
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        // Result code 200 tells the caller the album changed; only the delete path passes this
        // activity as the scan listener.
        setResult(200);
        if (videoBeanList.isEmpty()) {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Landscape means the player is full screen: back only leaves full screen and consumes
            // the key. In portrait, playback and the timer are stopped before the default handling
            // closes the screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerVideoView.exitFullScreen();
                playerVideoView.getMediaController().setTitle("");
                return true;
            } else {
                handler.removeCallbacks(delayPlayRunnable);
                stopTrackPlay();
                playerVideoView.releasePlayer();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void mapSettingCompleted() {
        // Reached only in the Google branch, which was the only one to pass this activity to
        // mapSetting; the track option needs the ready map, so the first drawTrack that actually
        // draws happens here.
        trackOption = new GoogleTrackOption(((GoogleMapView) mapView).getMap(), this);
        drawTrack();
    }

    @Override
    public void mapSettingError() {
        // With no map, the clip still auto-plays; startTrackPlay returns early because trackOption
        // stays null.
        delayPlay();
    }

    @Override
    public void onDrawComplete() {
        delayPlay();
    }

    @Override
    public void onItemSelected(int position) {
        if (position != currentPosition) {
            currentPosition = position;
            resetPlayerAndRefreshUi(currentPosition);
        }
    }

    /**
     * Save-track stays disabled until drawTrack finds a track, and the speed shows 0 until the
     * timer reports a real value.
     */
    public void updateTitleAndTrackAndThumbnail(int position) {
        editLayout.setSaveTrackEnable(false);
        drawTrack();
        mSpeed = 0;
        setCurrentSpeed();
        updateTitle(position);
        playerController.setThumbnail(videoBeanList.get(position).getPath());
    }

    @Override
    public void onItemClick(int position) {
        // A tapped thumbnail is marked for auto-play and the slider is moved to it. delayPlay is
        // called once more after the reload so the clip starts even while its track is still being
        // drawn.
        if (position != currentPosition) {
            currentPosition = position;
            autoPlayPosition = currentPosition;
            slideSelectView.setSelectItem(currentPosition);
            resetPlayerAndRefreshUi(currentPosition);
            delayPlay();
        }
    }

    PlayerController.OnPlayClickListener playClickListener = new PlayerController.OnPlayClickListener() {
        @Override
        public boolean onPlayClick() {
            LogUtil.e("llcTest", "---20191021---------:" + "onPlayClick");
            // Pressing play restarts the one-second track sync.
            startTrackPlay();
            return false;
        }
    };
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            playerVideoView.exitFullScreen();
            playerController.setTitle("");
            // At the end of a clip the speed is reset to 0 and the timer stops, so the marker
            // stays where playback ended.
            mSpeed = 0;
            setCurrentSpeed();
            stopTrackPlay();
            resetAdapterAndScrollToCurrentPosition();
        }
    };

    private void resetPlayerAndRefreshUi(int position) {
        // The old player is released before the new source is set; every clip switch, whether by
        // delete, scroll or tap, goes through here.
        playerVideoView.releasePlayer();
        playerVideoView.setDataSource(videoBeanList.get(position).getPath());
        updateTitleAndTrackAndThumbnail(position);
    }

    //当全屏播放完毕或者点击返回按钮时因轨迹原因滑动自动刷新下ui
    private void resetAdapterAndScrollToCurrentPosition() {
        // The 200 ms delay lets the full-screen exit finish first; resetting the same adapter
        // forces every thumbnail to rebind, and an index of -1 skips the step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = currentPosition;
                if (position >= 0) {
                    videoListRv.setAdapter(thumbnailListAdapter);
                    videoListRv.scrollToPosition(position);
                }
            }
        }, 200);
    }
}
