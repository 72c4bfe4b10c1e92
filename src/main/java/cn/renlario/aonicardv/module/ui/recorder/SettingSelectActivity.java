/*
 * Lists the options of one device setting, chosen by the "setting_key" extra, in single-select or
 * multi-select mode, and sends chosen values to the dash cam. The adapter is built from the
 * setting item and rebuilt when a ScreenDisplayEvent arrives. In multi-select mode
 * settingMultipleValue gathers the checked options into one comma-separated value and sends it. A
 * heartbeat disconnect shows a warning whose OK button opens MainActivity.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.event.ScreenDisplayEvent;
import cn.renlario.aonicardv.module.adpter.recorder.SettingSelectAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

public class SettingSelectActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, View.OnClickListener {

    @BindView(R.id.rv_setting_select)
    RecyclerView settingSelectRv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    /**
     * True for single choice; this is also the default when the "select_mode" extra is absent.
     */
    private boolean isSingle;
    private String key;
    /**
     * Public so code outside the activity can reach it. onPause sets it to null and onResume
     * recreates it.
     */
    public Dialog progressDialog;
    private SettingSelectAdapter settingSelectAdapter;
    private CarControlSettings.SettingItem settingItem;
    private DialogUtils dialogUtils;
    private WarningDialog warningDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_select);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getCustomProgressDialog(this);
        warningDialog = dialogUtils.getWarningDialog(this);
    }

    @Override
    public void setListener() {
        CarControl.setOnHeartBeatCallBack(this);
        warningDialog.okTv.setOnClickListener(this);
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScreenDisplayEvent screenDisplayEvent) {
        // The item is fetched again from CarControlSettings so the rebuilt adapter reflects its
        // current value.
        settingItem = CarControlSettings.getSettingItem(key);
        setAdapter();
    }

    private void setAdapter() {
        settingSelectAdapter = new SettingSelectAdapter(settingItem, isSingle, this);
        settingSelectRv.setAdapter(settingSelectAdapter);
    }

    @Override
    public void initData() {
        key = getIntent().getStringExtra("setting_key");
        isSingle = getIntent().getBooleanExtra("select_mode", true);
        settingItem = CarControlSettings.getSettingItem(key);
        settingSelectRv.setLayoutManager(new LinearLayoutManager(this));
        titleTv.setText(CarControlSettings.getSettingItemGuiResource(settingItem.settingItemKey).settingItemDisplayStrId);
        setAdapter();
        // 加载对应key的value，单选/多选是不同的
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (progressDialog == null) {
            progressDialog = dialogUtils.getCustomProgressDialog(this);
        }
    }

    @Override
    protected void onPause() {
        // Dropping the dialog on pause means a new one is created on each resume.
        progressDialog = null;
        super.onPause();
    }

    public void settingMultipleValue() {
        // The dialog is captured in a local variable so the callback dismisses this same instance
        // even if onPause has since cleared the field.
        final Dialog dialog = progressDialog;
        dialog.show();
        String values = "";
        // findViewHolderForAdapterPosition returns null for rows not laid out; such a row keeps
        // its option as the current value holds it.
        for (int i = 0; i < settingItem.settingItemOptions.size(); i++) {
            SettingSelectAdapter.ViewHolder viewHolderForAdapterPosition = (SettingSelectAdapter.ViewHolder) settingSelectRv.findViewHolderForAdapterPosition(i);
            // Rows that are laid out report their switch state. Example: options a, b and c with a
            // and c on give "a,c", and options keep their list order.
            if (viewHolderForAdapterPosition == null ? Arrays.asList(String.valueOf(settingItem.settingItemValue).split(",")).contains(settingItem.settingItemOptions.get(i))
                    : viewHolderForAdapterPosition.switchButton.isChecked()) {
                if (TextUtils.isEmpty(values)) {
                    values = settingItem.settingItemOptions.get(i);
                } else {
                    values = values + "," + settingItem.settingItemOptions.get(i);
                }
            }
        }
        // The local value is updated before the command is sent, whatever the device replies.
        settingItem.settingItemValue = values;
        CarControl.doSetSettingItemValue(settingItem.settingItemKey, settingItem.settingItemValue, new CarControl.OnCarControlCallback() {
            @Override
            public void OnCommandCallback(int code, CarControl.CommandResponseInfo commandResponseInfo) {
                dialog.dismiss();
                // Any reply closes the progress dialog. The screen closes unless the key is
                // "stamp", which stays open after saving.
                if (!settingItem.settingItemKey.equals("stamp")) {
                    finish();
                }
            }
        });
    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        if (warningDialog != null) {
            warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
        }
    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void onClick(View v) {
        // The OK button of the disconnect warning dismisses it and returns to MainActivity.
        warningDialog.dismiss();
        startActivity(new Intent(SettingSelectActivity.this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
