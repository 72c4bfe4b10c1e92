/*
 * ButterKnife-style binding for RecorderPlayVideoActivity. The constructor looks up its required
 * views by id, casts them and stores them in the activity's fields. It also attaches debounced
 * click listeners that call switchSpeedUnit and back. unbind clears those fields and listeners and
 * may be called only once.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.RecorderEditLayout;

public class RecorderPlayVideoActivity_ViewBinding implements Unbinder {
  private RecorderPlayVideoActivity target;

  /**
   * The clicked views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View speedView;

  private View backView;

  public RecorderPlayVideoActivity_ViewBinding(RecorderPlayVideoActivity target) {
    // Without an explicit root, views are searched under the window's decor view, so the content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecorderPlayVideoActivity_ViewBinding(final RecorderPlayVideoActivity target, View source) {
    this.target = target;

    target.rightTv3 = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'rightTv3'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.recorderEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_layout, "field 'recorderEditLayout'", RecorderEditLayout.class);
    target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
    target.mapDefaultBgLL = Utils.findRequiredViewAsType(source, R.id.ll_map_default_bg, "field 'mapDefaultBgLL'", LinearLayout.class);
    View view;
    // The view is found once and then cast for the field. The same reference also gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'speedTv' and method 'switchSpeedUnit'");
    target.speedTv = Utils.castView(view, R.id.tv_speed, "field 'speedTv'", TextView.class);
    speedView = view;
    // DebouncingOnClickListener drops a second click that comes too soon after the first, so a
    // quick double tap switches the unit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSpeedUnit();
      }
    });
    target.playerVideoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerVideoView'", MediaPlayerVideoView.class);
    target.videoListRv = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'videoListRv'", AutoScrollRecycleView.class);
    target.listContainerFL = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'listContainerFL'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    RecorderPlayVideoActivity target = this.target;
    // A null target means the bindings were already released, so a second unbind fails rather than
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightTv3 = null;
    target.titleTv = null;
    target.recorderEditLayout = null;
    target.mapContainerRl = null;
    target.mapDefaultBgLL = null;
    target.speedTv = null;
    target.playerVideoView = null;
    target.videoListRv = null;
    target.listContainerFL = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    speedView.setOnClickListener(null);
    speedView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
