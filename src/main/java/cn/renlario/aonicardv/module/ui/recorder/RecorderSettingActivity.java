/*
 * Shows the dash-cam's settings in four tabs, each filling one RecyclerView adapter with the
 * CarControlSettings items of type 0 to 3. Tapping a row is routed by its settingItemKey to a
 * detail activity, a confirmation dialog that sends a CarControl command, or a firmware check
 * against a local JSON file. Command replies come back through this activity's OnCommandCallback,
 * while a separate CarControlCallback handles only the SD-space query. The process network is
 * bound to mobile on create and on the recorder tab, and rebound to Wi-Fi by the other tabs and on
 * destroy. Leaving sends an RTSP start and finishes on its reply or after a 4-second timeout.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.event.RequestMobileNetworkEvent;
import cn.renlario.aonicardv.event.ScreenDisplayEvent;
import cn.renlario.aonicardv.manager.OtaManager;
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderSettingAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.net.NetRequestClient;
import cn.renlario.aonicardv.param.ParamManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.widget.FirmwareUpdateDialog;
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.SocketUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the adapter's row listener, the callback for most CarControl commands, the heartbeat
 * listener and the click handler for the warning dialog's OK button.
 */
public class RecorderSettingActivity extends BaseActivity implements OnCommonRecycleItemClickListener, CarControl.OnCarControlCallback, CarControl.OnHeartBeatCallBack, View.OnClickListener {

    @BindView(R.id.rb_system_setting)
    RadioButton systemSettingRb;
    @BindView(R.id.rb_car_setting)
    RadioButton carSetting;
    @BindView(R.id.rb_wifi_setting)
    RadioButton wifiSettingRb;
    @BindView(R.id.rb_recorder_setting)
    RadioButton recorderSettingRb;
    @BindView(R.id.rv_recorder_setting)
    RecyclerView recorderSettingRv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    private RecorderSettingAdapter recorderSettingAdapter;

    /**
     * Shared by the exit, format and factory-restore flows; each path that shows it relies on
     * OnCommandCallback or the exit timeout to dismiss it.
     */
    public Dialog progressDialog;

    private DialogUtils dialogUtils;
    private WarningDialog warningDialog;

    /**
     * Index of the last tapped row, redrawn in onResume so a value changed on a detail screen
     * shows on return. It starts at 0, and it is stored before the bounds check in OnItemClick.
     */
    private int position;

    /**
     * True when the user tapped the firmware row, so the result is shown as a dialog or toast.
     * False for the automatic check from the recorder tab, which only flags the adapter.
     */
    private boolean isFromUser;
    private String buildTime;
    private String model;
    private FirmwareUpdateDialog firmwareUpdateDialog;
    private boolean isAvailabilityUpdate;

    private boolean isChecking = false;
    // netRequestClient
    private NetRequestClient netRequestClient;
    private ApiManager apiManager;
    private String TAG = RecorderSettingActivity.class.getSimpleName();

    private ConnectivityManager connectivityManager;

    /**
     * The only message this handler acts on; exitSetting posts it and the reply branch in
     * OnCommandCallback removes it.
     */
    private final int MSG_EXIT_TIME_OUT = 523;
    /**
     * Fires 4000 ms after exitSetting if no reply has cancelled it, so leaving the screen never
     * waits on the device forever.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EXIT_TIME_OUT) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                finish();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Follows onResume and onPause; here it is only read by the disconnect log line.
     */
    private boolean isResume = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the base class can find the views when
        // its setup runs.
        setContentView(R.layout.activity_recorder_setting);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Done before the first SD-space query so that, with Wi-Fi connected, the process is
        // already bound to the mobile network when it is known.
        setNetworkToMobileNetwork();

