/*
 * Connects HelpActivity to its layout: the constructor fills titleTv and helpWv from the view tree
 * and routes taps on the back view to back, and unbind clears those fields and the listener, and
 * may be called only once.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View backView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the view is missing or of another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.helpWv = Utils.findRequiredViewAsType(source, R.id.wv_help, "field 'helpWv'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    // Kept so unbind can detach the listener; the activity has no field for this view.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Detects a repeat unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.helpWv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
