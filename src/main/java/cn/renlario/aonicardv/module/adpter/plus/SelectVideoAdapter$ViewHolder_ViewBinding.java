/*
 * Connects the video row's thumbnail and two labels to a SelectVideoAdapter.ViewHolder, then lets
 * them be released. The constructor resolves each id inside the inflated item_video row. unbind
 * nulls the three fields and the stored target, and it can run only once.
 */
package cn.renlario.aonicardv.module.adpter.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class SelectVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectVideoAdapter.ViewHolder target;

  @UiThread
  public SelectVideoAdapter$ViewHolder_ViewBinding(SelectVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws an exception naming the field if item_video lacks the id or the view is not of the
    // requested type.
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoIv'", ImageView.class);
    target.resolutionTv = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'resolutionTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVideoAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoIv = null;
    target.resolutionTv = null;
    target.timeTv = null;
  }
}
