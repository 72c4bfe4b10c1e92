/*
 * Binds StartActivity's progress bar, hint text and skip button by id into its fields and routes
 * skip-button clicks to jump(); unbind clears these fields and the click listener.
 */
package cn.renlario.aonicardv.module.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View jumpTVView;

  public StartActivity_ViewBinding(StartActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    target.otaPb = Utils.findRequiredViewAsType(source, R.id.pb_ota, "field 'otaPb'", ProgressBar.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_jump, "field 'jumpTV' and method 'jump'");
    target.jumpTV = Utils.castView(view, R.id.tv_start_jump, "field 'jumpTV'", TextView.class);
    jumpTVView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling jump().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump();
      }
    });
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otaPb = null;
    target.hintTv = null;
    target.jumpTV = null;

    jumpTVView.setOnClickListener(null);
    jumpTVView = null;
  }
}
