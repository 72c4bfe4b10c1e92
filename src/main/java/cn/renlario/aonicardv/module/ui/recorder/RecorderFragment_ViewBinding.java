/*
 * Assigns RecorderFragment's view fields to views found by id under the given root, and routes
 * clicks on the back view to target.back(). The caller supplies the root, so it must be the
 * fragment's inflated view. unbind is the counterpart that detaches everything once that view goes
 * away.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

/**
 * Binds the views and click handlers by id; a missing or wrongly typed view throws.
 * unbind() nulls the fields and clears the listeners; a second unbind() throws.
 */
public class RecorderFragment_ViewBinding implements Unbinder {
  private RecorderFragment target;

  /**
   * Kept only so unbind can still remove the back view's click listener after target.backTv has
   * been nulled.
   */
  private View backTvView;

  public RecorderFragment_ViewBinding(final RecorderFragment target, View source) {
    this.target = target;

    View view;
    // Lookups run in order, so if one throws, the fields assigned before it stay set.
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_right_image, "field 'rightTv'", TextView.class);
    target.rightTv2 = Utils.findRequiredViewAsType(source, R.id.tv_right_image2, "field 'rightTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'backTv' and method 'back'");
    target.backTv = Utils.castView(view, R.id.tv_back, "field 'backTv'", TextView.class);
    backTvView = view;
    // A DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
    // quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.enterRecorderTv = Utils.findRequiredViewAsType(source, R.id.tv_enter_recorder, "field 'enterRecorderTv'", TextView.class);
    target.connectWifiNameTv = Utils.findRequiredViewAsType(source, R.id.tv_connect_wifi_name, "field 'connectWifiNameTv'", TextView.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    target.bigProductImageTv = Utils.findRequiredViewAsType(source, R.id.tv_big_product_image, "field 'bigProductImageTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RecorderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before anything else, a repeated call sees null at the check above
    // and stops there.
    this.target = null;

    target.rightTv = null;
    target.rightTv2 = null;
    target.backTv = null;
    target.enterRecorderTv = null;
    target.connectWifiNameTv = null;
    target.progressTv = null;
    target.bigProductImageTv = null;
    target.titleTv = null;

    backTvView.setOnClickListener(null);
    backTvView = null;
  }
}
