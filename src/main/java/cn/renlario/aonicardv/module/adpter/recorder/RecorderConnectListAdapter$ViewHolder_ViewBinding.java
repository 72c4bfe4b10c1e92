/*
 * Fills the three TextView fields of a connection-list row holder from its inflated view, and
 * clears them again on unbind. Each lookup throws if the id is absent or the view is not a
 * TextView, and the exception message names the field.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class RecorderConnectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecorderConnectListAdapter.ViewHolder target;

  public RecorderConnectListAdapter$ViewHolder_ViewBinding(RecorderConnectListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.recorderNameTv = Utils.findRequiredViewAsType(source, R.id.tv_recorder_name, "field 'recorderNameTv'", TextView.class);
    target.recorderConnectStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_recorder_connect_status, "field 'recorderConnectStatusTv'", TextView.class);
    target.productImageTv = Utils.findRequiredViewAsType(source, R.id.tv_product_image, "field 'productImageTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RecorderConnectListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so a second unbind call hits the exception
    // above instead of passing silently.
    this.target = null;

    target.recorderNameTv = null;
    target.recorderConnectStatusTv = null;
    target.productImageTv = null;
  }
}
