/*
 * Connects the web-page screen's title, web view and progress bar to the activity's fields and
 * sends back-button taps to back(). unbind later undoes this wiring, so the activity no longer
 * holds references to those views. Each lookup throws if its id is missing from the layout, so the
 * layout must already be set when this is built.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class WebSiteActivity_ViewBinding implements Unbinder {
  private WebSiteActivity target;

  /**
   * Kept so unbind can detach the listener from the same view it was attached to.
   */
  private View backView;

  @UiThread
  public WebSiteActivity_ViewBinding(WebSiteActivity target) {
    // Searches from the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebSiteActivity_ViewBinding(final WebSiteActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.helpWv = Utils.findRequiredViewAsType(source, R.id.wv_help, "field 'helpWv'", WebView.class);
    target.progressClb = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressClb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    WebSiteActivity target = this.target;
    // A second unbind fails loudly instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.helpWv = null;
    target.progressClb = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
