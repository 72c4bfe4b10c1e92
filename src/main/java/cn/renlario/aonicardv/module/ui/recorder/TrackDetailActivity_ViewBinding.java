/*
 * Binds the views of TrackDetailActivity for Butter Knife and wires two clicks through debouncing
 * listeners: the share view calls trackShare and the back view calls back. The one-argument
 * constructor searches the window's decor view. unbind clears every bound field and both
 * listeners.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.ZoomImageView;

public class TrackDetailActivity_ViewBinding implements Unbinder {
  private TrackDetailActivity target;

  private View rightImageView;

  private View backView;

  public TrackDetailActivity_ViewBinding(TrackDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrackDetailActivity_ViewBinding(final TrackDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // This view is both the rightTv field and the trackShare click target, so it is found once as
    // a plain View, cast to TextView, and kept in rightImageView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_right_image, "field 'rightTv' and method 'trackShare'");
    target.rightTv = Utils.castView(view, R.id.tv_right_image, "field 'rightTv'", TextView.class);
    rightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackShare();
      }
    });
    target.trackZiv = Utils.findRequiredViewAsType(source, R.id.ziv_track, "field 'trackZiv'", ZoomImageView.class);
    target.mileageTv = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mileageTv'", TextView.class);
    target.averageSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_average_speed, "field 'averageSpeedTv'", TextView.class);
    target.speedUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'speedUnitTv'", TextView.class);
    target.departureYmdTv = Utils.findRequiredViewAsType(source, R.id.tv_departure_ymd, "field 'departureYmdTv'", TextView.class);
    target.departureHmsTv = Utils.findRequiredViewAsType(source, R.id.tv_departure_hms, "field 'departureHmsTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'durationTv'", TextView.class);
    // The back view is only a click target, so no field is assigned; backView keeps it so that
    // unbind can remove the listener.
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
    TrackDetailActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rightTv = null;
    target.trackZiv = null;
    target.mileageTv = null;
    target.averageSpeedTv = null;
    target.speedUnitTv = null;
    target.departureYmdTv = null;
    target.departureHmsTv = null;
    target.durationTv = null;

    // Removing the click listeners stops taps from reaching the activity after unbind.
    rightImageView.setOnClickListener(null);
    rightImageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
