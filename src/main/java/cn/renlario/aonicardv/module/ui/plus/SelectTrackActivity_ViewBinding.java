/*
 * Binds SelectTrackActivity's views by id and wires its back button. The constructor finds each
 * required view in source, casts it, stores it on the target, and routes tv_back clicks to
 * target.back() through a debouncing listener. unbind nulls those fields and detaches the
 * listener, and it can run only once.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SelectTrackActivity_ViewBinding implements Unbinder {
  private SelectTrackActivity target;

  private View backView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public SelectTrackActivity_ViewBinding(SelectTrackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectTrackActivity_ViewBinding(final SelectTrackActivity target, View source) {
    this.target = target;

    View view;
    target.trackRv = Utils.findRequiredViewAsType(source, R.id.rv_track, "field 'trackRv'", SwipeMenuRecyclerView.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyLL'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    // Debounced, so rapid repeated taps on tv_back do not each call back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SelectTrackActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackRv = null;
    target.emptyLL = null;
    target.titleTv = null;
    target.loadingIv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
