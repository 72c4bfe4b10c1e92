/*
 * Connects RecorderAlbumActivity to its layout in the ButterKnife manner. It finds each bound view
 * by id, stores it in the activity's field, and attaches the click handlers that call select, back
 * and allSelect. unbind undoes all of this once, clearing the fields and listeners.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.ControlSlideViewPager;

import com.google.android.material.tabs.TabLayout;

public class RecorderAlbumActivity_ViewBinding implements Unbinder {
    private RecorderAlbumActivity target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners.
     */
    private View rightTvView;
    private View backTvView;
    private View leftTvView;
    
    public RecorderAlbumActivity_ViewBinding(RecorderAlbumActivity target) {
        // Without an explicit root, views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public RecorderAlbumActivity_ViewBinding(final RecorderAlbumActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type; the quoted text names the field in that error.
        target.albumTl = Utils.findRequiredViewAsType(source, R.id.tl_album, "field 'albumTl'", TabLayout.class);
        target.albumVp = Utils.findRequiredViewAsType(source, R.id.vp_album, "field 'albumVp'", ControlSlideViewPager.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        // Found once and used both as the rightTv field and as the click target for select().
        View rightTvView = Utils.findRequiredView(source, R.id.tv_right_text, "field 'rightTv' and method 'select'");
        target.rightTv = Utils.castView(rightTvView, R.id.tv_right_text, "field 'rightTv'", TextView.class);
        this.rightTvView = rightTvView;
        // DebouncingOnClickListener filters rapid repeated clicks before calling the activity
        // method.
        rightTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        View backTvView = Utils.findRequiredView(source, R.id.tv_back, "field 'backTv' and method 'back'");
        target.backTv = Utils.castView(backTvView, R.id.tv_back, "field 'backTv'", TextView.class);
        this.backTvView = backTvView;
        backTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        View leftTvView = Utils.findRequiredView(source, R.id.tv_left, "field 'leftTv' and method 'allSelect'");
        target.leftTv = Utils.castView(leftTvView, R.id.tv_left, "field 'leftTv'", TextView.class);
        this.leftTvView = leftTvView;
        leftTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.allSelect();
            }
        });
    }

    @Override
    public void unbind() {
        RecorderAlbumActivity target = this.target;
        // A second unbind call fails here, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumTl = null;
        target.albumVp = null;
        target.rootLayout = null;
        target.rightTv = null;
        target.titleTv = null;
        target.backTv = null;
        target.leftTv = null;

        // The listeners are removed so the views no longer hold the activity through the anonymous
        // click handlers.
        rightTvView.setOnClickListener(null);
        rightTvView = null;
        backTvView.setOnClickListener(null);
        backTvView = null;
        leftTvView.setOnClickListener(null);
        leftTvView = null;
    }
}
