/*
 * Connects the six views of a track row to a SelectTrackAdapter.ViewHolder, then lets them be
 * released: the year-month header, route image, day, mileage, departure time and duration. The
 * constructor finds each id inside the inflated item_choose_track row and assigns the typed view
 * to the holder's public field. unbind nulls all six fields and the stored target, and it may run
 * only once.
 */
package cn.renlario.aonicardv.module.adpter.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class SelectTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectTrackAdapter.ViewHolder target;

  @UiThread
  public SelectTrackAdapter$ViewHolder_ViewBinding(SelectTrackAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has an unexpected type.
    target.yearMonthTv = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'yearMonthTv'", TextView.class);
    target.trackImageIv = Utils.findRequiredViewAsType(source, R.id.iv_track_image, "field 'trackImageIv'", ImageView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'dayTv'", TextView.class);
    target.mileageTv = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mileageTv'", TextView.class);
    target.departureHmsTv = Utils.findRequiredViewAsType(source, R.id.tv_departure_hms, "field 'departureHmsTv'", TextView.class);
    target.durationv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'durationv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTrackAdapter.ViewHolder target = this.target;
    // Rejects a second unbind, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearMonthTv = null;
    target.trackImageIv = null;
    target.dayTv = null;
    target.mileageTv = null;
    target.departureHmsTv = null;
    target.durationv = null;
  }
}
