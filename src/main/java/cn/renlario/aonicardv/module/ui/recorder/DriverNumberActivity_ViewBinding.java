/*
 * Wires DriverNumberActivity's views by looking them up in a root view. It fills the title and
 * edit fields and routes taps on the back and OK views to back() and ok() through debouncing
 * listeners. The two clicked views are kept so unbind() can detach their listeners, and unbind()
 * also clears the activity fields and may run only once.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class DriverNumberActivity_ViewBinding implements Unbinder {
  private DriverNumberActivity target;

  private View backView;

  private View okView;

  public DriverNumberActivity_ViewBinding(DriverNumberActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DriverNumberActivity_ViewBinding(final DriverNumberActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.driverNumberEdit = Utils.findRequiredViewAsType(source, R.id.edit_driver_number, "field 'driverNumberEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    DriverNumberActivity target = this.target;
    // A second unbind() throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.driverNumberEdit = null;

    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
