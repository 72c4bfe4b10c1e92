/*
 * Binds the child views of one settings row to the fields of RecorderSettingAdapter.ViewHolder,
 * and unbinds them. The constructor looks up each view by id in the row's root view and assigns it
 * to the matching holder field. unbind nulls those fields and forgets the holder, so the binding
 * can be released only once.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class RecorderSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs. A null value marks the binding as already released.
   */
  private RecorderSettingAdapter.ViewHolder target;

  public RecorderSettingAdapter$ViewHolder_ViewBinding(RecorderSettingAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife uses the quoted field description in the error it raises when a required view is
    // absent or has another type.
    target.settingNameTv = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'settingNameTv'", TextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'valueTv'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'moreTv'", TextView.class);
    target.iconTv = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'iconTv'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecorderSettingAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the line below has already cleared target on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingNameTv = null;
    target.valueTv = null;
    target.moreTv = null;
    target.iconTv = null;
    target.layout = null;
    target.switchButton = null;
    target.rootLayout = null;
  }
}
