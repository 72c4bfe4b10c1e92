/*
 * Connects RecorderActivity to its window. The constructor finds thirty-three views for the
 * activity's fields and attaches click handlers to twenty views, each handler calling one method
 * on the activity. Every view with a handler is also kept in a field here, because two of them
 * (back and location) have no activity field and unbind() needs each one to detach its listener.
 * Two methods serve two buttons each: recorderVideo() is called by the video and fullscreen-video
 * buttons, and takePhoto() by the photo and fullscreen-photo buttons. unbind() first nulls the
 * activity's fields, then clears each listener and the view held for it.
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
import cn.renlario.aonicardv.widget.VideoDirectLineView;

/**
 * Binds the views and click handlers by id; a missing or wrongly typed view throws.
 * unbind() nulls the fields and clears the listeners; a second unbind() throws.
 *
 * showAndHideOption is declared on the literal id 2131296558 (ll_recorder); it is bound through
 * R.id.ll_recorder here, as in RecorderHicamActivity.
 */
public class RecorderActivity_ViewBinding implements Unbinder {
  /**
   * The live marker: set by the constructor and nulled by unbind(), which refuses to run a second
   * time.
   */
  private RecorderActivity target;

  /**
   * One held view per click handler, twenty in all, set in the constructor in the same order
   * unbind() clears them.
   */
  private View recorderAlbumTvView;

  private View titleTvView;

  private View rightTvView;

  private View rightTv2View;

  private View realTimeTrafficTvView;

  private View videoTvView;

  private View speedTvView;

  private View takePhotoTvView;

  private View shareTvView;

  private View recorderLLView;

  private View trackRecordTvView;

  private View exitfullScreenTvView;

  private View fullScreenTvView;

  private View fullScreenMapTvView;

  private View soundRecordingMicTvView;

  private View soundRecordingVolumeTvView;

  private View fullscreenVideoTvView;

  private View fullscreenTakePhotoTvView;

  /**
   * backView and locationView are the only handles on those two views; the activity keeps no field
   * for them.
   */
  private View backView;

  private View locationView;

