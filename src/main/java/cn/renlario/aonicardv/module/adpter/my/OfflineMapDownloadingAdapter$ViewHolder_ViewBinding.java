/*
 * Binds the five views of one downloading-map row into the fields of
 * OfflineMapDownloadingAdapter.ViewHolder and can release them again. The constructor looks up
 * each view by resource id in the inflated row. unbind nulls those fields and clears target, so
 * unbind can run only once per binding.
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

public class OfflineMapDownloadingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OfflineMapDownloadingAdapter.ViewHolder target;

  @UiThread
  public OfflineMapDownloadingAdapter$ViewHolder_ViewBinding(OfflineMapDownloadingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class, so the layout must contain all five ids.
    target.mapNameTv = Utils.findRequiredViewAsType(source, R.id.tv_map_name, "field 'mapNameTv'", TextView.class);
    target.downloadOfflineMapPb = Utils.findRequiredViewAsType(source, R.id.pb_download_offline_map, "field 'downloadOfflineMapPb'", ProgressBar.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    target.mapSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_map_size, "field 'mapSizeTv'", TextView.class);
    target.startPauseTv = Utils.findRequiredViewAsType(source, R.id.tv_start_pause, "field 'startPauseTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMapDownloadingAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapNameTv = null;
    target.downloadOfflineMapPb = null;
    target.progressTv = null;
    target.mapSizeTv = null;
    target.startPauseTv = null;
  }
}
