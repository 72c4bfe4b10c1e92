/*
 * Connects RecorderHicamActivity's fields to views by id under a root view, and routes clicks on
 * twenty views to the activity's methods. Some buttons share a handler: both video buttons call
 * recorderVideo and both photo buttons call takePhoto, so the normal and full-screen controls act
 * alike. Three views are bound only for clicks and get no activity field. Each clickable view is
 * also kept in a private field, so unbind can remove its listener after the activity's fields are
 * nulled.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

import com.selnelor.camplayer.DoubleRtspView;

/**
 * Binds the views and click handlers by id; a missing or wrongly typed view throws.
 * unbind() nulls the fields and clears the listeners; a second unbind() throws.
 */
public class RecorderHicamActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null state is how a repeated unbind is detected.
   */
  private RecorderHicamActivity target;

  /**
   * Each of these fields holds a clickable view only so unbind can detach its listener; nothing
   * else reads them.
   */
  private View titleTvView;

  private View rightTv2View;

  private View recorderLLView;

  private View shareTvView;

  private View speedTvView;

  private View recorderAlbumTvView;

  private View videoTvView;

  private View trackRecordTvView;

  private View fullScreenTvView;

  private View exitfullScreenTvView;

  private View fullScreenMapTvView;

  private View fullscreenVideoTvView;

  private View realTimeTrafficTvView;

  private View takePhotoTvView;

  private View fullscreenTakePhotoTvView;

  private View soundRecordingMicTvView;

  private View soundRecordingVolumeTvView;

  private View rightImageLayoutView;

  private View locationView;

  private View recorderSettingView;

  public RecorderHicamActivity_ViewBinding(RecorderHicamActivity target) {
    // Uses the window's decor view as the search root, so every bound id must already be in the
    // activity's content when this runs, which means after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups search below source. The description strings feed only the exception messages, naming
   * the field or method whose view failed.
   */
  public RecorderHicamActivity_ViewBinding(final RecorderHicamActivity target, View source) {
    this.target = target;

    View view;
    // The title is both a field and a click target: findRequiredView fetches it once, castView
    // checks that it is a TextView, and the same view then gets the showLogDialog listener.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'titleTv' and method 'showLogDialog'");
    target.titleTv = Utils.castView(view, R.id.tv_title, "field 'titleTv'", TextView.class);
    titleTvView = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a quick
    // double tap triggers a handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogDialog();
      }
    });
    // Field-only lookups use findRequiredViewAsType, which finds the view and checks its type in
    // one step and attaches no listener.
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleRl'", RelativeLayout.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_right_image, "field 'rightTv'", TextView.class);
    // rightTv2 is clickable and calls discountLink, while its neighbour rightTv is a plain field
    // with no handler.
    view = Utils.findRequiredView(source, R.id.tv_right_image2, "field 'rightTv2' and method 'discountLink'");
    target.rightTv2 = Utils.castView(view, R.id.tv_right_image2, "field 'rightTv2'", TextView.class);
    rightTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discountLink();
      }
    });
    // The recorder container itself is clickable and calls showAndHideOption.
    view = Utils.findRequiredView(source, R.id.ll_recorder, "field 'recorderLL' and method 'showAndHideOption'");
    target.recorderLL = Utils.castView(view, R.id.ll_recorder, "field 'recorderLL'", LinearLayout.class);
    recorderLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAndHideOption();
      }
    });
    // The player view must be a DoubleRtspView from the camplayer library; any other view type at
    // hicam_drv throws.
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.hicam_drv, "field 'mPlayView'", DoubleRtspView.class);
    target.playerRootFl = Utils.findRequiredViewAsType(source, R.id.fl_player_root, "field 'playerRootFl'", FrameLayout.class);
    // The share view is the click target; shareLL, looked up below, is a separate field with no
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'shareTv' and method 'share'");
    target.shareTv = Utils.castView(view, R.id.tv_share, "field 'shareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'speedTv' and method 'switchSpeedUnit'");
    target.speedTv = Utils.castView(view, R.id.tv_speed, "field 'speedTv'", TextView.class);
    speedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSpeedUnit();
      }
    });
    target.shareLL = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'shareLL'", LinearLayout.class);
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'thumbIv'", ImageView.class);
    target.recorderVideoPb = Utils.findRequiredViewAsType(source, R.id.pb_recorder_video, "field 'recorderVideoPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_recorder_album, "field 'recorderAlbumTv' and method 'enterAlbum'");
    target.recorderAlbumTv = Utils.castView(view, R.id.tv_recorder_album, "field 'recorderAlbumTv'", TextView.class);
    recorderAlbumTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'videoTv' and method 'recorderVideo'");
    target.videoTv = Utils.castView(view, R.id.tv_video, "field 'videoTv'", TextView.class);
    videoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recorderVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_track_record, "field 'trackRecordTv' and method 'trackRecordOption'");
    target.trackRecordTv = Utils.castView(view, R.id.tv_track_record, "field 'trackRecordTv'", TextView.class);
    trackRecordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackRecordOption();
      }
    });
    // These four layouts are fields only; no click handler is attached to any of them.
    target.fullScreenOptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_fullscreen_option, "field 'fullScreenOptionLayout'", LinearLayout.class);
    target.recorderOptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_recorder_option, "field 'recorderOptionLayout'", LinearLayout.class);
    target.mapRl = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'mapRl'", RelativeLayout.class);
    target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
    // Entering and leaving full screen are two separate views with separate handlers, fullScreen
    // and exitFullScreen, and both stay bound whatever mode is showing.
    view = Utils.findRequiredView(source, R.id.tv_fullscreen, "field 'fullScreenTv' and method 'fullScreen'");
    target.fullScreenTv = Utils.castView(view, R.id.tv_fullscreen, "field 'fullScreenTv'", TextView.class);
    fullScreenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_fullscreen, "field 'exitfullScreenTv' and method 'exitFullScreen'");
    target.exitfullScreenTv = Utils.castView(view, R.id.tv_exit_fullscreen, "field 'exitfullScreenTv'", TextView.class);
    exitfullScreenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitFullScreen();
      }
    });
    // The full-screen map button has its own handler, fullScreenMap, which is distinct from
    // locationMap bound further down.
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_map, "field 'fullScreenMapTv' and method 'fullScreenMap'");
    target.fullScreenMapTv = Utils.castView(view, R.id.tv_fullscreen_map, "field 'fullScreenMapTv'", TextView.class);
    fullScreenMapTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreenMap();
      }
    });
    // Second binding to recorderVideo: the full-screen video button does exactly what tv_video
    // does, so any change to recorderVideo affects both buttons.
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_video, "field 'fullscreenVideoTv' and method 'recorderVideo'");
    target.fullscreenVideoTv = Utils.castView(view, R.id.tv_fullscreen_video, "field 'fullscreenVideoTv'", TextView.class);
    fullscreenVideoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recorderVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_time_traffic, "field 'realTimeTrafficTv' and method 'realTimeTraffic'");
    target.realTimeTrafficTv = Utils.castView(view, R.id.tv_real_time_traffic, "field 'realTimeTrafficTv'", TextView.class);
    realTimeTrafficTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.realTimeTraffic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'takePhotoTv' and method 'takePhoto'");
    target.takePhotoTv = Utils.castView(view, R.id.tv_take_photo, "field 'takePhotoTv'", TextView.class);
    takePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    // Like the video pair, the full-screen photo button shares takePhoto with tv_take_photo.
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_take_photo, "field 'fullscreenTakePhotoTv' and method 'takePhoto'");
    target.fullscreenTakePhotoTv = Utils.castView(view, R.id.tv_fullscreen_take_photo, "field 'fullscreenTakePhotoTv'", TextView.class);
    fullscreenTakePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    // The two sound views call different handlers: optionSoundIn for the microphone view and
    // optionSoundVolume for the volume view.
    view = Utils.findRequiredView(source, R.id.tv_sound_mic, "field 'soundRecordingMicTv' and method 'optionSoundIn'");
    target.soundRecordingMicTv = Utils.castView(view, R.id.tv_sound_mic, "field 'soundRecordingMicTv'", TextView.class);
    soundRecordingMicTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionSoundIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sound_volume, "field 'soundRecordingVolumeTv' and method 'optionSoundVolume'");
    target.soundRecordingVolumeTv = Utils.castView(view, R.id.tv_sound_volume, "field 'soundRecordingVolumeTv'", TextView.class);
    soundRecordingVolumeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionSoundVolume();
      }
    });
    // tvUrgent and tvRecordnotication are TextView fields with no handler; the names are used as
    // they stand because they must match the activity's field names.
    target.tvUrgent = Utils.findRequiredViewAsType(source, R.id.tv_urgent, "field 'tvUrgent'", TextView.class);
    // mVRedDot is typed as a plain View, so findRequiredView is used with no cast, and any view
    // type at v_red_dot is accepted.
    target.mVRedDot = Utils.findRequiredView(source, R.id.v_red_dot, "field 'mVRedDot'");
    target.tvRecordnotication = Utils.findRequiredViewAsType(source, R.id.tv_record_notication, "field 'tvRecordnotication'", TextView.class);
    // From here on, views are bound for clicks only: there is no activity field, and the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_right_image_layout, "method 'back'");
    rightImageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // tv_location calls locationMap and is held only in locationView; the settings view below
    // calls jumpRecorderSetting in the same way.
    view = Utils.findRequiredView(source, R.id.tv_location, "method 'locationMap'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recorder_setting, "method 'jumpRecorderSetting'");
    recorderSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpRecorderSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // Works on a local copy after nulling this.target, so a second call finds null and throws
    // instead of clearing twice.
    RecorderHicamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 31 view fields of the activity are nulled, including the player view and the red dot.
    target.titleTv = null;
    target.titleRl = null;
    target.rightTv = null;
    target.rightTv2 = null;
    target.recorderLL = null;
    target.mPlayView = null;
    target.playerRootFl = null;
    target.shareTv = null;
    target.speedTv = null;
    target.shareLL = null;
    target.thumbIv = null;
    target.recorderVideoPb = null;
    target.recorderAlbumTv = null;
    target.videoTv = null;
    target.trackRecordTv = null;
    target.fullScreenOptionLayout = null;
    target.recorderOptionLayout = null;
    target.mapRl = null;
    target.mapContainerRl = null;
    target.fullScreenTv = null;
    target.exitfullScreenTv = null;
    target.fullScreenMapTv = null;
    target.fullscreenVideoTv = null;
    target.realTimeTrafficTv = null;
    target.takePhotoTv = null;
    target.fullscreenTakePhotoTv = null;
    target.soundRecordingMicTv = null;
    target.soundRecordingVolumeTv = null;
    target.tvUrgent = null;
    target.mVRedDot = null;
    target.tvRecordnotication = null;

    // All 20 kept click views lose their listeners and are dropped. Skipping one would leave its
    // anonymous listener, and through it the activity, reachable from that view.
    titleTvView.setOnClickListener(null);
    titleTvView = null;
    rightTv2View.setOnClickListener(null);
    rightTv2View = null;
    recorderLLView.setOnClickListener(null);
    recorderLLView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    speedTvView.setOnClickListener(null);
    speedTvView = null;
    recorderAlbumTvView.setOnClickListener(null);
    recorderAlbumTvView = null;
    videoTvView.setOnClickListener(null);
    videoTvView = null;
    trackRecordTvView.setOnClickListener(null);
    trackRecordTvView = null;
    fullScreenTvView.setOnClickListener(null);
    fullScreenTvView = null;
    exitfullScreenTvView.setOnClickListener(null);
    exitfullScreenTvView = null;
    fullScreenMapTvView.setOnClickListener(null);
    fullScreenMapTvView = null;
    fullscreenVideoTvView.setOnClickListener(null);
    fullscreenVideoTvView = null;
    realTimeTrafficTvView.setOnClickListener(null);
    realTimeTrafficTvView = null;
    takePhotoTvView.setOnClickListener(null);
    takePhotoTvView = null;
    fullscreenTakePhotoTvView.setOnClickListener(null);
    fullscreenTakePhotoTvView = null;
    soundRecordingMicTvView.setOnClickListener(null);
    soundRecordingMicTvView = null;
    soundRecordingVolumeTvView.setOnClickListener(null);
    soundRecordingVolumeTvView = null;
    rightImageLayoutView.setOnClickListener(null);
    rightImageLayoutView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    recorderSettingView.setOnClickListener(null);
    recorderSettingView = null;
  }
}
