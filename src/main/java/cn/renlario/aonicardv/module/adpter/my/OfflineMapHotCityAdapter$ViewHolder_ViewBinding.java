/*
 * Binds the five views of one hot-city map row into the fields of
 * OfflineMapHotCityAdapter.ViewHolder and releases them again. The constructor looks up each view
 * by id in the row. unbind nulls them and clears target, so a binding can be unbound only once.
 */
package cn.renlario.aonicardv.module.adpter.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class OfflineMapHotCityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OfflineMapHotCityAdapter.ViewHolder target;

  @UiThread
  public OfflineMapHotCityAdapter$ViewHolder_ViewBinding(OfflineMapHotCityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view is not a TextView, so the row
    // layout must define all five ids.
    target.mapNameTv = Utils.findRequiredViewAsType(source, R.id.tv_map_name, "field 'mapNameTv'", TextView.class);
    target.downloadStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'downloadStatusTv'", TextView.class);
    target.downloadIconTv = Utils.findRequiredViewAsType(source, R.id.tv_download_icon, "field 'downloadIconTv'", TextView.class);
    target.mapSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_map_size, "field 'mapSizeTv'", TextView.class);
    target.describeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_describe_content, "field 'describeContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMapHotCityAdapter.ViewHolder target = this.target;
    // Calling unbind again finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapNameTv = null;
    target.downloadStatusTv = null;
    target.downloadIconTv = null;
    target.mapSizeTv = null;
    target.describeContentTv = null;
  }
}
