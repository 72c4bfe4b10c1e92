/*
 * Binds the six row views of OfflineMapDownloadedAdapter.ViewHolder by resource id and clears them
 * again on unbind. The constructor fills the holder's fields from the source view, and ButterKnife
 * fails with an exception if an id is missing or has the wrong type. unbind may run only once: a
 * second call throws IllegalStateException because the target reference is already null.
 */
package cn.renlario.aonicardv.module.adpter.my;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class OfflineMapDownloadedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null to mark the bindings as cleared.
   */
  private OfflineMapDownloadedAdapter.ViewHolder target;

  @UiThread
  public OfflineMapDownloadedAdapter$ViewHolder_ViewBinding(OfflineMapDownloadedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mapNameTv = Utils.findRequiredViewAsType(source, R.id.tv_map_name, "field 'mapNameTv'", TextView.class);
    target.downloadOfflineMapPb = Utils.findRequiredViewAsType(source, R.id.pb_download_offline_map, "field 'downloadOfflineMapPb'", ProgressBar.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    target.mapSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_map_size, "field 'mapSizeTv'", TextView.class);
    target.describeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_describe_content, "field 'describeContentTv'", TextView.class);
    target.startPauseTv = Utils.findRequiredViewAsType(source, R.id.tv_start_pause, "field 'startPauseTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before nulling the field, so the holder's views can still be
    // cleared after the cleared state is recorded.
    OfflineMapDownloadedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapNameTv = null;
    target.downloadOfflineMapPb = null;
    target.progressTv = null;
    target.mapSizeTv = null;
    target.describeContentTv = null;
    target.startPauseTv = null;
  }
}
