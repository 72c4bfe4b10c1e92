/*
 * Shows a video's thumbnail with a title field and, when the share action is pressed, uploads the
 * video to a share server and opens the share panel with the returned links. The video and
 * thumbnail paths arrive as intent extras and are kept in fields that every upload attempt reads.
 * share() chooses between reusing earlier links, showing a network hint, or starting an upload.
 * Every upload starts by posting MSG_UPLOAD_FILE to the handler, which calls beginToUploadFile.
 * Upload events update a progress dialog, retry through the same message on failure and store the
 * links on success. The process is steered to mobile data before uploading, and the video file is
 * deleted when the activity is destroyed.
 */
package cn.renlario.aonicardv.module.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.event.RequestMobileNetworkEvent;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.util.LanguageUtil;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.WiFiUtil;
import cn.renlario.aonicardv.util.ui.DialogProgressBar;
import cn.renlario.aonicardv.util.ui.UiTool;
import cn.renlario.httpcontrolutil.HttpFileUpload;
import cn.renlario.httpcontrolutil.SocketUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe 视频上传分享界面
 */
public class VideoShareActivity extends AutoLayoutActivity implements View.OnClickListener, PlatformActionListener {
    private String TAG = getClass().getSimpleName();

    /**
     * Message code that starts one upload attempt; share() sends it, and so does the failure
     * branch of the upload listener.
     */
    private static final int MSG_UPLOAD_FILE = 0x209;
    private DialogProgressBar dialogProgressBar = null;
    private TextView titleTv;
    private TextView rightTv;
    private TextView backTv;
    private ConnectivityManager connectivityManager;

    private EditText mTxtVideoUploadTitle = null;
    private ImageView mImgVideoUploadThumb = null;

    /**
     * Links from the last successful upload; once both are set, share() opens the share panel with
     * them instead of uploading again.
     */
    private String mShareImageUrl;
    private String mShareVideoUrl;

    private String filePath;
    private String thumbPath;

