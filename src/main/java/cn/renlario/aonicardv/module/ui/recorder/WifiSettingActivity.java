/*
 * Lets the user rename the recorder's Wi-Fi network and set a new password. ok validates the
 * fields and hands over to setWifiInfo, which sends the change to the device. On success it saves
 * the new details, opens MainActivity, marks the connection lost, stops the heartbeat and turns
 * off the phone's Wi-Fi. A heartbeat disconnect closes the progress dialog, shows the warning
 * dialog and turns Wi-Fi back on, and the warning's OK button returns to MainActivity.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.AoniRecorderInfoUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.httpcontrolutil.CarControl;

/**
 * This is used to reset WiFi ssid or password.
 */

public class WifiSettingActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, View.OnClickListener {
    private Handler handler = new Handler();

    private Dialog progressDialog;
    private WarningDialog warningDialog;
    private DialogUtils dialogUtils;
    /**
     * Used to switch the phone's Wi-Fi off after a successful change and back on when the
     * heartbeat drops.
     */
    private WifiManager wifiManager;

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.ll_wifi_password_again)
    LinearLayout mLlWifiPasswordAgain;
    @BindView(R.id.tv_ok)
    TextView okTv;
    @BindView(R.id.edit_wifi_password)
    EditText wifiPasswordEdit;
    @BindView(R.id.tv_wifi_ssd)
    EditText wifiSSDTv;
    @BindView(R.id.edit_wifi_password_again)
    EditText wifiPasswordAgainEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        //Loading dialog
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getCustomProgressDialog(this);
        //Warning dialog
        warningDialog = dialogUtils.getWarningDialog(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void setListener() {
        CarControl.setOnHeartBeatCallBack(this);
        warningDialog.okTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        wifiSSDTv.setFocusable(true);
        titleTv.setText(getString(R.string.my_wifi_setting));
        // The SSID field starts with the network name held in MyApplication, and the
        // repeat-password row is hidden.
        wifiSSDTv.setText(MyApplication.wifiSSID);
        mLlWifiPasswordAgain.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_back})
    public void back() {
        finish();
    }

    @OnClick({R.id.tv_ok})
    public void ok() {
        // All three inputs are trimmed and have every space removed before the checks.
        String name = wifiSSDTv.getText().toString().trim().replace(" ", "");
        String password = wifiPasswordEdit.getText().toString().trim().replace(" ", "");
        String passwordAgain = wifiPasswordAgainEdit.getText().toString().trim().replace(" ", "");
        //Setting wifi ssid
        if (name.length() < 4) {
            Toast.makeText(this, getString(R.string.my_wifi_password_setting_hint5), Toast.LENGTH_SHORT).show();
            return;
        } else if (password.length() < 8 || password.length() > 16) {
            Toast.makeText(this, getString(R.string.my_wifi_password_setting_hint3), Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtils.isContainNumberAndLetter(password)) {
            Toast.makeText(this, getString(R.string.my_wifi_password_setting_hint2), Toast.LENGTH_SHORT).show();
            return;
        }
        setWifiInfo();
    }

    private void setWifiInfo() {
        progressDialog.show();
        // The model is read before the command is sent and kept final, so the callback can save it
        // with the new Wi-Fi details.
        final String brand = CarControl.DeviceInfo.model;
        // The SSID text goes as typed, while the password goes through the same trim and space
        // removal used in ok.
        CarControl.doModifyWifiSetting(wifiSSDTv.getText().toString(), wifiPasswordEdit.getText().toString().trim().replace(" ", ""), new CarControl.OnCarControlCallback() {
            @Override
            public void OnCommandCallback(int code, CarControl.CommandResponseInfo commandResponseInfo) {
                // The progress dialog is closed on every reply; success is then judged by rval in
                // the response, not by code.
                progressDialog.dismiss();
                if (commandResponseInfo.rval == 0) {
                    AoniRecorderInfoUtils.saveConnectedRecorderInfo(wifiSSDTv.getText().toString(), wifiPasswordEdit.getText().toString(), brand);
                    startActivity(new Intent(WifiSettingActivity.this, MainActivity.class));
                    // After a change the device is treated as disconnected: the flag is cleared,
                    // the heartbeat stops and the phone's Wi-Fi is switched off.
                    CarControl.IsConnected.set(false);
                    CarControl.HeartBeatStop();
                    Toast.makeText(WifiSettingActivity.this, getString(R.string.my_wifi_password_setting_hint4), Toast.LENGTH_SHORT).show();
                    wifiManager.setWifiEnabled(false);
                } else {
                    Toast.makeText(WifiSettingActivity.this, getString(R.string.my_wifi_password_setting_hint6), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        // Closing the progress dialog here ends a pending wait if the link drops in the middle of
        // a command.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (warningDialog != null) {
            warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
        }
        // Wi-Fi is turned back on, which undoes the switch-off done after a successful change.
        wifiManager.setWifiEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only the warning dialog's OK view is registered with this listener, in setListener.
        switch (v.getId()) {
            case R.id.tv_ok:
                warningDialog.dismiss();
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // warningDialog is nulled so that the null check in OnHeartBeatDisconnect skips it after
        // destroy.
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }
}
