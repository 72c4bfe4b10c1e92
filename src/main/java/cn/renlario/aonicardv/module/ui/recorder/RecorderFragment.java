/*
 * Drives the dashcam tab: it shows whether the phone is joined to a recorder's Wi-Fi and walks the
 * user from a button tap to the live-view screen. Wi-Fi change events on the EventBus set the
 * shared MyApplication address fields and can start an automatic connection. A connection attempt
 * starts a spinner and a one-second timeout chain on the handler, then starts the CarControl
 * heartbeat. The heartbeat and command callbacks then step through connect info, settings, time
 * sync and Wi-Fi password until the live activity opens. isConnecting, isTimeOut and timeOut are
 * shared by those steps and are reset only by startConnectAnimation and stopConnectAnimation.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.RecorderConnectListBean;
import cn.renlario.aonicardv.event.RequestMobileNetworkEvent;
import cn.renlario.aonicardv.event.ScreenDisplayEvent;
import cn.renlario.aonicardv.event.UpdateWifiName;
import cn.renlario.aonicardv.module.adpter.listener.OnDialogClickListener;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.module.ui.my.SettingActivity;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AoniRecorderInfoUtils;
import cn.renlario.aonicardv.util.AppUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.GpsUtil;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.UIUtil;
import cn.renlario.aonicardv.util.ui.IpUtil;
import cn.renlario.aonicardv.util.ui.UiTool;
import cn.renlario.aonicardv.widget.ConnectRecorderWifiDialog;
import cn.renlario.aonicardv.widget.CustomDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.SocketUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the heartbeat callback in onResume and passes itself to each CarControl
 * command, so the whole connection chain reports back to this instance.
 */