    /**
     * Counts attempts and failures together: the handler adds one per attempt and the failure
     * callback adds one per failure, and retrying stops once a failure brings it to 4 or more.
     */
    private int uploadNumber = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language code, "zh" when none is stored, wraps the base context before super
        // receives it, so resources load in that language.
        String lan = SpUtils.getString("app_lanuage", "zh");
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, lan));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mTxtVideoUploadTitle = (EditText) findViewById(R.id.txtVideoUploadTitle);
        mImgVideoUploadThumb = (ImageView) findViewById(R.id.imgVideoUploadThumb);

        titleTv = findViewById(R.id.tv_title);
        rightTv = findViewById(R.id.tv_right_text);
        backTv = findViewById(R.id.tv_back);

        titleTv.setText(R.string.title_activity_video_upload);
        rightTv.setText(R.string.share);
        rightTv.setOnClickListener(this);
        backTv.setOnClickListener(this);
        UiTool.setViewSize16x9(this, mImgVideoUploadThumb);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Called here so the process is steered to mobile data before any upload; share() calls it
        // again before each new upload.
        setNetworkToMobileNetwork();
        thumbPath = getIntent().getStringExtra("thumb_path");
        filePath = getIntent().getStringExtra("file_path");
        Glide.with(this)
                .load("file:///" + thumbPath)
                .into(mImgVideoUploadThumb);
        // Created once and reused by every upload attempt, so show, setText and dismiss all act on
        // this single dialog.
        dialogProgressBar = new DialogProgressBar(VideoShareActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any progress dialog still showing when the activity comes back to the foreground.
        dialogProgressBar.dismiss();
    }

    private void beginToUploadFile(final String filepath, String share_title, final String thumbpath) {
        Calendar calendar = Calendar.getInstance();
        // Names the upload by joining year, month (Calendar.MONTH is zero-based, hence +1), day,
        // 12-hour-clock hour, minute and second with no separators or zero padding, so each
        // single-digit field adds only one character.
        String curdate = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DATE) + calendar.get(Calendar.HOUR)
                + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND) + "";

        // The server base comes from the system property cardv.shareUrl, with a built-in default,
        // and "upload" is appended to it.
        HttpFileUpload upload = new HttpFileUpload(this, System.getProperty("cardv.shareUrl", "http://share.service.example/") + "upload", curdate, filepath, new HttpFileUpload.HttpFileUploadListener() {
            @Override
            public void OnEvent(int event_type, HttpFileUpload.HttpFileUploadResult result) {
                switch (event_type) {
                    case HttpFileUpload.HttpFileUploadEvent.HTTP_FILE_UPLOAD_START://开始上传
                        Log.e(TAG, "run: 开始上传");
                        // START can arrive again on a retry; the check stops an already visible
                        // dialog from being shown a second time.
                        if (!dialogProgressBar.isShowing()) {
                            dialogProgressBar.setText(getString(R.string.tip_upload_file_start));
                            dialogProgressBar.show();
                        }
                        break;
                    case HttpFileUpload.HttpFileUploadEvent.HTTP_FILE_UPLOAD_SUCCESS://上传完毕
                        // Resetting the counter and dropping any queued retry message ends the
                        // retry cycle on success.
                        uploadNumber = 0;
                        handler.removeMessages(MSG_UPLOAD_FILE);
                        Log.e(TAG, "run: 上传成功 ");
                        dialogProgressBar.dismiss();
                        if (result.rval >= 0) {
                            // A non-null local thumbnail path replaces the thumbnail URL from the
                            // server, so the share panel gets the local file.
                            if (null != thumbpath) {
                                result.thumb_url = thumbpath;
                            }
                            // If either link is missing nothing is shared and the stored links
                            // stay unchanged, so the next share() press uploads again.
                            if (TextUtils.isEmpty(result.thumb_url) || TextUtils.isEmpty(result.video_url)) {
                                return;
                            }
                            mShareVideoUrl = result.video_url;
                            mShareImageUrl = result.thumb_url;

                            ShareHelper.getInstance(VideoShareActivity.this).ShowVideoShare(share_title, mShareImageUrl, mShareVideoUrl, filepath, findViewById(R.id.layout_main_root), 1);
                        }
                        break;
                    case HttpFileUpload.HttpFileUploadEvent.HTTP_FILE_UPLOAD_FAIL://上传失败
                        // Trace from share(): the counter starts at 0 and the handler makes it 1
                        // before uploading. A failure makes it 2, still below 4, so a retry is
                        // queued, and the handler makes it 3. A second failure makes it 4, which
                        // shows the toast, so two attempts are made in all.
                        uploadNumber += 1;
                        if (uploadNumber < 4) {
                            Log.e(TAG, "run: 上传失败重新上传:" + uploadNumber);
                            handler.sendEmptyMessage(MSG_UPLOAD_FILE);
                        } else {
                            uploadNumber = 0;
                            handler.removeMessages(MSG_UPLOAD_FILE);
                            Log.e(TAG, "run: 上传失败弹出提示:" + uploadNumber);
                            Toast.makeText(getApplicationContext(), getString(R.string.tip_upload_file_fail), Toast.LENGTH_LONG).show();
                            dialogProgressBar.dismiss();
                        }
                        break;
                }
            }

            @Override
            public void OnUploadProgress(int progress) {
                Log.e(TAG, "OnUploadProgress: " + progress);
                // The label becomes the start text followed by the percentage; a progress of 42
                // gives the start text plus " 42%".
                dialogProgressBar.setText(getString(R.string.tip_upload_file_start) + " " + progress + "%");
            }
        });
        upload.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                share();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void share() {
        // When NetUtils reports a connected device, Wi-Fi is turned off before any branch below is
        // chosen.
        if (NetUtils.isConnectedDevices(this)) {
            WiFiUtil.getInstance(this).closeWifi();
        }

        // Links from an earlier successful upload are reused with the current title, so the video
        // is uploaded at most once while they are set.
        if (!TextUtils.isEmpty(mShareVideoUrl) && !TextUtils.isEmpty(mShareImageUrl)) {
            ShareHelper.getInstance(VideoShareActivity.this)
                    .ShowVideoShare(mTxtVideoUploadTitle.getText().toString(), mShareImageUrl, mShareVideoUrl, filePath, findViewById(R.id.layout_main_root), 1);
        } else if (NetUtils.getNetwork(this)) {
            Toast.makeText(this, getString(R.string.my_network_error), Toast.LENGTH_SHORT).show();
        } else if (NetUtils.isConnectedDevices(this) && !NetUtils.isMobileConnected(this)) {
            Toast.makeText(this, getString(R.string.open_mobile_network_hint), Toast.LENGTH_SHORT).show();
        } else {
            setNetworkToMobileNetwork();

            // Disabling the button for 500 ms stops repeated taps from queuing several uploads at
            // once.
            rightTv.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rightTv.setEnabled(true);
                }
            }, 500);

            // Starting from 0 gives each press a fresh set of retries; the failure branch shows
            // how the count runs.
            uploadNumber = 0;
            handler.sendEmptyMessage(MSG_UPLOAD_FILE);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so each
     * upload attempt starts on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPLOAD_FILE) {
                uploadNumber += 1;
                beginToUploadFile(filePath, mTxtVideoUploadTitle.getText().toString(), thumbPath);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * ShareSDK platform callbacks; onComplete, onError and onCancel all dismiss the progress
     * dialog, and only completion shows a toast.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        dialogProgressBar.dismiss();
        Log.e(TAG, "------------onComplete: ");
        Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video at filePath is removed when the activity is destroyed, whether or not it was
        // shared.
        File file = new File(filePath);
        file.delete();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        dialogProgressBar.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        dialogProgressBar.dismiss();
    }

    private void setNetworkToMobileNetwork() {
        // Process binding needs API 21; on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When NetUtils reports M or later and Wi-Fi is connected, the process is bound to the
            // mobile network held in SocketUtils, if one has been set. Otherwise a
            // RequestMobileNetworkEvent is posted on EventBus for a subscriber to handle.
            if (NetUtils.isVersionM() && NetUtils.isWifiConnected(this)) {
                if (SocketUtils.mobileNetwork != null) {
                    // From API 23 bindProcessToNetwork is used; the static
                    // setProcessDefaultNetwork serves API 21 and 22.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(SocketUtils.mobileNetwork);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(SocketUtils.mobileNetwork);
                    }
                }
            } else {
                EventBus.getDefault().post(new RequestMobileNetworkEvent());
            }
        }
    }
}
