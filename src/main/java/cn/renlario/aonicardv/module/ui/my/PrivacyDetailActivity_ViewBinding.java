/*
 * Butter Knife binding for PrivacyDetailActivity. It finds tv_back under the given root, the
 * window's decor view by default, and sends its clicks to back() through a debouncing listener.
 * unbind removes that listener and drops the view reference, and throws if it is called twice.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class PrivacyDetailActivity_ViewBinding implements Unbinder {
  private PrivacyDetailActivity target;

  private View tvBackView;

  public PrivacyDetailActivity_ViewBinding(PrivacyDetailActivity target) {
    // The one-argument form uses the activity window's decor view as the root, so the lookup
    // covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyDetailActivity_ViewBinding(final PrivacyDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    tvBackView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so one burst of taps calls
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed so the view no longer refers to the activity after unbinding.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
