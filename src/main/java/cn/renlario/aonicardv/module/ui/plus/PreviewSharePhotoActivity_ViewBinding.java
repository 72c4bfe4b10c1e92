/*
 * Connects PreviewSharePhotoActivity's share button, counter, title, zoomable image, thumbnail
 * strip and list container to the activity's fields, and wires the share and back buttons to
 * share() and back(). unbind nulls those six fields and detaches both listeners, and it can run
 * only once.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.ZoomImageView;

public class PreviewSharePhotoActivity_ViewBinding implements Unbinder {
  private PreviewSharePhotoActivity target;

  /**
   * Kept so unbind can remove the share listener from the same view.
   */
  private View photoShareView;

  private View backView;

  @UiThread
  public PreviewSharePhotoActivity_ViewBinding(PreviewSharePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewSharePhotoActivity_ViewBinding(final PreviewSharePhotoActivity target, View source) {
    this.target = target;

    View view;
    // The share button is both a field and a click target, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tv_photo_share, "field 'mTvPhotoShare' and method 'share'");
    // castView fails with an error naming the field if the view is not a TextView.
    target.mTvPhotoShare = Utils.castView(view, R.id.tv_photo_share, "field 'mTvPhotoShare'", TextView.class);
    photoShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Debounced here, on top of the 500 ms disable inside share().
        target.share();
      }
    });
    target.rightText2Tv = Utils.findRequiredViewAsType(source, R.id.tv_right_text2, "field 'rightText2Tv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photoIv'", ZoomImageView.class);
    // Looked up as AutoScrollRecycleView, so the layout must use that class for this id.
    target.photoListRv = Utils.findRequiredViewAsType(source, R.id.rv_photo_list, "field 'photoListRv'", AutoScrollRecycleView.class);
    target.listContainerFL = Utils.findRequiredViewAsType(source, R.id.fl_list_container, "field 'listContainerFL'", FrameLayout.class);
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
  public void unbind() {
    PreviewSharePhotoActivity target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhotoShare = null;
    target.rightText2Tv = null;
    target.titleTv = null;
    target.photoIv = null;
    target.photoListRv = null;
    target.listContainerFL = null;

    // Clearing both listeners releases their references to the activity.
    photoShareView.setOnClickListener(null);
    photoShareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
