/*
 * Connects SettingSelectActivity to its layout: it fills the title and list fields from the given
 * view tree and makes a tap on the back view call back() through a debouncing listener. unbind
 * clears those fields and the click listener, and throws if the bindings were already cleared.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class SettingSelectActivity_ViewBinding implements Unbinder {
  private SettingSelectActivity target;

  private View backView;

  /**
   * With only the activity given, its window's decor view is used as the view tree to search.
   */
  public SettingSelectActivity_ViewBinding(SettingSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingSelectActivity_ViewBinding(final SettingSelectActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.settingSelectRv = Utils.findRequiredViewAsType(source, R.id.rv_setting_select, "field 'settingSelectRv'", RecyclerView.class);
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
    SettingSelectActivity target = this.target;
    // A second unbind fails here because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.settingSelectRv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
