/*
 * Lets the user choose how the recorder's clock is set, either automatically or by hand on a
 * date-and-time wheel picker, and sends that choice to the device. initVariable builds the
 * dialogs, loads the setting item named by the "setting_key" extra and builds the picker.
 * setListener looks up views inside that picker, so it must run after initVariable. Turning any
 * wheel refreshes currentDate and the picker title through onTimeSelect. The submit button or the
 * auto row passes a mode and a date to setting, which writes "mode,date" to the device, and a
 * heartbeat disconnect raises a warning dialog whose OK button returns to MainActivity.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimeSettingActivity extends BaseActivity implements OnTimeSelectListener, View.OnClickListener, OnItemSelectedListener, CarControl.OnHeartBeatCallBack {

    private TimePickerView pvTime;

    private Dialog progressDialog;
    private WarningDialog warningDialog;
    private DialogUtils dialogUtils;
    /**
     * Setting looked up from the intent extra; its settingItemValue decides which mode is marked
     * on open and is overwritten with the mode before each write.
     */
    private CarControlSettings.SettingItem settingItem;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.tv_auto)
    TextView autoTv;
    @BindView(R.id.tv_manual)
    TextView manualTv;
    @BindView(R.id.rl_auto)
    RelativeLayout autoRl;
    @BindView(R.id.rl_manual)
    RelativeLayout manualRl;
    /**
     * Last time reported by the picker; it stays null until onTimeSelect first runs, and submit
     * then falls back to the current time.
     */
    private Date currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        //Loading dialog
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getCustomProgressDialog(this);
        //Warning dialog
        warningDialog = dialogUtils.getWarningDialog(this);
        settingItem = CarControlSettings.getSettingItem(getIntent().getStringExtra("setting_key"));

        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so 0 here is the first month and 11 in endDate is the
        // twelfth, which gives whole years at both ends of the range.
        startDate.set(2019, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 11, 31);
        pvTime = new TimePickerBuilder(this, this)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(startDate, endDate)
                .setTitleSize(16)
                .build();
    }

    @Override
    public void setListener() {
        // The wheels and buttons are looked up inside the built picker view, so pvTime must
        // already exist from initVariable.
        WheelView year = (WheelView) pvTime.findViewById(R.id.year);
        WheelView month = (WheelView) pvTime.findViewById(R.id.month);
        WheelView day = (WheelView) pvTime.findViewById(R.id.day);
        WheelView hour = (WheelView) pvTime.findViewById(R.id.hour);
        WheelView min = (WheelView) pvTime.findViewById(R.id.min);
        Button toadyBtn = (Button) pvTime.findViewById(R.id.btnSubmit);
        Button cancleBtn = (Button) pvTime.findViewById(R.id.btnCancel);
        toadyBtn.setText(R.string.ok);
        cancleBtn.setText(R.string.cancel);
        toadyBtn.setAllCaps(false);
        cancleBtn.setAllCaps(false);

        autoRl.setOnClickListener(this);
        manualRl.setOnClickListener(this);
        warningDialog.okTv.setOnClickListener(this);
        // Replacing the submit button's listener routes a confirm tap to the btnSubmit case of
        // onClick, which sends currentDate as a manual setting.
        toadyBtn.setOnClickListener(this);
        // Every wheel change calls onItemSelected, which keeps currentDate and the title in step
        // with the wheels.
        year.setOnItemSelectedListener(this);
        month.setOnItemSelectedListener(this);
        day.setOnItemSelectedListener(this);
        hour.setOnItemSelectedListener(this);
        min.setOnItemSelectedListener(this);
        // The static setter makes this activity the heartbeat listener, so a disconnect reaches
        // OnHeartBeatDisconnect and shows the warning dialog.
        CarControl.setOnHeartBeatCallBack(this);
    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.car_setting_name_time));

        // A stored value containing "auto" hides manualTv and shows autoTv; any other value does
        // the reverse.
        if (settingItem.settingItemValue.contains("auto")) {
            updateUi(View.GONE, View.VISIBLE);
        } else {
            updateUi(View.VISIBLE, View.GONE);
        }
    }

    @OnClick({R.id.tv_back})
    public void back() {
        finish();
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Called both by the picker and directly from onClick, so v may be null; the date is kept
        // for submit, and the formatted text becomes the picker title.
        this.currentDate = date;
        String value = DateUtils.getDate(date, true, true, true, false, 0, true);
        pvTime.setTitleText(value);
    }

    private void setting(Date date, String type) {
        progressDialog.show();
        settingItem.settingItemValue = type;
        // The payload is the mode, a comma, then the formatted date with every space turned into
        // an underscore, so the date part carries no spaces.
        String value = type + "," + DateUtils.getDate(date, true, true, true, true, 0, true).replace(" ", "_");
        Log.e("llcDebug", "------------------value:" + value);
        // The device reply arrives in this callback, and the progress dialog shown above is
        // dismissed on every reply.
        CarControl.doSetSettingItemValue(settingItem.settingItemKey, value, new CarControl.OnCarControlCallback() {
            @Override
            public void OnCommandCallback(int code, CarControl.CommandResponseInfo commandResponseInfo) {
                // A negative code closes the progress dialog and returns early.
                if (code < 0) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a manual write stores the SpUtils flag, closes the picker and finishes; for
                // auto, onClick has already called finish right after sending.
                if ("manual".equals(type)) {
                    SpUtils.putBoolean("is_sett_time_of_manual", true);
                    pvTime.dismiss();
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_auto:
                updateUi(View.GONE, View.VISIBLE);
                // The auto write is sent with the current time, and the screen closes at once
                // without waiting for the device reply.
                setting(new Date(), "auto");
                finish();
                break;
            case R.id.rl_manual:
                updateUi(View.VISIBLE, View.GONE);
                // The wheels are reset to now, and onTimeSelect is called by hand so the title and
                // currentDate match them before any wheel moves.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                onTimeSelect(new Date(), null);
                break;
            case R.id.btnSubmit:
                // If the picker has reported no time yet, submit sends the current time.
                if (currentDate == null) {
                    currentDate = new Date();
                }
                setting(currentDate, "manual");
                break;
            // Confirm button of the warning dialog, registered in setListener: it closes the
            // dialog and returns to MainActivity.
            case R.id.tv_ok:
                warningDialog.dismiss();
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    /**
     * The first argument sets the visibility of manualTv and the second that of autoTv; callers
     * pass VISIBLE for one and GONE for the other.
     */
    private void updateUi(int manual, int auto) {
        manualTv.setVisibility(manual);
        autoTv.setVisibility(auto);
    }

    @Override
    public void onItemSelected(int index) {
        // returnData makes the picker report its current wheel values through onTimeSelect.
        pvTime.returnData();
    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        if (warningDialog != null) {
            warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // warningDialog is set to null after dismissing it, so the null check in
        // OnHeartBeatDisconnect skips showing it once the screen is destroyed.
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
    }
}
