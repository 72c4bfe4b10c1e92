/*
 * Connects the views and click handlers of a Wi-Fi settings screen to its activity. The
 * constructor looks up each required view by id in the source view and stores it in the activity's
 * fields. It also attaches debounced click listeners that call the activity's ok and back methods.
 * unbind reverses this by nulling the fields and detaching both listeners, and it may run only
 * once per binding.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class WifiSettingActivity_ViewBinding implements Unbinder {
  private WifiSettingActivity target;

  /**
   * Kept so that unbind can remove the listener from the ok view.
   */
  private View okClickView;

  /**
   * The back view is not stored on the activity, so this reference is the only handle unbind has
   * to detach its listener.
   */
  private View backClickView;

  public WifiSettingActivity_ViewBinding(WifiSettingActivity target) {
    // When no source is given, views are looked up in the decor view of the activity window, so
    // the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public WifiSettingActivity_ViewBinding(final WifiSettingActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.wifiSSDTv = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssd, "field 'wifiSSDTv'", EditText.class);
    target.wifiPasswordAgainEdit = Utils.findRequiredViewAsType(source, R.id.edit_wifi_password_again, "field 'wifiPasswordAgainEdit'", EditText.class);
    target.mLlWifiPasswordAgain = Utils.findRequiredViewAsType(source, R.id.ll_wifi_password_again, "field 'mLlWifiPasswordAgain'", LinearLayout.class);
    target.wifiPasswordEdit = Utils.findRequiredViewAsType(source, R.id.edit_wifi_password, "field 'wifiPasswordEdit'", EditText.class);
    // A single lookup serves both the okTv field and the click listener. The description string
    // names both uses for the error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.tv_ok, "field 'okTv' and method 'ok'");
    target.okTv = Utils.castView(view, R.id.tv_ok, "field 'okTv'", TextView.class);
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    WifiSettingActivity target = this.target;
    // target is cleared before anything else, so a second unbind stops here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.wifiSSDTv = null;
    target.wifiPasswordAgainEdit = null;
    target.mLlWifiPasswordAgain = null;
    target.wifiPasswordEdit = null;
    target.okTv = null;

    okClickView.setOnClickListener(null);
    okClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
