/*
 * Binds MapTestActivity's two frame fields and wires the tv_fullscreen and tv_exit_fullscreen
 * views to fullScreen and exitFullScreen. Both buttons are kept in fields so unbind can remove
 * their listeners. unbind also nulls the target's fields and throws IllegalStateException if it
 * runs twice.
 */
package cn.renlario.aonicardv.module.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class MapTestActivity_ViewBinding implements Unbinder {
    private MapTestActivity target;

    private View fullScreenView;
    private View exitFullScreenView;

    public MapTestActivity_ViewBinding(MapTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can call it. Each view must exist under source,
     * or binding throws.
     */
    public MapTestActivity_ViewBinding(final MapTestActivity target, View source) {
        this.target = target;

        View view;
        target.playerRootFl = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'playerRootFl'", FrameLayout.class);
        target.playerContainerFl = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'playerContainerFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_fullscreen, "method 'fullScreen'");
        fullScreenView = view;
        // DebouncingOnClickListener lets only one of several rapid clicks through, so a double tap
        // does not repeat the orientation request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fullScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exit_fullscreen, "method 'exitFullScreen'");
        exitFullScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitFullScreen();
            }
        });
    }

    @Override
    public void unbind() {
        MapTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerRootFl = null;
        target.playerContainerFl = null;

        fullScreenView.setOnClickListener(null);
        fullScreenView = null;
        exitFullScreenView.setOnClickListener(null);
        exitFullScreenView = null;
    }
}
