/*
 * Connects NewTrackDetailActivity to its layout: each bound field is looked up by id and cast to
 * its type, and the back and share views get click listeners that call back() and trackShare().
 * Binding happens once in the constructor and is undone by unbind, which clears the fields and
 * detaches the listeners.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class NewTrackDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private NewTrackDetailActivity target;

    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View rightTvView;
    private View backView;

    public NewTrackDetailActivity_ViewBinding(NewTrackDetailActivity target) {
        // Without an explicit root view, lookups search the Activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public NewTrackDetailActivity_ViewBinding(final NewTrackDetailActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent from source, naming the field in the message,
        // so a layout missing any of these views fails at binding time rather than later.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_image, "field 'rightTv' and method 'trackShare'");
        target.rightTv = Utils.castView(view, R.id.tv_right_image, "field 'rightTv'", TextView.class);
        rightTvView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, on top of the 500 ms disable inside
        // trackShare.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.trackShare();
            }
        });
        target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_track, "field 'mapContainerRl'", RelativeLayout.class);
        target.mileageTv = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mileageTv'", TextView.class);
        target.averageSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_average_speed, "field 'averageSpeedTv'", TextView.class);
        target.speedUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'speedUnitTv'", TextView.class);
        target.departureYmdTv = Utils.findRequiredViewAsType(source, R.id.tv_departure_ymd, "field 'departureYmdTv'", TextView.class);
        target.departureHmsTv = Utils.findRequiredViewAsType(source, R.id.tv_departure_hms, "field 'departureHmsTv'", TextView.class);
        target.durationTv = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'durationTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        NewTrackDetailActivity target = this.target;
        // Calling unbind a second time throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.rightTv = null;
        target.mapContainerRl = null;
        target.mileageTv = null;
        target.averageSpeedTv = null;
        target.speedUnitTv = null;
        target.departureYmdTv = null;
        target.departureHmsTv = null;
        target.durationTv = null;

        // Removing the listeners drops their references to the Activity, so the views no longer
        // keep it reachable.
        rightTvView.setOnClickListener(null);
        rightTvView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
