/*
 * Connects AboutActivity to its layout: the constructor looks up every annotated view by id,
 * stores it in the activity's fields and wires the back, web site and privacy rows to their
 * methods, and unbind undoes all of it. Each click listener is debounced, so rapid repeat taps on
 * a view are dropped. unbind works once; after it the activity's view fields are null.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AboutActivity target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View backView;

  private View enterWebSiteView;

  private View enterPrivacyView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root view, the lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the layout lacks the id or the view is of
    // another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTv'", TextView.class);
    target.OnlyVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_only_version, "field 'OnlyVersionTv'", TextView.class);
    target.mLlAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mLlAbout'", LinearLayout.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mIvLogo1 = Utils.findRequiredViewAsType(source, R.id.iv_logo_1, "field 'mIvLogo1'", ImageView.class);
    // Views bound only to a method get no field in the activity; the binding holds them for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enter_web_site, "method 'enterWebSite'");
    enterWebSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterWebSite();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enter_privacy, "method 'enterPrivacy'");
    enterPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references so the destroyed activity no longer reaches these views.
    target.titleTv = null;
    target.versionTv = null;
    target.OnlyVersionTv = null;
    target.mLlAbout = null;
    target.mIvLogo = null;
    target.mIvLogo1 = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    enterWebSiteView.setOnClickListener(null);
    enterWebSiteView = null;
    enterPrivacyView.setOnClickListener(null);
    enterPrivacyView = null;
  }
}
