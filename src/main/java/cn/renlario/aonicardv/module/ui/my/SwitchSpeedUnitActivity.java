/*
 * Speed unit picker that stores 0 (km/h) or 1 (mile/h) under "speed_uint", the key SettingActivity
 * reads for its speed row. Views are injected through @BindView fields (see
 * SwitchSpeedUnitActivity_ViewBinding). initData shows a check on the saved unit, and a tap on
 * either row saves that unit and closes the screen.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.SpUtils;

public class SwitchSpeedUnitActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.tv_select_km)
    TextView kmSelectTv;

    @BindView(R.id.tv_select_mile)
    TextView mileSelectTv;

    @BindView(R.id.layout)
    RelativeLayout layout;

    @BindView(R.id.layout2)
    RelativeLayout layout2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so the content view exists while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_switch_speed_unit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.speed_unit));

        // A missing key reads as 0, so km/h is checked by default.
        if (SpUtils.getInt("speed_uint", 0) == 0) {
            updateSelectUi(true);
        } else {
            updateSelectUi(false);
        }
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void setListener() {
        layout.setOnClickListener(this);
        layout2.setOnClickListener(this);
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    /**
     * Only layout and layout2 get this listener in setListener, so any click other than on layout
     * comes from layout2 and stores 1.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout) {
            updateSelectUi(true);
            SpUtils.putInt("speed_uint", 0);
        } else {
            updateSelectUi(false);
            SpUtils.putInt("speed_uint", 1);
        }
        finish();
    }

    /**
     * Exactly one of the two check views is shown; INVISIBLE keeps the hidden one's space so the
     * rows keep their layout.
     */
    public void updateSelectUi(boolean isKm) {
        if (isKm) {
            kmSelectTv.setVisibility(View.VISIBLE);
            mileSelectTv.setVisibility(View.INVISIBLE);
        } else {
            kmSelectTv.setVisibility(View.INVISIBLE);
            mileSelectTv.setVisibility(View.VISIBLE);
        }

    }

}
