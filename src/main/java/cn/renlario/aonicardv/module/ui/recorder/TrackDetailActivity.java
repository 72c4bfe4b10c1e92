/*
 * Shows the details of one recorded track (its image, duration, start time, mileage and average
 * speed) and lets the user share the image. The data arrive as a sticky TrackInfoEvent from
 * EventBus, which is registered in onCreate and unregistered in onDestroy. onMessageEvent fills
 * the views and keeps the image path that the share button uses later.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.event.TrackInfoEvent;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.widget.SharePopupwindow;
import cn.renlario.aonicardv.widget.ZoomImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right_image)
    TextView rightTv;

    private SharePopupwindow mSharePopWindow;

    @BindView(R.id.ziv_track)
    ZoomImageView trackZiv;
    @BindView(R.id.tv_mileage)
    TextView mileageTv;
    @BindView(R.id.tv_average_speed)
    TextView averageSpeedTv;
    @BindView(R.id.tv_speed_unit)
    TextView speedUnitTv;
    @BindView(R.id.tv_departure_ymd)
    TextView departureYmdTv;
    @BindView(R.id.tv_departure_hms)
    TextView departureHmsTv;
    @BindView(R.id.tv_duration)
    TextView durationTv;

    /**
     * type comes from the intent extra and is compared with "local"; trackImagePath is set by
     * onMessageEvent and stays null until an event arrives.
     */
    private String type, trackImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_track_detail);
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, and because the subscription is sticky, a
        // TrackInfoEvent posted before this screen opened is still delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initVariable() {
        type = getIntent().getStringExtra("type");
    }

    private void ShowImageShare(String fileUrl, String imagePath) {
        mSharePopWindow = null;
        // A new popup is built for every share and anchored on the ll_root view.
        mSharePopWindow = new SharePopupwindow(this, 0, fileUrl, imagePath, null, null, 0);
        mSharePopWindow.showPopupWindow(findViewById(R.id.ll_root));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        titleTv.setText(R.string.track_detail);

        rightTv.setBackgroundResource(R.mipmap.track_icon_share);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(TrackInfoEvent event) {
        TrackInfoBean bean = event.trackInfoBean;
        trackImagePath = bean.getTrackImagePath();
        trackZiv.setImageURI(Uri.fromFile(new File(trackImagePath)));

        String duration = bean.getDuration();
        // A five-character duration lacks the hour part, so it gets a "00:" prefix; for example
        // "12:34" becomes "00:12:34".
        if (duration.length() == 5) {
            duration = "00:" + duration;
        }
        durationTv.setText(duration);

        // The start time has its dashes turned into dots and is split at the space: the part
        // before the space goes to the date view and the part after it to the time view.
        String startTime = DateUtils.getDate(bean.getStartRecordTime(), true, true, true, true, 0);
        startTime = startTime.replaceAll("-", ".");
        String[] date = startTime.split(" ");
        departureYmdTv.setText(date[0]);
        departureHmsTv.setText(date[1]);

        String mileage = String.format("%.1f", bean.getMileage());
        String averageSpeed;
        // A stored speed_uint of 0, which is also the default, shows km/h; any other value
        // multiplies the speed by 0.62 for miles per hour, so 50.0 displays as 31.0. Mileage is
        // shown with one decimal in both cases and is not converted.
        if (SpUtils.getInt("speed_uint", 0) == 0) {
            averageSpeed = String.format("%.1f", bean.getAverageSpeed());
            speedUnitTv.setText(R.string.km_hour);
        } else {
            averageSpeed = String.format("%.1f", bean.getAverageSpeed() * 0.62);
            speedUnitTv.setText(R.string.mile_hour);
        }

        mileageTv.setText(mileage);
        averageSpeedTv.setText(averageSpeed);
    }

    @OnClick({R.id.tv_back})
    public void back() {
        finish();
    }

    @OnClick({R.id.tv_right_image})
    public void trackShare() {
        // The share button is disabled for 500 ms so that quick repeat taps do not open several
        // popups.
        rightTv.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rightTv.setEnabled(true);
            }
        }, 500);
        goShare(trackImagePath);
    }

    private void goShare(final String fileUrl) {
        File file = new File(fileUrl);
        // Nothing happens when the image file does not exist.
        if (file.exists()) {
            ShowImageShare(null, fileUrl);
        }
    }

    /**
     * Opens the main screen unless this screen was started with type "local".
     */
    private void closeShareByType() {
        if (!"local".equals(type)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
