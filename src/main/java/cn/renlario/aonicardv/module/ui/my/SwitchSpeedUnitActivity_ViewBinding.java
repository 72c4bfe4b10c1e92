/*
 * Binds SwitchSpeedUnitActivity's annotated view fields by looking up each id in a source view and
 * checking its type. It also routes clicks on tv_back to target.back() through ButterKnife's
 * debouncing listener. unbind reverses this: it clears the fields and the listener, and it works
 * once only per binding.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class SwitchSpeedUnitActivity_ViewBinding implements Unbinder {
    private SwitchSpeedUnitActivity target;

    private View backView;

    /**
     * Uses the window's decor view as the source, so lookups search the activity's whole view
     * tree.
     */
    public SwitchSpeedUnitActivity_ViewBinding(SwitchSpeedUnitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SwitchSpeedUnitActivity_ViewBinding(final SwitchSpeedUnitActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string names the field in that error.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);

        target.kmSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_select_km, "field 'kmSelectTv'", TextView.class);
        target.mileSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_select_mile, "field 'mileSelectTv'", TextView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        // Kept so unbind can remove the click listener from this view.
        backView = view;
        // The debouncing listener filters quick repeated clicks, so one burst of taps calls back()
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        SwitchSpeedUnitActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of running on
        // null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.kmSelectTv = null;
        target.mileSelectTv = null;
        target.layout = null;
        target.layout2 = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
