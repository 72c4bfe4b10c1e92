/*
 * Fills a download row holder's thumbnail view and three TextViews from the inflated row, and sets
 * them back to null on unbind. A missing id or a view of the wrong type makes the lookup throw,
 * and the message names the field.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.ProgressImageView;

public class RecorderDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecorderDownloadAdapter.ViewHolder target;

  public RecorderDownloadAdapter$ViewHolder_ViewBinding(RecorderDownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.thumbPiv = Utils.findRequiredViewAsType(source, R.id.thumb_piv, "field 'thumbPiv'", ProgressImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RecorderDownloadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind call throw rather than succeed twice.
    this.target = null;

    target.thumbPiv = null;
    target.dateTv = null;
    target.progressTv = null;
    target.cancelTv = null;
  }
}
