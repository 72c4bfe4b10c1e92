/*
 * Butter Knife binding for OfflineMapDownloadManagerFragment. The constructor looks up the five
 * views in the inflated source by id and stores them in the fragment's fields, failing if any is
 * missing or of the wrong type. unbind sets them all to null, which the fragment's downloadingRv
 * checks rely on.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class OfflineMapDownloadManagerFragment_ViewBinding implements Unbinder {
  private OfflineMapDownloadManagerFragment target;

  public OfflineMapDownloadManagerFragment_ViewBinding(OfflineMapDownloadManagerFragment target,
      View source) {
    this.target = target;

    target.downloadingTv = Utils.findRequiredViewAsType(source, R.id.tv_downloading, "field 'downloadingTv'", TextView.class);
    target.downloadedTv = Utils.findRequiredViewAsType(source, R.id.tv_downloaded, "field 'downloadedTv'", TextView.class);
    target.downloadingRv = Utils.findRequiredViewAsType(source, R.id.rv_downloading, "field 'downloadingRv'", RecyclerView.class);
    target.downloadedRv = Utils.findRequiredViewAsType(source, R.id.rv_downloaded, "field 'downloadedRv'", RecyclerView.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OfflineMapDownloadManagerFragment target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadingTv = null;
    target.downloadedTv = null;
    // The fragment tests this field to tell whether its views still exist.
    target.downloadingRv = null;
    target.downloadedRv = null;
    target.emptyLL = null;
  }
}
