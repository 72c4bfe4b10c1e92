/*
 * Assigns RecorderSettingActivity's four radio buttons, its settings RecyclerView and its title to
 * views by id. Clicks on each radio button go to that button's own switch method, and clicks on
 * the back image go to back(). The back image is bound for its click only and gets no field.
 * unbind reverses both steps and leaves the binding unusable.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

/**
 * Binds the views and click handlers by id; a missing or wrongly typed view throws.
 * unbind() nulls the fields and clears the listeners; a second unbind() throws.
 */
public class RecorderSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the guard against a second unbind.
   */
  private RecorderSettingActivity target;

  /**
   * Each kept view exists so unbind can remove its click listener; five views carry listeners.
   */
  private View systemSettingRbView;

  private View carSettingView;

  private View wifiSettingRbView;

  private View recorderSettingRbView;

  private View backView;

  public RecorderSettingActivity_ViewBinding(RecorderSettingActivity target) {
    // Searches the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RecorderSettingActivity_ViewBinding(final RecorderSettingActivity target, View source) {
    this.target = target;

    View view;
    // The radio buttons are wired through OnClickListener, so each handler runs on every click,
    // including a click on the button that is already checked.
    view = Utils.findRequiredView(source, R.id.rb_system_setting, "field 'systemSettingRb' and method 'switchSystemSetting'");
    target.systemSettingRb = Utils.castView(view, R.id.rb_system_setting, "field 'systemSettingRb'", RadioButton.class);
    systemSettingRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSystemSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_car_setting, "field 'carSetting' and method 'switchCarSetting'");
    target.carSetting = Utils.castView(view, R.id.rb_car_setting, "field 'carSetting'", RadioButton.class);
    carSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCarSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_wifi_setting, "field 'wifiSettingRb' and method 'switchWifiSetting'");
    target.wifiSettingRb = Utils.castView(view, R.id.rb_wifi_setting, "field 'wifiSettingRb'", RadioButton.class);
    wifiSettingRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchWifiSetting();
      }
    });
    // The fourth tab's handler is switchRecorderMsg.
    view = Utils.findRequiredView(source, R.id.rb_recorder_setting, "field 'recorderSettingRb' and method 'switchRecorderMsg'");
    target.recorderSettingRb = Utils.castView(view, R.id.rb_recorder_setting, "field 'recorderSettingRb'", RadioButton.class);
    recorderSettingRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchRecorderMsg();
      }
    });
    target.recorderSettingRv = Utils.findRequiredViewAsType(source, R.id.rv_recorder_setting, "field 'recorderSettingRv'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // The back image is found with findRequiredView only, since there is no field to cast it into.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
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
    // Reads target into a local and nulls the field first, so a repeated call throws
    // IllegalStateException.
    RecorderSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemSettingRb = null;
    target.carSetting = null;
    target.wifiSettingRb = null;
    target.recorderSettingRb = null;
    target.recorderSettingRv = null;
    target.titleTv = null;

    // Removing the listeners drops each anonymous listener's hold on the activity.
    systemSettingRbView.setOnClickListener(null);
    systemSettingRbView = null;
    carSettingView.setOnClickListener(null);
    carSettingView = null;
    wifiSettingRbView.setOnClickListener(null);
    wifiSettingRbView = null;
    recorderSettingRbView.setOnClickListener(null);
    recorderSettingRbView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
