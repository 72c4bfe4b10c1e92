/*
 * Connects AlbumFragment to its inflated view. Seven fragment fields are looked up by id, and two
 * of those views also get click handlers that call select() and allSelect() on the fragment. The
 * views that carry handlers are also kept in this object, so unbind() can detach their listeners
 * after the fragment's fields are nulled.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.ControlSlideViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds the views and click handlers by id; a missing or wrongly typed view throws.
 * unbind() nulls the fields and clears the listeners; a second unbind() throws.
 */
public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  /**
   * The right and left text views are held here apart from the fragment's fields, so their
   * listeners can still be removed in unbind().
   */
  private View rightTvView;

  private View leftTvView;

  /**
   * This is the only constructor; source is the root view under which the fragment's views are
   * searched.
   */
  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    View view;
    target.albumVp = Utils.findRequiredViewAsType(source, R.id.vp_album, "field 'albumVp'", ControlSlideViewPager.class);
    target.albumTl = Utils.findRequiredViewAsType(source, R.id.tl_album, "field 'albumTl'", TabLayout.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'backTv'", TextView.class);
    // The view is found once as a plain View, so the same instance serves as the rightTv field and
    // as the click target. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'rightTv' and method 'select'");
    target.rightTv = Utils.castView(view, R.id.tv_right_text, "field 'rightTv'", TextView.class);
    rightTvView = view;
    // Butterknife's debouncing listener drops a click that follows the previous one too closely,
    // so a quick double tap calls select() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'leftTv' and method 'allSelect'");
    target.leftTv = Utils.castView(view, R.id.tv_left, "field 'leftTv'", TextView.class);
    leftTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allSelect();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumVp = null;
    target.albumTl = null;
    target.backTv = null;
    target.rightTv = null;
    target.leftTv = null;
    target.titleTv = null;
    target.rootLayout = null;

    // Listeners are cleared through the views held here, because the fragment's fields are already
    // null at this point.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    leftTvView.setOnClickListener(null);
    leftTvView = null;
  }
}