        CarControl.doGetSdCardSpace(carControlCallback);
    }
    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate passes
     * it to doGetSdCardSpace.
     */
    private CarControlCallback carControlCallback = new CarControlCallback();
    @Override
    public void initVariable() {
        // The adapter must exist before switchSystemSetting at the end of this method, because
        // that call passes data straight to it.
        recorderSettingAdapter = new RecorderSettingAdapter(RecorderSettingActivity.this);
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getCustomProgressDialog(RecorderSettingActivity.this);
        warningDialog = dialogUtils.getWarningDialog(this);
        // Retrofit client on the car server base URL with a Gson converter; apiManager is the
        // typed API built from it.
        netRequestClient = new NetRequestClient.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ParamManager.CarServerParam.http_base_url)
                .build();

        apiManager = netRequestClient.getRetrofit().create(ApiManager.class);

        // The device model and build time are read once here; checkFirmwareUpdate compares the
        // local firmware JSON against these copies and reports no update when either is null.
        model = CarControl.DeviceInfo.model;
        buildTime = CarControl.DeviceInfo.build_time;
        switchSystemSetting();
    }

    @Override
    public void setListener() {
        recorderSettingAdapter.setOnItemClickListener(this);
        // Routes the warning's OK button to onClick below, which is the only View click this
        // activity handles.
        warningDialog.okTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.my_recorder_setting));
        recorderSettingRv.setLayoutManager(new LinearLayoutManager(this));
        recorderSettingRv.setAdapter(recorderSettingAdapter);
    }

    @Override
    public void onBackPressed() {
        exitSetting();
    }
    /**
     * Sends the RTSP start with this activity as the callback, shows progress and arms the
     * timeout. Whichever comes first, the reply handled in OnCommandCallback or the timeout
     * message, finishes the activity.
     */
    private void exitSetting(){
        CarControl.doStartRtsp(this);
        if (!isFinishing()) {
            progressDialog.show();
        }
        mHandler.sendEmptyMessageDelayed(MSG_EXIT_TIME_OUT, 4000);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // On API 23 and below with the device disconnected, a warning is shown after 500 ms
        // instead of leaving. Its OK button then opens MainActivity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && !CarControl.IsConnected.get()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( warningDialog != null ) {
                        warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
                    }
                }
            },500);
        } else {
            exitSetting();
        }
    }

    @OnClick(R.id.rb_system_setting)
    public void switchSystemSetting() {
        // When the stored flag says the time was set manually, a local "auto" time value is shown
        // as "manual". For example, "auto" becomes "manual" and any other value is left alone. No
        // command is sent to the device.
        if (SpUtils.getBoolean("is_sett_time_of_manual", false)) {
            CarControlSettings.SettingItem timeSettingItem = CarControlSettings.getSettingItem("time");
            if (timeSettingItem != null && (timeSettingItem.settingItemValue != null)) {
                if ("auto".equals(timeSettingItem.settingItemValue)) {
                    timeSettingItem.settingItemValue = "manual";
                }
            }
        }

        // Type 0 holds the system items. All four tabs are cleared and then one is checked, so
        // exactly one stays checked whichever tab was active.
        recorderSettingAdapter.setData(CarControlSettings.getSettingItemGuiResourceListByType(0));
        resetCheckStatus();
        systemSettingRb.setChecked(true);
        // Leaving the recorder tab undoes its mobile binding by pointing the process back at
        // Wi-Fi.
        switchWIFINetwork();
    }

    private void resetCheckStatus() {
        systemSettingRb.setChecked(false);
        carSetting.setChecked(false);
        wifiSettingRb.setChecked(false);
        recorderSettingRb.setChecked(false);
    }

    @OnClick(R.id.rb_car_setting)
    public void switchCarSetting() {
        recorderSettingAdapter.setData(CarControlSettings.getSettingItemGuiResourceListByType(1));
        resetCheckStatus();
        carSetting.setChecked(true);
        switchWIFINetwork();
    }

    @OnClick(R.id.rb_wifi_setting)
    public void switchWifiSetting() {

        // The Wi-Fi items are reversed in place before display. The null check only guards
        // reverse, so the adapter can still receive null.
        List<CarControlSettings.SettingItem> wifiSettingItemResourceList = CarControlSettings.getSettingItemGuiResourceListByType(2);
        if (wifiSettingItemResourceList != null) {
            Collections.reverse(wifiSettingItemResourceList);
        }
        recorderSettingAdapter.setData(wifiSettingItemResourceList);
        resetCheckStatus();
        wifiSettingRb.setChecked(true);
        switchWIFINetwork();
    }
    /**
     * Points the process default network back at SocketUtils.wifiNetwork so later CarControl
     * commands use that network. This is a no-op below API 21 or while wifiNetwork is null. Every
     * tab except the recorder tab calls it, undoing the mobile binding made there.
     */
    private void switchWIFINetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if( SocketUtils.wifiNetwork != null ) {
                ConnectivityManager.setProcessDefaultNetwork(SocketUtils.wifiNetwork);
            }
        }
    }

    @OnClick(R.id.rb_recorder_setting)
    public void switchRecorderMsg() {
        // Refreshes the SD-card size whenever this tab opens; the reply updates the sd_card_size
        // row through carControlCallback.
        CarControl.doGetSdCardSpace(carControlCallback);
        recorderSettingAdapter.setData(CarControlSettings.getSettingItemGuiResourceListByType(3));
        resetCheckStatus();
        recorderSettingRb.setChecked(true);

        // Only on API 23+ with a known mobile network is the process moved to it and a silent
        // firmware check run. In every other case this tab shows its items without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if( SocketUtils.mobileNetwork != null ) {
                isFromUser = false;
                ConnectivityManager.setProcessDefaultNetwork(SocketUtils.mobileNetwork);
                checkFirmwareUpdate();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // position starts at 0, so this also redraws row 0 on the first resume.
        if( position > -1) {
            recorderSettingAdapter.notifyItemChanged(position);
        }
        // The heartbeat listener is set on every resume, not only at creation, and it is never
        // cleared on pause.
        CarControl.setOnHeartBeatCallBack(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScreenDisplayEvent event) {
        // A screen-display change reloads the system tab, which also rebinds the process to Wi-Fi.
        switchSystemSetting();
    }

    @Override
    public void OnItemClick(int position) {
        this.position = position;
        // Taps past the end of the current list are ignored, but position has already been updated
        // above.
        if (position >= recorderSettingAdapter.getSettingItemList().size()) {
            return;
        }

        final CarControlSettings.SettingItem settingItemGui = recorderSettingAdapter.getSettingItemList().get(position);

        // This test runs first, so a two-option item whose value is "on" or "off" does nothing
        // here even if its key is listed below. For example, "gsensor" with two options and value
        // "off" takes this branch.
        if (settingItemGui.settingItemOptions != null
                && settingItemGui.settingItemOptions.size() == 2
                && (
                ("on".equals(settingItemGui.settingItemValue))
                        || ("off".equals(settingItemGui.settingItemValue))
        )
        ) {
            // on/off items: nothing to do here

        } else if ("flicker".equals(settingItemGui.settingItemKey)
                || "language".equals(settingItemGui.settingItemKey)
                || "auto_power_off".equals(settingItemGui.settingItemKey)
                || "volume".equals(settingItemGui.settingItemKey)
                || "gsensor".equals(settingItemGui.settingItemKey)
                || "tired_tip".equals(settingItemGui.settingItemKey)
                || "ev".equals(settingItemGui.settingItemKey)
                || "time_format".equals(settingItemGui.settingItemKey)
                || "stamp".equals(settingItemGui.settingItemKey)
                || "lcd_auto_off".equals(settingItemGui.settingItemKey)
                || "image_quality".equals(settingItemGui.settingItemKey)
                || "resolution".equals(settingItemGui.settingItemKey)
                || "screen_display".equals(settingItemGui.settingItemKey)
                || "loop_recording".equals(settingItemGui.settingItemKey)
                || "tsr".equals(settingItemGui.settingItemKey)
                || "wb".equals(settingItemGui.settingItemKey)
                || "power_off_delay".equals(settingItemGui.settingItemKey)

                || "record_mode".equals(settingItemGui.settingItemKey)
                || "format_remind".equals(settingItemGui.settingItemKey)
                || "speed_unit".equals(settingItemGui.settingItemKey)
                || "gps_format".equals(settingItemGui.settingItemKey)
                || "overspeed".equals(settingItemGui.settingItemKey)
                || "ir_led".equals(settingItemGui.settingItemKey)
                || "rtsp_switch".equals(settingItemGui.settingItemKey))
        {
            // EV has its own screen; every other listed key except "stamp" opens the generic
            // selector. "stamp" opens it with select_mode false only when the chip is known and is
            // not "LT", so otherwise tapping it does nothing.
            if( "ev".equals(settingItemGui.settingItemKey)){
                ActivityUtils.jumpActivity(this, EVActivity.class,
                        "setting_key", settingItemGui.settingItemKey);
            } else if( !"stamp".equals(settingItemGui.settingItemKey)){
                ActivityUtils.jumpActivity(this, SettingSelectActivity.class,
                        "setting_key", settingItemGui.settingItemKey);
            } else if( CarControl.DeviceInfo.chip != null &&
                    !CarControl.DeviceInfo.chip.equals("LT")) {
                ActivityUtils.jumpActivity(this, SettingSelectActivity.class,
                        "setting_key", settingItemGui.settingItemKey,
                        "select_mode", false);
            }
        } else if ("time".equals(settingItemGui.settingItemKey)) {
            ActivityUtils.jumpActivity(this, TimeSettingActivity.class,
                    "setting_key", settingItemGui.settingItemKey);

        } else if ("driver_id".equals(settingItemGui.settingItemKey)) {
            ActivityUtils.jumpActivity(this, DriverNumberActivity.class,
                    "setting_key", settingItemGui.settingItemKey);
        } else if ("wifi_password_modify".equals(settingItemGui.settingItemKey)) {
            ActivityUtils.jumpActivity(this, WifiSettingActivity.class);

        } else if("format_sd_card".equals(settingItemGui.settingItemKey)) {
            // Nothing is sent until the user confirms; the reply then reaches OnCommandCallback,
            // whose branch shows the SD-format messages.
            dialogUtils.getCustomMessageAlertDialog(RecorderSettingActivity.this, R.string.my_format_sd_card_hint)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CarControl.doFormatTFCard(RecorderSettingActivity.this);
                            progressDialog.show();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if("restore_factory_settings".equals(settingItemGui.settingItemKey)) {
            // As with formatting, the command is only sent on confirmation. The reply branch that
            // stops the heartbeat and shows the restore message also dismisses the progress
            // dialog.
            dialogUtils.getCustomMessageAlertDialog(RecorderSettingActivity.this, R.string.my_restore_factory_settings_hint)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CarControl.doDefaultSetting(RecorderSettingActivity.this);
                            progressDialog.show();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if( "setting_item_firmware_update".equals(settingItemGui.settingItemKey)) {
            // Marks the check as user-driven, so its outcome is shown either way rather than only
            // flagged on the adapter.
            isFromUser = true;
             checkFirmwareUpdate();
        }
    }

    private void checkFirmwareUpdate() {
        // The JSON path is chosen by the device model, and the bean describing the newest known
        // firmware is read from that local file.
        String jsonPath = OtaManager.getJsonPathByModel(model);
        FirmwareBean firmwareBean = OtaManager.readFirmwareBeanFromLocalJson(jsonPath);
        // Any missing field on either side counts as no update, with a toast only when the user
        // asked.
        if( firmwareBean == null
                || firmwareBean.getBuild_time() == null
                || firmwareBean.getModel() == null
                || buildTime == null
                || model == null) {
            isAvailabilityUpdate = false;
            if (isFromUser) {
                Toast.makeText(RecorderSettingActivity.this, getString(R.string.no_enable_update), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Both build-time strings go through DateUtils.getDate with the same flags and are
        // compared in milliseconds.
        long sourceTime = DateUtils.getDate(firmwareBean.getBuild_time(), true,
                true, true, true, 0).getTime();

        long buildTimeLong = DateUtils.getDate(buildTime, true,
                true, true, true, 0).getTime();

        String downloadFirmwareFilePath = OtaManager.getOTAPathByName(
                firmwareBean.getModel(), firmwareBean.getFirmware_name());

        // An update needs three things: a local OTA file, the same model, and a JSON build time
        // strictly later than the device's. For example, if the JSON time is one day after the
        // device's, sourceTime exceeds buildTimeLong and the update is offered; equal times are
        // not.
        if (downloadFirmwareFilePath != null
                && firmwareBean.getModel().equals(model)
                && sourceTime > buildTimeLong) {
            if( !isFromUser ){
                // The silent check only marks the adapter; the adapter is told only when an update
                // is found.
                isAvailabilityUpdate = true;
                recorderSettingAdapter.setAvailabilityUpdate(isAvailabilityUpdate);
            } else {
                showUpdateDialog(firmwareBean, downloadFirmwareFilePath);
            }
        } else {
            isAvailabilityUpdate = false;
            if (isFromUser) {
                Toast.makeText(RecorderSettingActivity.this, getString(R.string.no_enable_update), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showUpdateDialog(FirmwareBean firmwareBean, String firmwarePath) {
        // The dialog is kept in a field so a heartbeat disconnect or onDestroy can dismiss it.
        firmwareUpdateDialog = new FirmwareUpdateDialog(
                this,
                R.style.BaseDialogStyle,
                model,
                firmwareBean.getFirmware_name(),
                firmwareBean.getFirmware_md5(),
                firmwareBean.getUpgrade_log(),
                firmwareBean.getVersion(),
                firmwarePath);
        firmwareUpdateDialog.show();
    }

    @Override
    public void OnCommandCallback(int code, final CarControl.CommandResponseInfo commandResponseInfo) {
        // A negative code means the command failed, so only the progress dialog is closed.
        // commandResponseInfo is not read.
        if (code < 0) {
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
            return ;
        }

        // Handles replies to commands sent with this activity as callback: the RTSP start from
        // exitSetting, SD format and factory restore. Every branch dismisses the progress dialog.
        switch (commandResponseInfo.msg_id) {
            case 5:
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                // After this reply the heartbeat is stopped here, before the toast is shown.
                CarControl.HeartBeatStop();
                Toast.makeText(RecorderSettingActivity.this, getString(R.string.my_restore_factory_settings_hint2), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                // Negative results map to specific messages: -31 to the no-SD-card text, -32 and
                // -44 to the two format-error texts, and any other negative value to the generic
                // failure text.
                if( commandResponseInfo.rval < 0 ) {
                    if( commandResponseInfo.rval == -31 ) {
                        Toast.makeText(RecorderSettingActivity.this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                    } else if( commandResponseInfo.rval == -32 ) {
                        Toast.makeText(RecorderSettingActivity.this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                    } else if( commandResponseInfo.rval == -44 ) {
                        Toast.makeText(RecorderSettingActivity.this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecorderSettingActivity.this, getString(R.string.my_format_sd_card_hint3), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only 0 counts as success and triggers a fresh SD-space query. A positive
                    // rval, for example 1, shows the generic failure text.
                    if( commandResponseInfo.rval == 0 ) {
                        CarControl.doGetSdCardSpace(carControlCallback);
                        Toast.makeText(RecorderSettingActivity.this, getString(R.string.my_format_sd_card_hint2), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RecorderSettingActivity.this, getString(R.string.my_format_sd_card_hint3), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 13:
                // The pending timeout is removed first so the handler does not act again for an
                // activity that is already finishing.
                mHandler.removeMessages(MSG_EXIT_TIME_OUT);
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                finish();
                break;
            default:
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    /**
     * A listener used only for SD-space queries, kept separate from the activity's own callback.
     * It ignores failed replies and replies that arrive after the activity is destroyed.
     */
    class CarControlCallback implements CarControl.OnCarControlCallback {

        @Override
        public void OnCommandCallback(int code, CarControl.CommandResponseInfo commandResponseInfo) {
            if( code >= 0 && !isDestroyed()) {
                switch (commandResponseInfo.msg_id) {
                    case 19:
                        //SD卡大小
                        if(CarControlSettings.getAllSettingItems().size() > 0 ){
                            CarControlSettings.SettingItem settingItem = CarControlSettings.getSettingItem("sd_card_size");
                            if( settingItem != null) {
                                settingItem.settingItemValue = commandResponseInfo.param;
                            }
                        }
                        recorderSettingAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    @Override
    public void OnHeartBeatConnectOK() {
        // Connect success and failure are only logged; only a disconnect changes the UI.
        Log.e("llcDebug","-------------心跳成功-----:OnHeartBeatConnectOK");
    }

    @Override
    public void OnHeartBeatConnectFail() {
        Log.e("llcDebug","-------------心跳失败-----:OnHeartBeatConnectFail");
    }

    @Override
    public void OnHeartBeatDisconnect() {
        Log.e("llcDebug","-------------心跳断开-----:OnHeartBeatDisconnect:" + isResume);
        // A firmware dialog that is still open is closed first, so the warning is the only dialog
        // left on screen.
        if (firmwareUpdateDialog != null) {
            if (firmwareUpdateDialog.isShowing()) {
                firmwareUpdateDialog.dismiss();
            }
        }

        if (!isFinishing()) {
            if (warningDialog != null) {
                warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opens MainActivity without finishing this activity.
        warningDialog.dismiss();
        startActivity(new Intent(RecorderSettingActivity.this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are set to null after dismissal so the delayed warning runnables, which
        // check for null, skip them once the activity is gone.
        if (firmwareUpdateDialog != null) {
            firmwareUpdateDialog.dismiss();
            firmwareUpdateDialog = null;
        }

        if( warningDialog != null ) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Restores the Wi-Fi binding so the mobile binding made on this screen does not outlive
        // it.
        switchWIFINetwork();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as the back icon: on API 23 and below while disconnected, the back key is
        // consumed and a warning is shown after 500 ms. Returning true keeps the default back
        // handling, and with it exitSetting, from running.
        if( keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && !CarControl.IsConnected.get()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( warningDialog != null ) {
                        warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
                    }
                }
            },500);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setNetworkToMobileNetwork() {
        // On API 21+ with Wi-Fi connected, the process is bound to the known mobile network. API
        // 23+ uses bindProcessToNetwork and API 21 to 22 use setProcessDefaultNetwork. Without
        // Wi-Fi, a RequestMobileNetworkEvent is posted for a subscriber to handle, and nothing
        // happens when mobileNetwork is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (NetUtils.isWifiConnected(this)) {
                if( SocketUtils.mobileNetwork != null ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(SocketUtils.mobileNetwork);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(SocketUtils.mobileNetwork);
                    }
                }
            } else {
                EventBus.getDefault().post(new RequestMobileNetworkEvent());
            }
        }
    }
}
