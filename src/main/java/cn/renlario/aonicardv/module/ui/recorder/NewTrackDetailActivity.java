/*
 * Shows one recorded trip: a map with its route drawn on it, plus mileage, average speed,
 * departure date and time, and duration. The map implementation (Google or Gaode) is chosen in
 * initData from MyApplication.typeMap, and the Activity's lifecycle steps are passed on to it. The
 * trip data arrives as a sticky TrackInfoEvent over EventBus after registration in onCreate.
 * Drawing needs both the trip and a track option. The Google track option only exists after the
 * asynchronous map setting callback, so drawTrack is called from both the event handler and that
 * callback, and whichever comes second does the drawing.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.event.TrackInfoEvent;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.module.map.location.GaodeMapView;
import cn.renlario.aonicardv.module.map.location.GoogleMapView;
import cn.renlario.aonicardv.module.map.location.MapSettingCompleteCallBack;
import cn.renlario.aonicardv.module.map.location.MapView;
import cn.renlario.aonicardv.module.map.track.BaseTrackOption;
import cn.renlario.aonicardv.module.map.track.GaodeTrackOption;
import cn.renlario.aonicardv.module.map.track.GoogleTrackOption;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.TimeFormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewTrackDetailActivity extends BaseActivity implements MapSettingCompleteCallBack,BaseTrackOption.OnTrackCallBack{
    @BindView(R.id.tv_title) TextView titleTv;
    @BindView(R.id.tv_right_image) TextView rightTv;
    @BindView(R.id.rl_map_track) RelativeLayout mapContainerRl;
    @BindView(R.id.tv_mileage) TextView mileageTv;
    @BindView(R.id.tv_average_speed) TextView averageSpeedTv;
    @BindView(R.id.tv_speed_unit) TextView speedUnitTv;
    @BindView(R.id.tv_departure_ymd) TextView departureYmdTv;
    @BindView(R.id.tv_departure_hms) TextView departureHmsTv;
    @BindView(R.id.tv_duration) TextView durationTv;

    private MapView mapView;
    /**
     * Null until a map is ready: set at once for Gaode, but for Google only in
     * mapSettingCompleted; drawTrack does nothing while it is null.
     */
    public BaseTrackOption trackOption;

    /**
     * Set by the sticky event; until then drawTrack skips drawing and the text views are not
     * filled.
     */
    private TrackInfoBean trackInfoBean;
    /**
     * Stays null until the event arrives, so tapping share before that does nothing beyond the
     * short button disable.
     */
    private String trackImagePath;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_track_detail);
        super.onCreate(savedInstanceState);
        // mapView is assigned only in initData, so that must already have run by this point or
        // this call throws a NullPointerException.
        mapView.onCreate(this, savedInstanceState);
        // EventBus hands a previously posted sticky TrackInfoEvent to onMessageEvent as soon as
        // this registers, so the map must already exist; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initVariable() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initData() {
        titleTv.setText(R.string.track_detail);
        rightTv.setBackgroundResource(R.mipmap.track_icon_share);

        // The Google map passes this activity as the callback and gets its track option later in
        // mapSettingCompleted; Gaode passes null and builds its track option immediately from its
        // map.
        if(MyApplication.typeMap==Constant.OfflineMapParam.GOOGLE_MAP){
            mapView = new GoogleMapView(this,mapContainerRl,MyApplication.getLocationClient());
            mapView.mapSetting(this);
        }else{
            mapView = new GaodeMapView(this,mapContainerRl,MyApplication.getLocationClient());
            mapView.mapSetting(null);
            trackOption = new GaodeTrackOption(((GaodeMapView)mapView).getMap(),this);
        }

        mapView.setLocationEnable(false);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TrackInfoEvent event) {
        trackInfoBean = event.trackInfoBean;
        // On the Gaode path the track option already exists, so this draws at once; on the Google
        // path trackOption may still be null here, and the later map callback draws instead.
        drawTrack();

        trackImagePath = trackInfoBean.getTrackImagePath();

        String duration = trackInfoBean.getDuration();
        // A five-character duration gets an hour field prefixed, e.g. "12:34" becomes "00:12:34",
        // so the display keeps one shape.
        if(duration.length()==5){
            duration = "00:"+duration;
        }
        durationTv.setText(duration);

        String s= DateUtils.getDate(trackInfoBean.getStartRecordTime(),true,true,true,true,0);

        // Dashes in the date become dots and the string is split at spaces: v[0] is the date part
        // and v[1] the time part, so the formatted date must contain a space.
        String[] v = s.replaceAll("-",".").split(" ");
        departureYmdTv.setText(v[0]);
        departureHmsTv.setText(v[1]);
        // The mileage is converted to Float and shown with one decimal, e.g. 12.345 becomes
        // "12.3".
        String mileage = String.format("%.1f", Float.valueOf(trackInfoBean.getMileage()));
        String averageSpeed;
        // A stored "speed_uint" of 0, which is also the default when unset, means km/h; any other
        // value means mph.
        if (SpUtils.getInt("speed_uint",0)==0){
            averageSpeed = String.format("%.1f", trackInfoBean.getAverageSpeed());
            speedUnitTv.setText(R.string.km_hour);
        }else {
            // km/h to mph
            averageSpeed = String.format("%.1f", trackInfoBean.getAverageSpeed()*0.62);
            speedUnitTv.setText(R.string.mile_hour);
        }
        mileageTv.setText(mileage);
        averageSpeedTv.setText(averageSpeed);
    }

    @OnClick({R.id.tv_back})
    public void back(){
        this.finish();
    }


    @OnClick(R.id.tv_right_image)
    public void trackShare(){
        // The share button is disabled for 500 ms so quick repeated taps cannot start several
        // shares.
        rightTv.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rightTv.setEnabled(true);
            }
        },500);
        if(trackImagePath!=null){
            ShareHelper.getInstance(NewTrackDetailActivity.this).ShowImageShare(null,trackImagePath,findViewById(R.id.ll_root));
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map receives each of onCreate, onResume, onSaveInstanceState, onPause, onStop and
        // onDestroy right after the Activity's own handling of that step.
        mapView.onResume();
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
        // Pairs with the register in onCreate so EventBus stops holding this Activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

//--------------------Map Setting Callback Start-------------------------------------------------

    @Override
    public void mapSettingCompleted() {
        // Only the Google branch of initData passes this activity as the map callback, so mapView
        // is a GoogleMapView here; drawTrack then draws if the trip event has already arrived.
        trackOption = new GoogleTrackOption(((GoogleMapView)mapView).getMap(),this);
        drawTrack();
    }

    @Override
    public void mapSettingError() {

    }

    @Override
    public void onDrawComplete() {

    }

//--------------------Map Setting Callback End----------------------------------------------------

    private void drawTrack(){
        LogUtil.e("llcTest", "---20191223---------drawTrack:");

        if (trackOption != null && trackInfoBean != null) {
                // A stored map path is drawn directly; otherwise the track is drawn from the
                // recorded time range.
                if(trackInfoBean.getMapPath()!=null){
                    LogUtil.e("llcTest", "---20191223---------getMapPath:" + trackInfoBean.getMapPath());
                    trackOption.drawTrack(trackInfoBean.getMapPath());
                }else{
                    LogUtil.e("llcTest", "---20191223---------else:");
                    long startTime = trackInfoBean.getStartRecordTime();
                    // TimeFormatUtils derives the end time from the start time and the duration
                    // text; a zero start or end skips drawing entirely.
                    long endTime = TimeFormatUtils.formatEndTime(startTime, trackInfoBean.getDuration());

                    if (startTime != 0 && endTime != 0) {
                        trackOption.drawTrack(startTime, endTime);
                    }
                }
        }
    }

}
