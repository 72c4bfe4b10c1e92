/*
 * Lets the user edit a driver-number setting and send it to the connected device. The setting is
 * found by the "setting_key" intent extra, and its trimmed value fills the edit field. OK
 * validates, pads and sends the new value through CarControl behind a progress dialog, and any
 * reply dismisses the dialog and closes the screen. A heartbeat disconnect shows a warning whose
 * OK button opens MainActivity.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.ui.UiTool;
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriverNumberActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.edit_driver_number)
    EditText driverNumberEdit;
    private CarControlSettings.SettingItem settingItem;
    private Dialog progressDialog;
    private DialogUtils dialogUtils;
    private WarningDialog warningDialog;
    private boolean isResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before the views are bound, since the binding looks them up
        // in the window's decor view.
        setContentView(R.layout.activity_driver_number);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        Intent intent = getIntent();
        String settingItemKey = intent.getStringExtra("setting_key");
        settingItem = CarControlSettings.getSettingItem(settingItemKey);
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getCustomProgressDialog(this);
        warningDialog = dialogUtils.getWarningDialog(this);
    }

    @Override
    public void setListener() {
        CarControl.setOnHeartBeatCallBack(this);
        // Only the warning dialog's OK button uses this activity as its click listener, which is
        // why onClick needs no check of which view was tapped.
        warningDialog.okTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.my_driver_number_setting));
        driverNumberEdit.setText(settingItem.settingItemValue.trim());
    }

    @OnClick(R.id.tv_back)
    public void back()
    {
        finish();
    }

    @OnClick(R.id.tv_ok)
    public void ok()
    {
        String driverNumberString = driverNumberEdit.getText().toString().trim();
        // Spaces are stripped before the letters-and-digits check, so "A 1" passes and is sent
        // with its space, while "A-1" or empty input fails and shows the hint toast.
        if (!matcheString(driverNumberString))
        {
            UiTool.showToast(this, R.string.my_driver_number_setting_hint);
            return;
        }
        // Values shorter than 9 are right-padded with spaces to exactly 9, e.g. "AB12" gets 9 - 4
        // = 5 spaces; longer values are sent unchanged.
        if (driverNumberString.length() < 9)
        {
            int space = 9 - driverNumberString.length();
            for (int i = 0; i < space; i++){
                driverNumberString += " ";
            }
        }
        setDriverNumber(driverNumberString);
    }

    private boolean matcheString(String origin) {

        String psttern = "^[a-zA-Z0-9]+$";
        //替换掉空格后再进行判断
        origin = origin.replace(" ","");
        Pattern p = Pattern.compile(psttern);
        Matcher m = p.matcher(origin);
        return m.matches();
    }

    private void setDriverNumber(String driverNumberString) {
        // The callback ignores result, so the screen closes after any reply, with the cached item
        // already holding the new value.
        settingItem.settingItemValue = driverNumberString;
        progressDialog.show();
        CarControl.doSetSettingItemValue(settingItem.settingItemKey, settingItem.settingItemValue,
                new CarControl.OnCarControlCallback() {
            @Override
            public void OnCommandCallback(int result, CarControl.CommandResponseInfo commandResponseInfo) {
                progressDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void OnHeartBeatConnectFail() {
    }

    @Override
    public void OnHeartBeatDisconnect() {
        // The null check pairs with onDestroy, which clears warningDialog, so a disconnect
        // reported after teardown shows nothing.
        if (!isFinishing() && warningDialog != null)
            warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
    }

    @Override
    public void OnHeartBeatConnectOK() {
    }

    @Override
    public void onClick(View view) {
        warningDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }
}
