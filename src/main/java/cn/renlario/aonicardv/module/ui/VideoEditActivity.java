/*
 * Lets the user pick a segment of a video, at least 5 and at most 15 seconds, by combining a range
 * seek bar with a horizontally scrolling thumbnail strip, while a looping player previews the
 * choice. onCreate reads the intent extras, and getVideoParam measures the video, sizes the strip
 * and starts a frame-extraction thread whose results reach MainHandler and fill the adapter. The
 * seek bar covers at most 15 s, and scrolling the strip adds a time offset (scrollPos), so
 * leftProgress and rightProgress always hold absolute times in the video. A runnable repeating
 * every 500 ms refreshes the time labels and jumps playback back to leftProgress when it passes
 * rightProgress. Tapping next cuts and transcodes the range on a background thread, then opens the
 * music screen.
 */
package cn.renlario.aonicardv.module.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.VideoEditInfo;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.module.adpter.VideoEditAdapter;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.param.ParamManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DeviceUtils;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.LanguageUtil;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.ui.DialogProgressBar;
import cn.renlario.aonicardv.util.ui.ExtractFrameWorkThread;
import cn.renlario.aonicardv.util.ui.ExtractVideoInfoUtil;
import cn.renlario.aonicardv.util.UIUtil;
import cn.renlario.aonicardv.util.ui.UiTool;
import cn.renlario.aonicardv.widget.RangeSeekBar;
import cn.renlario.aoniplayer.AVProcess;

import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

public class VideoEditActivity extends AutoLayoutActivity implements View.OnClickListener {

    private static String TAG = "yD";
    /*最大裁剪时长15秒*/
    private static final long MAX_CUT_DURATION = 15 * 1000L;
    private TextView nextTv, titleTv, backTv, durationTv;
    private MediaPlayerVideoView videoEditVpv;
    /**
     * _video_url and video_resolution come from the intent and feed the player and the transcoder;
     * type is only passed on to the next screen; dstVideoPath is set by nextToShare.
     */
    private String _video_url = null, type = null, dstVideoPath, video_resolution;
    private DialogProgressBar dialogProgressBar = null;
    /**
     * True while the transcoding thread runs. It is volatile because that thread writes it and
     * onResume reads it on the UI thread, skipping playback resume while set.
     */
    private volatile boolean busy = false;
    private ExtractFrameWorkThread mExtractFrameWorkThread = null;
    private RecyclerView mRecyclerView = null;
    private LinearLayout seekBarLayout = null;
    private RangeSeekBar seekBar = null;
    private VideoEditAdapter videoEditAdapter = null;
    private int thumbnailsCount = 0;
    private static final int mScrollMargin = 1;
    /**
     * mMinCutDuration is handed to the seek bar as the shortest allowed selection, 5 s.
     */
    private long videoDuration = 1, mMinCutDuration = 5 * 1000L;
    private static final int MAX_COUNT_RANGE = 5;  //seekBar的区域内一共有5个画面
    private int mScrollWidth = 0;
    /**
     * Milliseconds of video per pixel of the whole thumbnail strip, used to turn a scroll offset
     * into a time offset.
     */
    private float averageMsPx = 0;
    private TextView txtCutStartTime = null, txtCutCurTime = null, txtCutEndTime = null;
    //转码
    public String transcode_video_path = ParamManager.TRANS_CODE_VIDEO_TMP_DIR + "cut.mp4";
    /**
     * Stays null until the first extracted thumbnail with a path arrives in MainHandler.
     */
    public String transcode_thumb_path = null;

