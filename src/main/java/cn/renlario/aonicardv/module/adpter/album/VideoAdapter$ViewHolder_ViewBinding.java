/*
 * Binds the five child views of one VideoAdapter.ViewHolder from its item layout and later
 * releases them. The constructor finds each view by id in the source view and assigns it to the
 * holder. unbind nulls those fields and forgets the target, so a repeated unbind throws
 * IllegalStateException.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.ViewHolder target;

  public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // These are required lookups: a missing id, or a view of another class, fails binding instead
    // of leaving a null field.
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoIv'", ImageView.class);
    target.resolutionTv = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'resolutionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.selectCb = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'selectCb'", CheckBox.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
  }

  @Override
  public void unbind() {
    VideoAdapter.ViewHolder target = this.target;
    // Because the target is cleared just after this check, unbinding twice reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoIv = null;
    target.resolutionTv = null;
    target.timeTv = null;
    target.selectCb = null;
    target.mask = null;
  }
}
