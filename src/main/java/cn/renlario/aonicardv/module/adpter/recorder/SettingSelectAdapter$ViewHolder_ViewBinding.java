/*
 * Fills the four annotated view fields of a SettingSelectAdapter.ViewHolder from an item view by
 * id, and clears them again on unbind.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class SettingSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingSelectAdapter.ViewHolder target;

  @UiThread
  public SettingSelectAdapter$ViewHolder_ViewBinding(SettingSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and cast to the given type, so a layout missing one of these ids or
    // holding the wrong type fails here instead of leaving a null field.
    target.optionValueTv = Utils.findRequiredViewAsType(source, R.id.tv_option_value, "field 'optionValueTv'", TextView.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'selectTv'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingSelectAdapter.ViewHolder target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionValueTv = null;
    target.selectTv = null;
    target.layout = null;
    target.switchButton = null;
  }
}