    /**
     * Records whether the last onScrolled event moved at least the touch slop.
     * onScrollStateChanged uses it to decide whether to stop the progress runnable.
     */
    private boolean isOverScaledTouchSlop = false;
    /**
     * leftProgress and rightProgress are absolute ms in the video (seek bar value plus scrollPos);
     * curProgress is the last polled playback position; scrollPos is the strip's scroll expressed
     * in ms.
     */
    private long leftProgress = 0, rightProgress = 0, curProgress = 0, scrollPos = 0;
    private int mScaledTouchSlop = 0;
    /**
     * Strip offset at the last scroll that passed the slop check. It is deliberately not updated
     * for small moves.
     */
    private int lastScrollX = 0;
    private boolean isSeeking = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The UI language is read from preferences, defaulting to "zh", and applied to the base
        // context before the activity inflates anything.
        String lanuageType = SpUtils.getString("app_lanuage", "zh");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, lanuageType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.e("--------------", "----------------------onCreate-");
        super.onCreate(savedInstanceState);
        // The status bar is tinted only on API levels above 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // 设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.bg_status_bar));
        }
        setContentView(R.layout.activity_video_edit);
        videoEditVpv = (MediaPlayerVideoView) findViewById(R.id.vpv_video_edit);
        durationTv = (TextView) findViewById(R.id.tv_duration);
        nextTv = (TextView) findViewById(R.id.tv_next);
        titleTv = (TextView) findViewById(R.id.tv_title);
        backTv = (TextView) findViewById(R.id.tv_back);
        titleTv.setText(getString(R.string.title_activity_video_edit));
        nextTv.setOnClickListener(this);
        backTv.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.id_rv);
        seekBarLayout = (LinearLayout) findViewById(R.id.id_seekBarLayout);
        txtCutStartTime = (TextView) findViewById(R.id.txtCutStartTime);
        txtCutCurTime = (TextView) findViewById(R.id.txtCutCurTime);
        txtCutEndTime = (TextView) findViewById(R.id.txtCutEndTime);
        // The progress dialog shown during transcoding; keylistener stops the back key from
        // closing it.
        dialogProgressBar = new DialogProgressBar(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogProgressBar.setOnKeyListener(keylistener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        _video_url = getIntent().getStringExtra("video_url");
        type = getIntent().getStringExtra("type");
        video_resolution = getIntent().getStringExtra("video_resolution");
        // Player, adapter and seek bar are set up only when the video could be measured; on
        // failure the screen stays empty and seekBar remains null.
        if (getVideoParam(_video_url) >= 0) {
            // The labels first show 00:00 to 00:15; the progress runnable soon replaces them with
            // the real leftProgress/rightProgress.
            updateCutTime(0, MAX_CUT_DURATION);
            // Item width is a fifth of mScrollWidth, so five thumbnails fill the visible strip.
            // mScrollWidth is only known after getVideoParam, hence this order.
            videoEditAdapter = new VideoEditAdapter(this, mScrollWidth / MAX_COUNT_RANGE);
            mRecyclerView.setAdapter(videoEditAdapter);
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            // Duration as mm:ss, e.g. 83500 ms gives 01:23.
            durationTv.setText(String.format("%02d:%02d", (videoDuration / (60 * 1000)), (videoDuration / 1000) % 60));
            // Player sized to full screen width at 16:9, e.g. a width of 1080 gives a height of
            // 607.
            videoEditVpv.setVideoSize(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().widthPixels * 9 / 16);
            videoEditVpv.setDataSource(_video_url);
            videoEditVpv.setMediaController(null);
            videoEditVpv.setLooping(true);
            videoEditVpv.start();
            // The bar never spans more than 15 s. Later parts of a longer video are reached by
            // scrolling the strip, which shifts both ends by scrollPos.
            if (videoDuration > MAX_CUT_DURATION) {   //裁剪范围是15秒
                seekBar = new RangeSeekBar(this, 0L, MAX_CUT_DURATION);
                seekBar.setSelectedMinValue(0L);
                seekBar.setSelectedMaxValue(MAX_CUT_DURATION);
            } else {
                seekBar = new RangeSeekBar(this, 0L, videoDuration);
                seekBar.setSelectedMinValue(0L);
                seekBar.setSelectedMaxValue(videoDuration);
            }
            seekBar.setMin_cut_time(mMinCutDuration);
            seekBar.setNotifyWhileDragging(true);
            seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
            seekBarLayout.addView(seekBar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While transcoding, playback is not resumed, because the player was stopped for the cut.
        if (!busy) {
            Log.e(TAG, "onResume: ");
            videoResume();
        }
        UiTool.setScreenKeepOn(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoEditVpv != null) {
            Log.e(TAG, "onDestroy: ");
            videoEditVpv.releasePlayer();
        }
        // Stops the 500 ms poller so it does not keep posting after the activity is gone.
        handler.removeCallbacks(run);
        UiTool.setCancelScreenKeepOn(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                //跳转界面之前进行视频转码
                dialogProgressBar.dismiss();
                dialogProgressBar.setText(getString(R.string.tip_transcode_start));
                dialogProgressBar.show();
                if (!TextUtils.isEmpty(_video_url)) {
                    // Playback is stopped before the source file is read for transcoding.
                    videoEditVpv.stopPlayback();
                }
                startVideoHandler();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoEditVpv.onPause();
    }

    /**
     * A first press of the back key is always consumed (returns true), so the dialog cannot be
     * cancelled by back; other keys and repeats are left to default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
            if (arg1 == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (dialogProgressBar != null && dialogProgressBar.isShowing() == true) {
                }
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 文件转码
     */
    private void startVideoHandler() {
        // Runs the cut off the UI thread. The range is passed in whole seconds, truncated, e.g.
        // 12700 to 27900 ms becomes 12 to 27.
        new Thread(new Runnable() {
            @Override
            public void run() {
                busy = true;
                Log.d(TAG, "run: 开始转码");
                // The temporary transcode directory is created if it is missing, before writing
                // cut.mp4 into it.
                File file = new File(ParamManager.TRANS_CODE_VIDEO_TMP_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }
                AVProcess.cut_transcode(_video_url, (int) (leftProgress / 1000), (int) (rightProgress / 1000),
                        transcode_video_path, video_resolution);
                Log.d(TAG, "run: 转码结束");
                busy = false;
                // Continues on the UI thread via runOnUiThread.
                nextToEdit();
            }
        }).start();
    }

    /**
     * Opens the music screen with the transcoded file, the first thumbnail and type, then finishes
     * so back does not return to this editor.
     */
    private void nextToEdit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogProgressBar.dismiss();
                Intent intent = new Intent(VideoEditActivity.this, AddMusicToVideoActivity.class);
                intent.putExtra("file_path", transcode_video_path);
                intent.putExtra("thumb_path", transcode_thumb_path);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Called once the media scanner has indexed the copied file; it then opens the share screen
     * from the UI thread.
     */
    MediaScannerConnection.OnScanCompletedListener onScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {

        @Override
        public void onScanCompleted(String path, Uri uri) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dialogProgressBar.dismiss();
                    // The array alternates keys and values: file_path, thumb_path and type, each
                    // followed by its value.
                    String[] strings = new String[6];
                    //Take Video
                    strings[0] = "file_path";
                    strings[1] = dstVideoPath;
                    //Video Thumb
                    strings[2] = "thumb_path";
                    strings[3] = transcode_thumb_path;
                    //Folder/Event
                    strings[4] = "type";
                    strings[5] = type;
                    ActivityUtils.jumpActivity(VideoEditActivity.this, VideoShareActivity.class, strings);
                    finish();
                }
            });
        }
    };

    /**
     * Copies the cut file into NORMAL_VIDEO_PATH under a name built from the current time, then
     * asks the media scanner to index it; onScanCompletedListener continues from there. A failed
     * copy is only logged, and the scan is still requested.
     */
    private void nextToShare(String cutVideoPath) {
        LogUtil.e("ldm", "----------cutVideoPath-----:" + cutVideoPath);
        long millis = new Date().getTime();
        String dstFileName = DateUtils.getDate(millis, true, true, true, true, 2);
        dstVideoPath = DownLoadManager.NORMAL_VIDEO_PATH + "/" + dstFileName + ".mp4";

        try {
            FileUtils.writeFile(dstVideoPath, new FileInputStream(cutVideoPath));
        } catch (IOException e) {
            LogUtil.e("ldm", "----------e-----:" + e.getMessage());
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{dstVideoPath}, null, onScanCompletedListener);
    }

    /**
     * 获取视频时长，和判断能否读取帧索引
     *
     * @param videoPath
     * @return 0,能获取帧索引，取到时长； -1，不能获取帧索引
     */
    private int getVideoParam(String videoPath) {
        int result = -1;
        try {
            ExtractVideoInfoUtil extractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
            // Duration in ms as reported by ExtractVideoInfoUtil.
            videoDuration = Long.valueOf(extractVideoInfoUtil.getVideoLength());  //时长
            extractVideoInfoUtil.release();  //release，后面不会用到这个方式去获取缩略图
            // Visible strip width is the screen width minus the margin on both sides.
            mScrollWidth = UIUtil.getScreenWidth(this) - UIUtil.dip2px(this, mScrollMargin * 2);
            int scrollWidth;
            // A short video gets five thumbnails that fill the strip, and the selection covers all
            // of it. A longer one gets a count proportional to its length, e.g. 60 s gives
            // 60000/15000 = 4.0, times 5 = 20 thumbnails, a strip four screens wide, and an
            // initial 15 s selection.
            if (videoDuration <= MAX_CUT_DURATION) {
                thumbnailsCount = MAX_COUNT_RANGE;
                rightProgress = videoDuration;
                scrollWidth = mScrollWidth;
            } else {
                float totalCount = videoDuration * 1.0f / MAX_CUT_DURATION;
                thumbnailsCount = (int) (totalCount * MAX_COUNT_RANGE);// 计算出 中所有的缩略图数量
                rightProgress = MAX_CUT_DURATION;
                int size = mScrollWidth / MAX_COUNT_RANGE;
                scrollWidth = size * thumbnailsCount;
            }
            // For example, 60000 ms over 20 items of 200 px (4000 px) gives 15 ms per pixel.
            averageMsPx = videoDuration * 1.0f / scrollWidth * 1.0f;
            // Platform touch slop, used to ignore tiny strip movements.
            mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

            //初始化工作线程
            mExtractFrameWorkThread = new ExtractFrameWorkThread(mScrollWidth / MAX_COUNT_RANGE, DeviceUtils.dip2px(this,55), mUIHandler,
                    videoPath, ParamManager.ThumbnailTmpDir, 0L, videoDuration, thumbnailsCount);
            // The worker extracts thumbnailsCount frames between 0 and the full duration, each one
            // item wide and 55dp high, into the thumbnail temp dir, and posts each to mUIHandler.
            mExtractFrameWorkThread.start();
            result = 0;
        } catch (Exception e) {
            Log.e(TAG, "getVideoThumbNails: " + e.getMessage());
            result = -1;
        }
        return result;
    }

    /**
     * Receives extracted frames on the looper of the thread that builds the activity. The weak
     * reference lets a message arriving after destruction be dropped.
     */
    private class MainHandler extends Handler {
        private final WeakReference<VideoEditActivity> mActivity;

        MainHandler(VideoEditActivity activity) {
            mActivity = new WeakReference<VideoEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoEditActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Each message carries one extracted VideoEditInfo. The first one with a non-null
                // path becomes the thumbnail passed to the next screen.
                case ExtractFrameWorkThread.MSG_SAVE_SUCCESS:
                    if (activity.videoEditAdapter != null) {
                        VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                        if (transcode_thumb_path == null && videoEditInfo.path != null) {
                            transcode_thumb_path = videoEditInfo.path;//记录下第一张缩略图的path
                        }
                        activity.videoEditAdapter.addItemVideoInfo(videoEditInfo);
                    }
                    break;
            }
        }
    }

    /**
     * Pixel offset of the strip, assuming equal item widths, e.g. first visible item 3, width 200
     * and left -50 give 650. At rest at the start, item 0 sits at the margin, so the result is
     * minus the margin.
     */
    private int getScrollXDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int itemWidth = firstVisibleChildView.getWidth();
        return (position) * itemWidth - firstVisibleChildView.getLeft();
    }

    //获取当前的播放进度
    private Handler handler = new Handler();
    /**
     * Polls playback every 500 ms and reposts itself; each stop path must call removeCallbacks.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            videoProgressUpdate();
            handler.postDelayed(run, 500);
        }
    };

    private void videoProgressUpdate() {
        curProgress = videoEditVpv.getCurrentPosition();
        updateCutTime(leftProgress, rightProgress);
        // Compared in whole seconds, so playback loops once it reaches the second of
        // rightProgress, e.g. right 15900 and current 15000 both give 15.
        if (curProgress/1000 >= rightProgress/1000) { //循环
            videoEditVpv.seekTo(leftProgress);
        }
    }

    //视频暂停播放
    private void videoPause() {
        videoEditVpv.pause();
        handler.removeCallbacks(run);
        Log.d(TAG, "----videoPause----->>>>>>>");
    }

    //视频恢复播放
    private void videoResume() {
        Log.d(TAG, "----videoResume----->>>>>>>");
        // Removing before posting keeps only one poller chain alive.
        videoEditVpv.resume();
        handler.removeCallbacks(run);
        handler.post(run);
    }

    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            // Bar values are relative to the visible window, so the strip offset is added to get
            // video times.
            leftProgress = minValue + scrollPos;
            rightProgress = maxValue + scrollPos;
            switch (action) {
                // Down pauses the preview, move seeks to the dragged thumb to show that frame, and
                // up resumes and replays from the new start.
                case MotionEvent.ACTION_DOWN:
                    videoPause();
                    handler.removeCallbacks(run);
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateCutTime(leftProgress, rightProgress);
                    videoEditVpv.seekTo(pressedThumb == RangeSeekBar.Thumb.MIN ? leftProgress : rightProgress);
                    break;
                case MotionEvent.ACTION_UP:
                    videoResume();
                    handler.removeCallbacks(run);
                    handler.post(run);
                    videoEditVpv.seekTo(leftProgress);
                    break;
            }
        }
    };

    /**
     * 滑动到区域外时，滑动监听
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, polling restarts. While scrolling, it is stopped only if the
            // last move passed the slop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isSeeking = false;
                handler.removeCallbacks(run);
                handler.post(run);
            } else {
                isSeeking = true;
                if (isOverScaledTouchSlop) {
                    handler.removeCallbacks(run);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isSeeking = false;
            int scrollX = getScrollXDistance();
            // Moves under the slop are ignored without updating lastScrollX, so small moves add up
            // until they exceed it.
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                isOverScaledTouchSlop = false;
                return;
            }
            isOverScaledTouchSlop = true;
            Log.d(TAG, "-------scrollX:>>>>>" + scrollX);
            // Equal to minus the margin only when the strip is at its start, so the offset resets
            // to zero.
            if (scrollX == -UIUtil.dip2px(VideoEditActivity.this, mScrollMargin)) {
                scrollPos = 0;
                leftProgress = seekBar.getSelectedMinValue();
                rightProgress = seekBar.getSelectedMaxValue();
                updateCutTime(leftProgress, rightProgress);
            } else {
                handler.removeCallbacks(run);
                isSeeking = true;
                // For example, a 3 px margin, scrollX 997 and 15 ms/px give (3 + 997) × 15 = 15000
                // ms added to both ends.
                scrollPos = (long) (averageMsPx * (UIUtil.dip2px(VideoEditActivity.this, mScrollMargin) + scrollX));
                leftProgress = seekBar.getSelectedMinValue() + scrollPos;
                rightProgress = seekBar.getSelectedMaxValue() + scrollPos;
                updateCutTime(leftProgress, rightProgress);
                videoEditVpv.seekTo(leftProgress);
            }
            lastScrollX = scrollX;
        }
    };
    private final MainHandler mUIHandler = new MainHandler(this);

    /**
     * 更新裁剪时间，
     *
     * @param left
     * @param right
     */
    private void updateCutTime(long left, long right) {
        // Times are shown as mm:ss with hours dropped by the % 3600; the middle label is the
        // selection length. For example, left 75000 and right 90000 give 01:15, 00:15 and 01:30.
        long leftMs = left / 1000;
        long curMs = (right - left) / 1000;
        long rightMs = right / 1000;
        txtCutStartTime.setText(String.format("%02d:%02d", (leftMs % 3600) / 60, (leftMs % 3600) % 60));
        txtCutCurTime.setText(String.format("%02d:%02d", (curMs % 3600) / 60, (curMs % 3600) % 60));
        txtCutEndTime.setText(String.format("%02d:%02d", (rightMs % 3600) / 60, (rightMs % 3600) % 60));
    }
}