  /**
   * Looks up views under the window's decor view, so the activity's layout must already be set.
   */
  public RecorderActivity_ViewBinding(RecorderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click handlers below capture it.
   */
  public RecorderActivity_ViewBinding(final RecorderActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener: it is found once, cast for the
    // field, kept for unbind() and then given its handler.
    View view;
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'thumbIv'", ImageView.class);
    // The description names the field and the method, so an error for a missing view says which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_recorder_album, "field 'recorderAlbumTv' and method 'enterAlbum'");
    target.recorderAlbumTv = Utils.castView(view, R.id.tv_recorder_album, "field 'recorderAlbumTv'", TextView.class);
    recorderAlbumTvView = view;
    // Debounced, so clicks that come too close together call enterAlbum() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAlbum();
      }
    });
    // The title also works as a button: tapping it calls showLogDialog().
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'titleTv' and method 'showLogDialog'");
    target.titleTv = Utils.castView(view, R.id.tv_title, "field 'titleTv'", TextView.class);
    titleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogDialog();
      }
    });
    // Found under tv_right_image but cast to TextView, so the view there must be a TextView or a
    // subclass.
    view = Utils.findRequiredView(source, R.id.tv_right_image, "field 'rightTv' and method 'jumpRecorderSetting'");
    target.rightTv = Utils.castView(view, R.id.tv_right_image, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpRecorderSetting();
      }
    });
    // Kept as a plain View with no cast, so any view type under this id is accepted.
    target.mVRedDot = Utils.findRequiredView(source, R.id.v_red_dot, "field 'mVRedDot'");
    // Tapping rightTv2 calls discountLink().
    view = Utils.findRequiredView(source, R.id.tv_right_image2, "field 'rightTv2' and method 'discountLink'");
    target.rightTv2 = Utils.castView(view, R.id.tv_right_image2, "field 'rightTv2'", TextView.class);
    rightTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discountLink();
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
    // The map and progress views are bound without handlers.
    target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
    target.mapRl = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'mapRl'", RelativeLayout.class);
    target.recorderVideoPb = Utils.findRequiredViewAsType(source, R.id.pb_recorder_video, "field 'recorderVideoPb'", ProgressBar.class);
    // This button shares recorderVideo() with the fullscreen video button bound further down, so
    // both call the same method.
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'videoTv' and method 'recorderVideo'");
    target.videoTv = Utils.castView(view, R.id.tv_video, "field 'videoTv'", TextView.class);
    videoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recorderVideo();
      }
    });
    // Tapping the speed readout calls switchSpeedUnit().
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'speedTv' and method 'switchSpeedUnit'");
    target.speedTv = Utils.castView(view, R.id.tv_speed, "field 'speedTv'", TextView.class);
    speedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSpeedUnit();
      }
    });
    target.tvUrgent = Utils.findRequiredViewAsType(source, R.id.tv_urgent, "field 'tvUrgent'", TextView.class);
    // takePhoto() is also the handler of the fullscreen photo button.
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'takePhotoTv' and method 'takePhoto'");
    target.takePhotoTv = Utils.castView(view, R.id.tv_take_photo, "field 'takePhotoTv'", TextView.class);
    takePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    target.shareLL = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'shareLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'shareTv' and method 'share'");
    target.shareTv = Utils.castView(view, R.id.tv_share, "field 'shareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingIv'", ImageView.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleRl'", RelativeLayout.class);
    // The handler sits on a LinearLayout container, so a tap that no clickable child consumes
    // reaches showAndHideOption().
    view = Utils.findRequiredView(source, R.id.ll_recorder, "field 'recorderLL' and method 'showAndHideOption'");
    target.recorderLL = Utils.castView(view, R.id.ll_recorder, "field 'recorderLL'", LinearLayout.class);
    recorderLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAndHideOption();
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
    // Cast to VideoDirectLineView, so the view under this id must be that class or a subclass.
    target.lineVdlv = Utils.findRequiredViewAsType(source, R.id.vdlv_line, "field 'lineVdlv'", VideoDirectLineView.class);
    target.playerRootFl = Utils.findRequiredViewAsType(source, R.id.fl_player_root, "field 'playerRootFl'", FrameLayout.class);
    target.playerContainerFl = Utils.findRequiredViewAsType(source, R.id.fl_player_container, "field 'playerContainerFl'", FrameLayout.class);
    // The fullscreen option layout and the normal option layout below are both required, so the
    // layout must contain both at once.
    target.fullScreenOptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_fullscreen_option, "field 'fullScreenOptionLayout'", LinearLayout.class);
    // Leaving and entering fullscreen are separate buttons with separate methods.
    view = Utils.findRequiredView(source, R.id.tv_exit_fullscreen, "field 'exitfullScreenTv' and method 'exitFullScreen'");
    target.exitfullScreenTv = Utils.castView(view, R.id.tv_exit_fullscreen, "field 'exitfullScreenTv'", TextView.class);
    exitfullScreenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitFullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fullscreen, "field 'fullScreenTv' and method 'fullScreen'");
    target.fullScreenTv = Utils.castView(view, R.id.tv_fullscreen, "field 'fullScreenTv'", TextView.class);
    fullScreenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreen();
      }
    });
    target.recorderOptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_recorder_option, "field 'recorderOptionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_map, "field 'fullScreenMapTv' and method 'fullScreenMap'");
    target.fullScreenMapTv = Utils.castView(view, R.id.tv_fullscreen_map, "field 'fullScreenMapTv'", TextView.class);
    fullScreenMapTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreenMap();
      }
    });
    // The mic and volume buttons call optionSoundIn() and optionSoundVolume().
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
    // A second entry point to recorderVideo(); its listener is held apart, so both can be cleared.
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_video, "field 'fullscreenVideoTv' and method 'recorderVideo'");
    target.fullscreenVideoTv = Utils.castView(view, R.id.tv_fullscreen_video, "field 'fullscreenVideoTv'", TextView.class);
    fullscreenVideoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recorderVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_take_photo, "field 'fullscreenTakePhotoTv' and method 'takePhoto'");
    target.fullscreenTakePhotoTv = Utils.castView(view, R.id.tv_fullscreen_take_photo, "field 'fullscreenTakePhotoTv'", TextView.class);
    fullscreenTakePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    target.tvRecordnotication = Utils.findRequiredViewAsType(source, R.id.tv_record_notication, "field 'tvRecordnotication'", TextView.class);
    // A method-only binding: the view is found but not cast, and no activity field receives it, so
    // backView is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Bound like back: only the listener is attached, and locationView keeps the view for
    // unbind().
    view = Utils.findRequiredView(source, R.id.tv_location, "method 'locationMap'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationMap();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled.
    RecorderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any field is touched, so a second call fails the check above.
    this.target = null;

    // Only the references are dropped; the views stay in the window until it is torn down.
    target.thumbIv = null;
    target.recorderAlbumTv = null;
    target.titleTv = null;
    target.rightTv = null;
    target.mVRedDot = null;
    target.rightTv2 = null;
    target.realTimeTrafficTv = null;
    target.mapContainerRl = null;
    target.mapRl = null;
    target.recorderVideoPb = null;
    target.videoTv = null;
    target.speedTv = null;
    target.tvUrgent = null;
    target.takePhotoTv = null;
    target.shareLL = null;
    target.shareTv = null;
    target.loadingIv = null;
    target.titleRl = null;
    target.recorderLL = null;
    target.trackRecordTv = null;
    target.lineVdlv = null;
    target.playerRootFl = null;
    target.playerContainerFl = null;
    target.fullScreenOptionLayout = null;
    target.exitfullScreenTv = null;
    target.fullScreenTv = null;
    target.recorderOptionLayout = null;
    target.fullScreenMapTv = null;
    target.soundRecordingMicTv = null;
    target.soundRecordingVolumeTv = null;
    target.fullscreenVideoTv = null;
    target.fullscreenTakePhotoTv = null;
    target.tvRecordnotication = null;

    // Listeners are detached through the held views, which are the same objects the activity
    // fields pointed to, so no view calls into the activity after unbind().
    recorderAlbumTvView.setOnClickListener(null);
    recorderAlbumTvView = null;
    titleTvView.setOnClickListener(null);
    titleTvView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    rightTv2View.setOnClickListener(null);
    rightTv2View = null;
    realTimeTrafficTvView.setOnClickListener(null);
    realTimeTrafficTvView = null;
    videoTvView.setOnClickListener(null);
    videoTvView = null;
    speedTvView.setOnClickListener(null);
    speedTvView = null;
    takePhotoTvView.setOnClickListener(null);
    takePhotoTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    recorderLLView.setOnClickListener(null);
    recorderLLView = null;
    trackRecordTvView.setOnClickListener(null);
    trackRecordTvView = null;
    exitfullScreenTvView.setOnClickListener(null);
    exitfullScreenTvView = null;
    fullScreenTvView.setOnClickListener(null);
    fullScreenTvView = null;
    fullScreenMapTvView.setOnClickListener(null);
    fullScreenMapTvView = null;
    soundRecordingMicTvView.setOnClickListener(null);
    soundRecordingMicTvView = null;
    soundRecordingVolumeTvView.setOnClickListener(null);
    soundRecordingVolumeTvView = null;
    fullscreenVideoTvView.setOnClickListener(null);
    fullscreenVideoTvView = null;
    fullscreenTakePhotoTvView.setOnClickListener(null);
    fullscreenTakePhotoTvView = null;
    // back and location are cleared in the same way, although they never had an activity field.
    backView.setOnClickListener(null);
    backView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
