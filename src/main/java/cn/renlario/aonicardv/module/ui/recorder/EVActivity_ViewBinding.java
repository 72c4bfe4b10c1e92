/*
 * Binds EVActivity's meter and title views from a root view and routes debounced taps on the back
 * view to back(). unbind() clears those activity fields, detaches the back listener, and throws if
 * called again after target was cleared.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.EVMeterView;

public class EVActivity_ViewBinding implements Unbinder {
  private EVActivity target;

  private View backView;

  public EVActivity_ViewBinding(EVActivity target) {
    // Binds against the window's decor view, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public EVActivity_ViewBinding(final EVActivity target, View source) {
    this.target = target;

    View view;
    target.evMeterView = Utils.findRequiredViewAsType(source, R.id.ev, "field 'evMeterView'", EVMeterView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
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
    EVActivity target = this.target;
    // A null target marks a binding already cleared by an earlier unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evMeterView = null;
    target.titleTv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