public class RecorderFragment extends BaseFragment implements
        CarControl.OnHeartBeatCallBack, View.OnClickListener, CarControl.OnCarControlCallback {
    @BindView(R.id.tv_right_image)
    TextView rightTv;
    @BindView(R.id.tv_right_image2)
    TextView rightTv2;
    @BindView(R.id.tv_back)
    TextView backTv;
    @BindView(R.id.tv_enter_recorder)
    TextView enterRecorderTv;
    @BindView(R.id.tv_connect_wifi_name)
    TextView connectWifiNameTv;
    @BindView(R.id.tv_progress)
    TextView progressTv;
    @BindView(R.id.tv_big_product_image)
    TextView bigProductImageTv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    private DialogUtils dialogUtils;
    /**
     * what value of the handler message used as the connect timeout tick; its ticks are counted in
     * timeOut.
     */
    private final int MSG_CONNECT_TIME_OUT = 0x20A;
    /**
     * Set when an attempt starts and cleared only in stopConnectAnimation, so taps and
     * auto-connect events during an attempt are ignored.
     */
    private boolean isConnecting;
    private int timeOut = 0;
    /**
     * Set when the timeout chain gives up and cleared only by startConnectAnimation; while true,
     * startActivityOfTime will not open the live view.
     */
    private boolean isTimeOut = false;
    private CustomDialog mAlterDialog;
    private ProgressDialog progressDialog;
    private ConnectivityManager connectivityManager;
    /**
     * Holds the one outstanding cellular request so forceSendRequestByMobileData can unregister it
     * before asking again.
     */
    private ConnectivityManager.NetworkCallback mobileNetworkCallback;
    /**
     * True between onPause and onResume; auto-connect checks it so no attempt starts while the
     * fragment is not in front.
     */
    private boolean isPause;
    /**
     * Last SSID auto-connect acted on; a later event with the same SSID does not trigger another
     * automatic attempt.
     */
    private String currentSSID;
    public static final String TYPE_NORMAL = "type_normal";//录像列表类型：普通
    public static final String TYPE_EVENT = "type_event";//录像列表类型：紧急录像
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_recorder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the @Subscribe methods receive events for
        // the fragment's whole lifetime, hidden or paused included.
        EventBus.getDefault().register(this);
    }

    @Override
    public void findViewById(View view) {
    }

    @Override
    public void initVariable() {
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        dialogUtils = new DialogUtils();
    }

    @Override
    public void setListener() {
        UIUtil.setProductDefaultImage(1, bigProductImageTv);//设置默认产品图片
        enterRecorderTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        rightTv2.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on every resume so heartbeat results reach this fragment even after another
        // screen set its own callback.
        CarControl.setOnHeartBeatCallBack(this);
        updateRecorderConnectStatus();
        if (!CarControl.IsConnected.get()) {
            enterRecorderTv.setText(getString(R.string.connect_recorder));//显示连接行车记录仪
        } else {
            enterRecorderTv.setText(getString(R.string.enter_recorder));//显示进入行车记录仪
        }
        isPause = false;
        setProductImageByModel();
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("loading...");
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * 设置显示已连接:未连接
     */
    private void updateRecorderConnectStatus() {
        // The name text is set first, then colour and icon; both branches size the drawable to its
        // own minimum size, which setCompoundDrawables needs because it does not set bounds
        // itself.
        setCurrentWifiName();
        if (CarControl.IsConnected.get()) {
            connectWifiNameTv.setTextColor(getResources().getColor(R.color.textColor4));
            Drawable drawable = this.getResources().getDrawable(R.mipmap.connected_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            connectWifiNameTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            connectWifiNameTv.setTextColor(Color.RED);
            Drawable drawable = this.getResources().getDrawable(R.mipmap.no_connect_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            connectWifiNameTv.setCompoundDrawables(null, null, drawable, null);
        }

    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.recorder));
        rightTv2.setVisibility(View.VISIBLE);
        rightTv.setBackgroundResource(R.mipmap.recorder_connect_record);
        rightTv2.setBackgroundResource(R.mipmap.setting);
        backTv.setVisibility(View.GONE);
    }


    private void setProductImageByModel() {
        // The stored value is a JSON array of RecorderConnectListBean; null means nothing has been
        // saved yet and the default image from setListener stays.
        String temp = SpUtils.getString("recorder_connect_list", null);
        LogUtil.e("llctest", "--------setProductImageByModel------temp--------:" + temp);
        if (temp != null) {
            List<RecorderConnectListBean> list = new Gson().fromJson(temp, new TypeToken<List<RecorderConnectListBean>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                // Each entry flagged as last used sets the big product image.
                if (list.get(i).isLast()) {
                    list.get(i).setProductImage(bigProductImageTv, true);
                }
            }
        }
    }

    @OnClick(R.id.tv_back)
    public void back() {
        getActivity().finish();
    }


    /**
     * 从品牌列表中连接wifi
     */
    private void connectCurrentWifiFromRecorderList() {
        // Stops unless the phone's current Wi-Fi address is inside the recorder network prefix, so
        // auto-connect only runs on a matching network.
        if (!getConnectStatus())
            return;
        String temp = SpUtils.getString("recorder_connect_list", null);
        // Entries are matched by SSID alone; any stored brand whose SSID equals the current one
        // qualifies.
        if (!TextUtils.isEmpty(temp)) {
            List<RecorderConnectListBean> wifiList = new Gson().fromJson(temp, new TypeToken<List<RecorderConnectListBean>>() {
            }.getType());
            for (int i = 0; i < wifiList.size(); i++) {
                RecorderConnectListBean connectListBean = wifiList.get(i);//取出每一个品牌
                if (MyApplication.wifiSSID != null && connectListBean.getWifiSSID() != null)
                    if (MyApplication.wifiSSID.equals(connectListBean.getWifiSSID())) {
                        if (!CarControl.IsConnected.get() && !isConnecting) {//未连接且不在连接中
                            // Only a change of SSID starts an attempt: two events for the same
                            // network trigger one attempt, not two.
                            if (currentSSID == null || !currentSSID.equals(MyApplication.wifiSSID)) {
                                currentSSID = MyApplication.wifiSSID;
                                if (!isPause && !isConnecting) {
                                    // isConnecting is set before enterRecorder so a second event
                                    // arriving in the meantime fails the check above.
                                    isConnecting = true;
                                    enterRecorder();
                                    requestNetwork();
                                }
                            }
                        }
                    }
            }
        }
    }

    private void requestNetwork() {
        // Runs only above API 23; on older devices neither the Wi-Fi nor the cellular request is
        // made and traffic follows the system default route.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//Android 6.0 api 23
            checkNetworkAvailable();
            forceSendRequestByMobileData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateRecorderConnectStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateWifiName updateWifiName) {
        // Branch choice rests on whether the phone has a Wi-Fi address inside a known prefix: with
        // none, only Wi-Fi P2P events are taken; with one, only ordinary Wi-Fi events are taken.
        if (StringUtils.isEmptyOrNull(IpUtil.getContainsIp(NetUtils.getWifiIpAddress(getContext())))) {
            if (updateWifiName.isWifiP2P) {
                MyApplication.wifiSSID = updateWifiName.devicesName;
                MyApplication.IPHeader = IpUtil.getContainsIp(updateWifiName.deviceIp);
                MyApplication.IP = IpUtil.getContainsIp(updateWifiName.deviceIp) + "1";
                CarControl.setParam(MyApplication.IP, 80);
                CarControl.setDataParam(MyApplication.IP, 9999);
            }
        } else {
            if (!updateWifiName.isWifiP2P) {
                MyApplication.wifiSSID = updateWifiName.devicesName;
                MyApplication.IPHeader = IpUtil.getContainsIp(updateWifiName.deviceIp);
                MyApplication.IP = IpUtil.getContainsIp(updateWifiName.deviceIp) + "1";
                CarControl.setParam(MyApplication.IP, 80);
                CarControl.setDataParam(MyApplication.IP, 9999);
                updateRecorderConnectStatus();
                // Auto-connect applies only to ordinary Wi-Fi events; the P2P branch just stores
                // the address and leaves the status line as it was.
                if (MyApplication.isAutoConnectRecorder)//是否自动连接行车记录仪
                    connectCurrentWifiFromRecorderList();
            }
        }
    }

    /**
     * Static, so the two-second gap in startActivityOfTime is shared by every instance of this
     * fragment.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 2000;// 2秒

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_enter_recorder:
                LogUtil.e("llcTest1203", "------------点击进入实时流界面:" + Build.VERSION.SDK_INT);
                LogUtil.e("llcTest1203", "------------Build.VERSION_CODES.O_MR1:" + Build.VERSION_CODES.O_MR1);
                // Above API 27 the GPS check comes first, and no connection is tried while
                // location is off.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && !GpsUtil.isOPen(getActivity())) {
                    showGpsDialog();
                    return;
                } else if (!getConnectStatus()) {//当前app的IP没有赋值，说明没有连接行车记录仪//显示输入密码连接行车记录仪
                    // Not on the recorder's network, so the dialog for choosing and joining its
                    // Wi-Fi is shown instead.
                    new ConnectRecorderWifiDialog(getContext(), R.style.BaseDialogStyle).show();
                } else {
                    // Here requestNetwork runs before enterRecorder; the auto-connect path uses
                    // the reverse order.
                    if (!isConnecting) {
                        isConnecting = true;
                        requestNetwork();
                        enterRecorder();
                    }
                }
                break;
            case R.id.tv_right_image:
                ActivityUtils.jumpActivity(getActivity(), RecorderConnectListActivity.class);
                break;
            case R.id.tv_right_image2:
                ActivityUtils.jumpActivity(getActivity(), SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 提示打开gps
     */
    private void showGpsDialog() {
        dialogUtils.getCustomMessageAlertDialog(getActivity(), R.string.location_authorization_alert)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 0 is not handled in this class, so coming back from
                        // location settings just resumes the fragment.
                        startActivityForResult(intent, 0);
                    }
                })
                .show();

    }


    private boolean getConnectStatus() {
        // False when any of IP, IPHeader or wifiSSID is missing; otherwise true only when the
        // phone's Wi-Fi address starts with IPHeader.
        if (MyApplication.IP == null || MyApplication.IPHeader == null)
            return false;
        if (MyApplication.wifiSSID == null) {
            return false;
        } else {
            String currentIp = NetUtils.getWifiIpAddress(getContext());
            return currentIp.startsWith(MyApplication.IPHeader);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestMobileNetworkEvent eevent) {
        LogUtil.e("llcTest", "------------------RequestMobileNetworkEvent:");
        forceSendRequestByMobileData();
    }

    /*
    * 添加系统连接的wifi名字
    * */
    private void setCurrentWifiName() {
        connectWifiNameTv.setText("");
        // The SSID is shown only when the heartbeat reports connected; having the address fields
        // set is not enough.
        if (MyApplication.IPHeader == null || MyApplication.wifiSSID == null || !CarControl.IsConnected.get()) {
            connectWifiNameTv.setText(R.string.recorder_no_connect_hint);
            return;
        }
        connectWifiNameTv.setText(MyApplication.wifiSSID);
    }


    private boolean isGkuiDvr() {
        // SSID prefix test that picks the connect-info handshake and the time-based heartbeat
        // credentials used in delayEnterRecorder.
        if (MyApplication.wifiSSID.startsWith("Car-DVR")) {
            return true;
        }
        return false;
    }

    private void getDeviceConnectInfo(int phoneType) {
        // The phone type travels as a string: 0 on the first request after the heartbeat, 2 when
        // the user confirms in the msg 25 dialog.
        CarControl.doGetDeviceConnectInfo(phoneType + "", RecorderFragment.this);
    }

    //socket已成功建立连接
    @Override
    public void OnHeartBeatConnectOK() {
        // First step after the socket is up; SSIDs passing isGkuiDvr must send connect info first,
        // and the others go straight to the device-info request.
        if (isGkuiDvr()) {//Car-DVR 设备的连接指令不同
            getDeviceConnectInfo(0);
        } else {
            CarControl.doGetDeviceInfo(RecorderFragment.this);
        }
    }

    private void setConnectBtnEnable(boolean isEnable) {
        if (enterRecorderTv != null) {
            if (isEnable)
                enterRecorderTv.setEnabled(true);
            else
                enterRecorderTv.setEnabled(false);
        }
    }

    @Override
    public void OnHeartBeatConnectFail() {
        // Failure and disconnect both clear isConnecting and the timeout chain and re-enable the
        // button; only failure shows a toast.
        stopConnectAnimation();
        UiTool.showToast(getContext(), R.string.tip_cardv_connect_fail);
    }

    @Override
    public void OnHeartBeatDisconnect() {
        stopConnectAnimation();
    }

    /**
     * Resets the timeout counters and disables the button; the caller must start the timeout
     * chain, as delayEnterRecorder and the msg 25 dialog do.
     */
    private void startConnectAnimation() {
        isTimeOut = false;
        timeOut = 0;
        setConnectBtnEnable(false);
        progressTv.setVisibility(View.VISIBLE);
        progressTv.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.recorder_connect_progress);
        progressTv.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //命令返回结果,gui状态设置
    @Override
    public void OnCommandCallback(int rval, CarControl.CommandResponseInfo commandResponseInfo) {
        // A non-zero transport result is ignored without stopping the spinner, so only the timeout
        // chain ends that attempt.
        if (rval != 0)
            return;

        switch (commandResponseInfo.msg_id) {

            case 25:
                // Response 25 carries the device's verdict in rval: -1 and any other value not
                // handled below end the attempt, 1 continues to device info, and 0 asks the user
                // first.
                if (commandResponseInfo.rval == -1) {
                    stopConnectAnimation();
                } else if (commandResponseInfo.rval == 1) {//App可以连接
                    CarControl.doGetDeviceInfo(RecorderFragment.this);
                } else if (commandResponseInfo.rval == 0) {
                    stopConnectAnimation();
                    dialogUtils.getCustomMessageAlertDialog(getActivity(), R.string.constraint_connet_devices)
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining marks the link disconnected and stops the
                                    // heartbeat, so the next tap starts from scratch.
                                    CarControl.IsConnected.set(false);
                                    CarControl.HeartBeatStop();
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(getString(R.string.discount), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming starts a new timed attempt and sends connect info
                                    // again with phone type 2.
                                    isConnecting = true;
                                    startConnectAnimation();
                                    handler.sendEmptyMessage(MSG_CONNECT_TIME_OUT);
                                    getDeviceConnectInfo(2);
                                }
                            })
                            .show();
                } else {
                    stopConnectAnimation();
                }
                break;
            case 20:
                if (commandResponseInfo.param != null) {
                    // A response 20 with a param is the password step and ends the chain; with no
                    // param the attempt just stops without opening anything.
                    MyApplication.wifiPassword = commandResponseInfo.param;
                    AoniRecorderInfoUtils.saveConnectedRecorderInfo(MyApplication.wifiSSID, MyApplication.wifiPassword, CarControl.DeviceInfo.model);//刷新wifi密码
                    stopConnectAnimation();
                    Boolean is_do_not_remind = SpUtils.getBoolean("is_do_not_remind", false);
                    // The reminder appears only when the model needs it, the password still equals
                    // the fixed default string and the user has not ticked the do-not-remind box;
                    // otherwise the live view opens.
                    if (needChangePassword(CarControl.DeviceInfo.model) && MyApplication.wifiPassword.equals("12345678") && !is_do_not_remind) {
                        showAlterDialog();
                    } else {
                        startActivityOfTime();
                    }
                } else {
                    stopConnectAnimation();
                }
                break;
            case 1:
                // Response 1 prepares the settings resources before asking for all settings, whose
                // reply arrives as response 6.
                CarControlSettings.initGuiResource();
                CarControl.doGetAllSettings(this);
                break;
            case 6:
                List<CarControlSettings.SettingItem> list = CarControlSettings.parseAllSettings(commandResponseInfo.param);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String key = list.get(i).settingItemKey;
                        String value = list.get(i).settingItemValue;
                        if (key != null && key.equals("screen_display")) {
                            // screen_display maps "both" to 2, "rear" to 1, and any other value or
                            // null to 0; without that key the 0 set in delayEnterRecorder stays.
                            if (value != null && value.equals("both"))//画面显示方式(双目)
                                MyApplication.RtspDisplay = 2;
                            else if (value != null && value.equals("rear"))//画面显示方式(后置摄像头)
                                MyApplication.RtspDisplay = 1;
                            else
                                MyApplication.RtspDisplay = 0;
                        }
                    }
                }
                // The clock is synced and the display change posted before the password is
                // fetched, so all are done before response 20 can open the live view.
                setTime();

                AppUtils.addSetting();
                EventBus.getDefault().post(new ScreenDisplayEvent());//通知修改显示方式
                CarControl.doGetWifiPassword(this);
                break;
            default:
                break;
        }
    }

    /*
    * 指定型号不需要提示修改默认密码
    * */
    private boolean needChangePassword(String model) {
        boolean needChange = true;
        // Returns false only for the two listed model strings; a null or empty model still gets
        // the reminder.
        if (!StringUtils.isEmptyOrNull(model) && (model.equals("HISI BOSCH D027") || model.equals("Bosch_A1"))) {
            needChange = false;
        }
        return needChange;
    }

    private void setTime() {
        // The manual-time flag is cleared on every connect before the device's time mode is
        // checked.
        SpUtils.putBoolean("is_sett_time_of_manual", false);//手动设置时间
        LogUtil.e("llcTest", "-----------------设置时间:");
        CarControlSettings.SettingItem settingItem = CarControlSettings.getSettingItem("time");
        if (settingItem != null && settingItem.settingItemValue != null) {
            if ("auto".equals(settingItem.settingItemValue)) {
                LogUtil.e("llcTest", "-----------------可以设置时间:");
                // Sent only when the device's time setting is exactly "auto"; the value is "auto,"
                // plus the phone's current date string with each space turned into an underscore,
                // with no result callback.
                CarControl.doSetSettingItemValue(settingItem.settingItemKey, "auto,"+DateUtils.getDate(new Date(),true,true,true,true,0,true).replace(" ","_"), null);
            }
        }
    }


    /**
     * 告诉操作系统在使用wifi网络.保持wifi连接
     * */
    private void checkNetworkAvailable() {
        // The request is made only while SocketUtils holds no Wi-Fi network; onLost clears it, so
        // losing Wi-Fi lets the next attempt request again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && SocketUtils.wifiNetwork == null) {//华为手机保持wifi连接
            try {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // The builder's default capabilities include INTERNET; removing it lets a recorder
                // Wi-Fi without internet access match the request.
                builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);//华为手机wifi连接模组
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                NetworkRequest request = builder.build();
                ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        try {
                            // The matched Wi-Fi network is handed to SocketUtils and also set as
                            // the process default; any exception while doing so is swallowed.
                            SocketUtils.setWifiNetwork(network);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                ConnectivityManager.setProcessDefaultNetwork(network);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        SocketUtils.setWifiNetwork(null);
                    }
                };
                // This callback is not kept in a field, so nothing here unregisters it later.
                connectivityManager.requestNetwork(request, callback);
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * 强制使用移动数据发送网络请求
     */
    private void forceSendRequestByMobileData() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            LogUtil.e("llcTest", "-----------------:forceSendRequestByMobileData");
            try {
                // Unregistering the previous callback first keeps at most one cellular request
                // outstanding; a failed unregister is ignored and the field is cleared anyway.
                if (mobileNetworkCallback != null) {
                    try {
                        connectivityManager.unregisterNetworkCallback(mobileNetworkCallback);
                    } catch (Exception e) {
                    }
                    mobileNetworkCallback = null;
                }
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // INTERNET plus the cellular transport restricts the request to a mobile data
                // network.
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);//添加TRANSPORT_CELLULAR 的设置 说明需要获取 网络。
                NetworkRequest request = builder.build();
                ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        SocketUtils.setMobileNetWork(network);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Binding the whole process makes sockets without an explicit network
                            // go over cellular, while SocketUtils keeps the network for its own
                            // callers.
                            connectivityManager.bindProcessToNetwork(network); //重点
                        } else {
                            //5.0的版本中没有动态添加路由表项的方法，只能绑定整个进程，这里调用的是setProcessDefaultNetwork这个方法
                            ConnectivityManager.setProcessDefaultNetwork(network); //重点
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        SocketUtils.setMobileNetWork(null);
                        // On loss the callback removes itself and clears the field only if it is
                        // still the current one, so a newer request is left alone.
                        connectivityManager.unregisterNetworkCallback(this);
                        if (mobileNetworkCallback == this) {
                            mobileNetworkCallback = null;
                        }
                    }
                };
                connectivityManager.requestNetwork(request, callback);
                // Stored only after requestNetwork returns; if that call throws, the field stays
                // null and the catch just logs.
                mobileNetworkCallback = callback;
            } catch (Exception e) {
                LogUtil.e("llcTest", "-----------------requestNetwork failed:" + e);
                return;
            }
        }
    }

    /**
     * 进入是实时画面
     */
    private void enterRecorder() {
        startConnectAnimation();
        delayEnterRecorder();
    }

    /**
     * 延迟0.5秒,进入是实时画面
     */
    private void delayEnterRecorder() {
        // The first tick raises timeOut to 1 at once, and the handler then repeats once a second.
        handler.sendEmptyMessage(MSG_CONNECT_TIME_OUT);
        // Half a second gives a heartbeat already running time to report before a new one is
        // started.
        handler.postDelayed(new Runnable() { //延时0.5秒显示进入直播界面
            @Override
            public void run() {
                // Already connected: the live view opens and the spinner stops without any new
                // command.
                if (CarControl.IsConnected.get()) {//已经连接行车记录仪
                    startActivityOfTime();//进入直播界面
                    stopConnectAnimation();
                } else {//没有连接行车记录仪
                    // Display is reset to front camera here; response 6 may change it once
                    // settings arrive.
                    MyApplication.RtspDisplay = 0;//设置默认显示方式(前置摄像头)
                    if (isGkuiDvr()) {//Car-DVR 设备的连接指令不同
                        // These SSIDs use a phone name built from the current date-time as both
                        // heartbeat values, so each attempt sends a different name.
                        String phone = "phone" + DateUtils.getCurrentDateTimeNills();
                        CarControl.HeartBeatStart(MyApplication.IP, 3333, phone, phone);
                    } else {
                        // Other recorders get a fixed pair of heartbeat values; the heartbeat goes
                        // to port 3333 on MyApplication.IP.
                        CarControl.HeartBeatStart(MyApplication.IP, 3333, "hi", "aoni");
                    }
                }
            }
        }, 500);
    }

    /**
     * The one exit for every attempt: clears isConnecting and drops pending timeout ticks, so the
     * chain cannot later fire a failure toast.
     */
    private void stopConnectAnimation() {
        isConnecting = false;
        handler.removeMessages(MSG_CONNECT_TIME_OUT);
        if (progressTv != null) {
            progressTv.clearAnimation();
            progressTv.setVisibility(View.GONE);
        }
        setConnectBtnEnable(true);
    }

    /**
     * Created on the thread that builds the fragment and runs its messages on that thread's
     * looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CONNECT_TIME_OUT) {
                timeOut++;
                // Five ticks, the first at once and then one a second, end the attempt about four
                // seconds after it starts, unless stopConnectAnimation removed the pending tick
                // first.
                if (timeOut >= 5) {
                    timeOut = 0;
                    isTimeOut = true;
                    stopConnectAnimation();
                    UiTool.showToast(getContext(), R.string.tip_cardv_connect_fail);
                } else {
                    sendEmptyMessageDelayed(MSG_CONNECT_TIME_OUT, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    /*
    * 进入直播界面
    *
    * */
    public void startActivityOfTime() {//2秒跳转下一个直播界面
        long currentTime = System.currentTimeMillis();
        // Calls less than two seconds after the last accepted one are dropped; both the password
        // step and enterRecorder's delayed check can arrive here.
        if ((currentTime - lastClickTime) >= MIN_DELAY_TIME) {
            // The time is recorded before the timeout check, so a call refused because of a
            // timeout still blocks the next two seconds.
            lastClickTime = currentTime;
            if (isTimeOut) {
                return;
            }
            // The model reported by the device picks the live-view activity: models passing
            // IpUtil's chip check get RecorderHicamActivity, all others RecorderActivity.
            if (IpUtil.isHuaweiChip(CarControl.DeviceInfo.model))
                ActivityUtils.jumpActivity(getActivity(), RecorderHicamActivity.class);
            else
                ActivityUtils.jumpActivity(getActivity(), RecorderActivity.class);
        }
    }

    private void showAlterDialog() {
        // The dialog is built once and reused, so its text and listeners are fixed on first use.
        if (mAlterDialog == null) {
            mAlterDialog = new CustomDialog.AlertBuilder(getActivity())
                    .setTitleText(getString(R.string.wifi_password_reminder_tilte))
                    .setContentText(getString(R.string.wifi_password_reminder_content))
                    .setNegativeBtnTextColor(UIUtil.getColor(R.color.privacy_content_special_color))
                    .setNegativeBtn(getString(R.string.wifi_password_reminder_bt_alter), new OnDialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, CheckBox cb_do_not_remind) {
                            dialog.dismiss();
                            // Either button saves the do-not-remind choice when the box is ticked,
                            // so later connects skip the reminder.
                            if (cb_do_not_remind != null) {
                                if (cb_do_not_remind.isChecked()) {
                                    SpUtils.putBoolean("is_do_not_remind", true);
                                }
                            }
                            // Connection is checked again at click time because the link may have
                            // dropped while the dialog was open.
                            if (CarControl.IsConnected.get()) {
                                ActivityUtils.jumpActivity(getActivity(), WifiSettingActivity.class);
                            } else {
                                UiTool.showToast(getContext(), R.string.tip_cardv_connect_fail);
                            }
                        }
                    })
                    .setPositiveBtnTextColor(UIUtil.getColor(R.color.privacy_no_agree_color))
                    .setPositiveBtn(getString(R.string.wifi_password_reminder_bt_cancel), new OnDialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, CheckBox cb_do_not_remind) {
                            dialog.dismiss();
                            if (cb_do_not_remind != null) {
                                if (cb_do_not_remind.isChecked()) {
                                    SpUtils.putBoolean("is_do_not_remind", true);
                                }
                            }
                            if (CarControl.IsConnected.get()) {
                                startActivityOfTime();//直接连接行车记录仪
                            } else {
                                UiTool.showToast(getContext(), R.string.tip_cardv_connect_fail);
                            }
                        }
                    }).create();
            // Back and outside touches cannot close the dialog, so the user must pick one of the
            // two buttons.
            mAlterDialog.setCancelable(false);
            mAlterDialog.setCanceledOnTouchOutside(false);
        }
        mAlterDialog.show();
    }

}
