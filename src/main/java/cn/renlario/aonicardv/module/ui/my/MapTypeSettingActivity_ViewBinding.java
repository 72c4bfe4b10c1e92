/*
 * Connects MapTypeSettingActivity to its layout: the constructor stores each annotated view in the
 * activity's fields, including the rows named gaodeRl and googleRl, and sends taps on the
 * offline-map row and the back view to offlineMapDonwload and back. The offline-map row is both a
 * field and a click target, so one lookup serves both. unbind nulls every field and detaches the
 * two listeners it set.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class MapTypeSettingActivity_ViewBinding implements Unbinder {
  private MapTypeSettingActivity target;

  private View offlineMapView;

  private View backView;

  @UiThread
  public MapTypeSettingActivity_ViewBinding(MapTypeSettingActivity target) {
    // Without a root view, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapTypeSettingActivity_ViewBinding(final MapTypeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.gaodeRl = Utils.findRequiredViewAsType(source, R.id.rl_gaode, "field 'gaodeRl'", RelativeLayout.class);
    // The rl_baidu and tv_baidu_map ids are bound to the fields named for Google, so those fields
    // hold the views with these ids.
    target.googleRl = Utils.findRequiredViewAsType(source, R.id.rl_baidu, "field 'googleRl'", RelativeLayout.class);
    target.gaodeMapTv = Utils.findRequiredViewAsType(source, R.id.tv_gaode_map, "field 'gaodeMapTv'", TextView.class);
    target.googleMapTv = Utils.findRequiredViewAsType(source, R.id.tv_baidu_map, "field 'googleMapTv'", TextView.class);
    target.selectGaodeTv = Utils.findRequiredViewAsType(source, R.id.tv_select_gaode, "field 'selectGaodeTv'", TextView.class);
    target.selectGoogleTv = Utils.findRequiredViewAsType(source, R.id.tv_select_baidu, "field 'selectGoogleTv'", TextView.class);
    // One lookup is cast to RelativeLayout for the field and also kept to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_offline_map, "field 'offlineMapRl' and method 'offlineMapDonwload'");
    target.offlineMapRl = Utils.castView(view, R.id.rl_offline_map, "field 'offlineMapRl'", RelativeLayout.class);
    offlineMapView = view;
    // Debounced, so rapid repeat taps on the row are dropped instead of opening the offline map
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.offlineMapDonwload();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapTypeSettingActivity target = this.target;
    // A second unbind throws. The Gaode and Google rows get their listeners in setListener, so they
    // are not cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared.
    this.target = null;

    target.titleTv = null;
    target.gaodeRl = null;
    target.googleRl = null;
    target.gaodeMapTv = null;
    target.googleMapTv = null;
    target.selectGaodeTv = null;
    target.selectGoogleTv = null;
    target.offlineMapRl = null;

    // Removes only the two listeners set in the constructor.
    offlineMapView.setOnClickListener(null);
    offlineMapView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
