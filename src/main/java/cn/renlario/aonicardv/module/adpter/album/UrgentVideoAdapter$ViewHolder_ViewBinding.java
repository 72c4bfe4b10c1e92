/*
 * Binds the five child views of one UrgentVideoAdapter.ViewHolder from its item layout and later
 * releases them. The constructor looks up each view by id in the source view and stores it in the
 * matching holder field. unbind nulls those fields and drops the target, so each binding can be
 * unbound only once.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class UrgentVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UrgentVideoAdapter.ViewHolder target;

  public UrgentVideoAdapter$ViewHolder_ViewBinding(UrgentVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup here is required, so a layout missing one of these ids, or holding a view of
    // another class, fails at bind time instead of leaving the field null.
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoIv'", ImageView.class);
    target.resolutionTv = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'resolutionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.selectCb = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'selectCb'", CheckBox.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
  }

  @Override
  public void unbind() {
    UrgentVideoAdapter.ViewHolder target = this.target;
    // Clearing the target first means a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoIv = null;
    target.resolutionTv = null;
    target.timeTv = null;
    target.selectCb = null;
    target.mask = null;
  }
}
