/*
 * Shows a setting's options on an EVMeterView and sends each pick to the device. The setting comes
 * from the "setting_key" intent extra, and its options are handed to the meter together with the
 * current value. onSelect maps the chosen position back to an option, stores it on the cached item
 * and sends it through CarControl; the reply is ignored and the screen stays open.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.widget.EVMeterView;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;

public class EVActivity extends BaseActivity implements EVMeterView.OnSelectListener {

    @BindView(R.id.ev)
    EVMeterView evMeterView;

    @BindView(R.id.tv_title)
    TextView titleTv;

    CarControlSettings.SettingItem currentSettingItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ev);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        Intent intent = getIntent();
        String settingItemKey = intent.getStringExtra("setting_key");
        currentSettingItem = CarControlSettings.getSettingItem(settingItemKey);
        // onSelect indexes settingItemOptions with the meter's position, so this array must keep
        // the list's order, which toArray does.
        String[] values = currentSettingItem.settingItemOptions.toArray(new String[0]);
        evMeterView.setValues(values, currentSettingItem.settingItemValue);
    }

    @Override
    public void setListener() {
        evMeterView.setOnSelectListener(this);
    }

    @Override
    public void initData() {
        titleTv.setText(R.string.car_setting_name_ev);
    }

    @Override
    public void onSelect(int position) {
        // The cached value is set before the device replies and is not reverted by the empty
        // callback.
        currentSettingItem.settingItemValue = currentSettingItem.settingItemOptions.get(position);
        CarControl.doSetSettingItemValue(currentSettingItem.settingItemKey, currentSettingItem.settingItemValue, new CarControl.OnCarControlCallback() {
            @Override
            public void OnCommandCallback(int result, CarControl.CommandResponseInfo commandResponseInfo) {
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void back(){
        finish();
    }
}
