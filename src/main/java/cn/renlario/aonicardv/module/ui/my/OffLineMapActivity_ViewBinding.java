/*
 * Connects OffLineMapActivity's @BindView fields and its @OnClick back handler to views found
 * under a root view, and undoes this in unbind. Each lookup uses findRequiredViewAsType, so a
 * missing or wrongly typed view fails at construction rather than later. The back view is kept in
 * a field so unbind can detach its click listener. unbind can run only once; a second call throws.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.AutoRadioGroup;

public class OffLineMapActivity_ViewBinding implements Unbinder {
    private OffLineMapActivity target;

    private View tvBackView;


    public OffLineMapActivity_ViewBinding(OffLineMapActivity offLineMapActivity) {
        // With no root given, lookups start from the window's decor view, so the activity's
        // content view must already be set.
        this(offLineMapActivity, offLineMapActivity.getWindow().getDecorView());
    }

    public OffLineMapActivity_ViewBinding(OffLineMapActivity offLineMapActivity, View view) {
        this.target = offLineMapActivity;
        offLineMapActivity.offLineMapVp = Utils.findRequiredViewAsType(view,
                R.id.vp_offline_map, "field 'offLineMapVp'", ViewPager.class);
        offLineMapActivity.downloadedManagerRb = Utils.findRequiredViewAsType(view,
                R.id.rb_downloaded_manager, "field 'downloadedManagerRb'", RadioButton.class);
        offLineMapActivity.cityListRb = Utils.findRequiredViewAsType(view,
                R.id.rb_city_list, "field 'cityListRb'", RadioButton.class);
        offLineMapActivity.rootARG = Utils.findRequiredViewAsType(view,
                R.id.arb_root, "field 'rootARG'", AutoRadioGroup.class);
        // The local view is reused to hold the back button, and tvBackView keeps that reference
        // for unbind.
        view = Utils.findRequiredView(view, R.id.tv_back, "method 'back'");
        tvBackView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls back() only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                offLineMapActivity.back();
            }
        });
    }

    @Override
    public void unbind() {
        OffLineMapActivity offLineMapActivity = target;
        if (offLineMapActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first is what makes a second unbind call throw.
            target = null;
            offLineMapActivity.offLineMapVp = null;
            offLineMapActivity.downloadedManagerRb = null;
            offLineMapActivity.cityListRb = null;
            offLineMapActivity.rootARG = null;

            // The listener is removed so the view no longer holds the activity through the
            // anonymous click handler.
            tvBackView.setOnClickListener(null);
            tvBackView = null;
        }
    }
}
