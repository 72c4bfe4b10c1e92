/*
 * Shows the release notes and version of a firmware file already stored at path, and on the update
 * button checks the file's MD5 against serverMd5 before sending it to the device by one of three
 * routes. MSTAR chips first ask the device to verify the MD5 and then upload over HTTP, model
 * Bosch_A1 uploads over HTTP directly, and every other device uses CustomFileUpload. Both upload
 * listeners drive the percentage text and circle, and on success wait for a result notification in
 * OnNotication. mHandler acts as two one-second tick timers, allowing 10 ticks for the MD5 reply
 * and 60 for the update result. Every way of closing the dialog passes through the dismiss
 * listener, which stops the timers and any running upload.
 */
package cn.renlario.aonicardv.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.net.NetRequestClient;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.net.upload.CustomFileUpload;
import cn.renlario.aonicardv.net.upload.UploadSubscriber;
import cn.renlario.aonicardv.param.ParamManager;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.EncrytUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.ui.IpUtil;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.HttpFirmwareUpload;
import cn.renlario.httpcontrolutil.SocketUtils;

import java.io.File;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscription;

public class FirmwareUpdateDialog extends Dialog implements CarControl.OnNotificationHandler {

    private String TAG = FirmwareUpdateDialog.class.getSimpleName();
    private Context context;
    private String model;
    private String firmwareName;
    private String serverMd5;
    private String upgradeLog;
    private String version;
    private String path;
    private TextView updateStatusTv;
    private TextView updateContentTv;
    private TextView updateRocketTv;
    private TextView versionCodeTv;
    private CircleProgressView circleProgressView;
    private TextView progressTv;
    private TextView updateTv;
    private TextView cancelTv;
    private NetRequestClient netRequestClient;
    private ApiManager apiManager;
    private Subscription subscription;
    private CustomFileUpload customFileUploadThread;
    private HttpFirmwareUpload httpFirmwareUploadThread;
    private DialogUtils dialogUtils;

    /**
     * Set true only once an upload finishes; until then OnNotication ignores non-"ok"
     * notifications instead of treating them as a failed update.
     */
    private boolean isSendNotification = false;
    private final int MSG_MD5_NOTIFICATION_TIME_OUT = 100;
    private final int MSG_UPDATE_NOTIFICATION_TIME_OUT = 101;
    private final int MSG_DEFULT_UPDATE_FAILED = 102;
    /**
     * Tick counters for the two timers in mHandler; each tick adds one and the timer gives up at
     * 10 and 60 respectively.
     */
    private int md5NotificationTimeOut = 0;
    private int updateNotificationTimeOut = 0;

    /**
     * path is the local firmware file, serverMd5 its expected hash, and model picks the upload
     * route; the whole UI is built right away by init.
     */
    public FirmwareUpdateDialog(Context context, int themeResId, String model, String firmwareName, String serverMd5, String upgradeLog, String version, String path) {
        super(context, themeResId);
        this.context = context;
        this.model = model;
        this.firmwareName = firmwareName;
        this.serverMd5 = serverMd5;
        this.upgradeLog = upgradeLog;
        this.version = version;
        this.path = path;
        init();
    }

    private void init() {
        // ScalarsConverterFactory lets this Retrofit client return plain string bodies from the
        // car server base URL.
        netRequestClient = new NetRequestClient.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(ParamManager.CarServerParam.http_base_url)
                .build();
        apiManager = netRequestClient.getRetrofit().create(ApiManager.class);
        isSendNotification = false;
        setContentView(R.layout.dialog_firmware_update);
        // Back closes the dialog before an update starts; the update click turns that off so only
        // the cancel confirmation can stop a running upload.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        updateStatusTv = findViewById(R.id.tv_update_status);
        updateContentTv = findViewById(R.id.tv_update_content);
        updateRocketTv = findViewById(R.id.tv_update_rocket);
        versionCodeTv = findViewById(R.id.tv_version_code);
        circleProgressView = findViewById(R.id.circleProgressView);
        progressTv = findViewById(R.id.tv_progress);
        updateTv = findViewById(R.id.tv_update);
        cancelTv = findViewById(R.id.tv_cancel);
        updateContentTv.setText(upgradeLog + "");
        versionCodeTv.setText(version + "");
        dialogUtils = new DialogUtils();
        // Registered before any upload so that device notifications reach OnNotication while the
        // dialog is open.
        CarControl.setGuiNotificationHandler(this);
        updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as state: "update" means idle, and after the first tap
                // the label becomes the cancel text, so a second tap opens the cancel
                // confirmation.
                if (updateTv.getText().toString().equals(v.getContext().getString(R.string.update))) {
                    setCancelable(false);
                    updateRocketTv.setVisibility(View.GONE);
                    updateTv.setText(R.string.update_cancel);
                    progressTv.setText("0%");
                    updateStatusTv.setText(R.string.updating_firmware);
                    // The comparison ignores case, so an upper-case hex digest from the server
                    // still matches a lower-case local one; a mismatch closes the dialog without
                    // contacting the device.
                    String md5ByFile = EncrytUtils.getMd5ByFile(new File(path));
                    if (md5ByFile.equalsIgnoreCase(serverMd5)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // From API 21 the whole process is bound to SocketUtils.wifiNetwork,
                            // so the upload sockets go over the device's Wi-Fi rather than mobile
                            // data.
                            ConnectivityManager.setProcessDefaultNetwork(SocketUtils.wifiNetwork);
                        }
                        // The chip test comes first, so an MSTAR device never reaches the model
                        // test. Wrapping model in commas matches whole names only: "Bosch_A1"
                        // gives ",Bosch_A1," and matches, while "Bosch_A" gives ",Bosch_A," and
                        // does not.
                        if (CarControl.DeviceInfo.chip != null && CarControl.DeviceInfo.chip.equals("MSTAR")) {
                            VerifyMd5();
                        } else if (",Bosch_A1,".contains("," + model + ",")) {
                            uploadMstarFirmware();
                        } else {
                            uploadFirmware();
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.fw_firmware_md5_failed), Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                } else {
                    updateCancelAlert();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCancelAlert();
            }
        });
        // Runs for every close path (success, failure, timeout, cancel), stopping both timers and
        // whichever upload is running.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.removeMessages(MSG_MD5_NOTIFICATION_TIME_OUT);
                updateNotificationTimeOut = 0;
                mHandler.removeMessages(MSG_UPDATE_NOTIFICATION_TIME_OUT);
                isSendNotification = false;
                if (customFileUploadThread != null) {
                    customFileUploadThread.stopThread(true);
                    customFileUploadThread = null;
                }
                if (httpFirmwareUploadThread != null) {
                    httpFirmwareUploadThread.cancel();
                    httpFirmwareUploadThread = null;
                }
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                upLoadSubscriber.unsubscribe();
                subscription = null;
                upLoadSubscriber = null;
                // Above API 23 the Wi-Fi network is handed back to DownLoadManager once the dialog
                // closes.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    DownLoadManager.getInstance().setNetwork(SocketUtils.wifiNetwork).settingOk();
                }
            }
        });
    }

    /**
     * OK closes this dialog, and its dismiss listener then stops the upload; Cancel closes only
     * the alert.
     */
    private void updateCancelAlert() {
        dialogUtils.getAlertDialog(context).setMessage(R.string.update_cancel_alert)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                }).show();
    }

    /**
     * The device's reply arrives in carControlCallback. The first tick fires at once and the tenth
     * about nine seconds later, which is when the MD5 wait times out.
     */
    private void VerifyMd5() {
        CarControl.doVerifyMd5(serverMd5, carControlCallback);
        mHandler.sendEmptyMessage(MSG_MD5_NOTIFICATION_TIME_OUT);
    }

    /**
     * HTTP 固件上传监听
     */
    HttpFirmwareUpload.HttpFileUploadListener mHttpFileUploadListener = new HttpFirmwareUpload.HttpFileUploadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onUploadProgress(float progress) {
            if (progressTv != null) {
                progressTv.setText((int) (progress * 100) + "%");
            }
            if (circleProgressView != null) {
                circleProgressView.setProgress((int) (progress * 360.0));
            }
        }

        @Override
        public void onSuccess() {
            LogUtil.e("llcTest0224","------------:"+"onSuccess");
            cancelTv.setEnabled(false);
            updateTv.setEnabled(false);
            updateStatusTv.setText(R.string.upload_firmware_success);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressTv.setText(" ");
                    circleProgressView.setAutoProgress();
                    updateStatusTv.setText(R.string.checking_firmware);
                }
            }, 1000);
            updateTv.setTextColor(context.getResources().getColor(R.color.btn_com_disable_background));
            //一直心跳，返回状态
            CarControl.setGuiNotificationHandler(FirmwareUpdateDialog.this);
            isSendNotification = true;
            updateNotificationTimeOut = 0;
            // The counter restarts at zero and the first tick fires now, so the update times out
            // around the sixtieth tick, about 59 seconds later.
            mHandler.sendEmptyMessage(MSG_UPDATE_NOTIFICATION_TIME_OUT);
        }

        @Override
        public void onError(String error) {
            // An upload stopped by closing the dialog reports nothing more.
            if (isShowing()) {
                Toast.makeText(context, context.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
                dismiss();
            }
        }
    };

    /**
     * An empty ota_path from the device falls back to port 80 on MyApplication.IP; context must be
     * an Activity for the cast to succeed.
     */
    private void uploadMstarFirmware() {
        String ota_path = CarControl.DeviceInfo.ota_path;
        if (TextUtils.isEmpty(ota_path)) {
            ota_path = "http://" + MyApplication.IP + ":80/?custom=1&file_upload&md5=";
        }
        httpFirmwareUploadThread = new HttpFirmwareUpload((Activity) context, ota_path, "upload_key", path, mHttpFileUploadListener);
        httpFirmwareUploadThread.start();
    }

    /**
     * IpUtil splits ota_path into host, port and upload URI; if either the host or the URI comes
     * back null, the default host and path on port 80 are used instead.
     */
    private void uploadFirmware() {
        File file = new File(path);
        String ota_path = CarControl.DeviceInfo.ota_path;
        String urlIp = IpUtil.getOtaIp(ota_path);
        int port = IpUtil.getOtaPort(ota_path);
        String uri = IpUtil.getOtaUploadUri(ota_path);
        if (urlIp != null && uri != null) {
            customFileUploadThread = new CustomFileUpload(urlIp, port, uri, file);
        } else {
            customFileUploadThread = new CustomFileUpload(MyApplication.IP, 80, "/?custom=1&file_upload&md5=", file);
        }
        customFileUploadThread.setUploadCallback(upLoadSubscriber);
        customFileUploadThread.start();
    }

    /**
     * Listener for the CustomFileUpload route; errors go through mHandler so the toast and dismiss
     * happen on the handler's thread.
     */
    UploadSubscriber upLoadSubscriber = new UploadSubscriber() {
        @Override
        public void onError(Throwable e) {
            mHandler.sendEmptyMessage(MSG_DEFULT_UPDATE_FAILED);
        }

        @Override
        public void onNext(String responseBody) {
            // Any response body cancels the pending MD5 timeout tick.
            mHandler.removeMessages(MSG_MD5_NOTIFICATION_TIME_OUT);
        }

        @Override
        public void onSuccess() {
            cancelTv.setEnabled(false);
            updateTv.setEnabled(false);
            updateStatusTv.setText(R.string.upload_firmware_success);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressTv.setText(" ");
                    circleProgressView.setAutoProgress();
                    updateStatusTv.setText(R.string.checking_firmware);
                }
            }, 1000);
            updateTv.setTextColor(context.getResources().getColor(R.color.btn_com_disable_background));
            //一直心跳，返回状态
            CarControl.setGuiNotificationHandler(FirmwareUpdateDialog.this);
            isSendNotification = true;
            updateNotificationTimeOut = 0;
            mHandler.sendEmptyMessage(MSG_UPDATE_NOTIFICATION_TIME_OUT);
        }

        @Override
        public void onProgress(long progress, long total) {
            // For example 512 of 2048 bytes gives 0.25, shown as "25%" and 90 degrees of the
            // circle.
            float uploadProgress = (float)progress / (float)total;
            progressTv.setText((int) (uploadProgress * 100) + "%");
            circleProgressView.setProgress((int) (uploadProgress * 360.0));
        }
    };
    /**
     * Each timer message adds a tick and posts itself again one second later until its limit, so
     * removeMessages is what stops a timer early.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MD5_NOTIFICATION_TIME_OUT:
                    md5NotificationTimeOut++;
                    if (md5NotificationTimeOut < 10) {
                        sendEmptyMessageDelayed(MSG_MD5_NOTIFICATION_TIME_OUT, 1000);
                    } else {
                        mHandler.removeMessages(MSG_MD5_NOTIFICATION_TIME_OUT);
                        // The timeout toast and dismiss happen only if the dialog is still on
                        // screen.
                        if (isShowing()) {
                            LogUtil.e("llcTest0224","------------:"+"MSG_MD5_NOTIFICATION_TIME_OUT");
                            Toast.makeText(context, context.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                    break;
                case MSG_UPDATE_NOTIFICATION_TIME_OUT:
                    updateNotificationTimeOut++;
                    if (updateNotificationTimeOut < 60) {
                        sendEmptyMessageDelayed(MSG_UPDATE_NOTIFICATION_TIME_OUT, 1000);
                    } else {
                        mHandler.removeMessages(MSG_UPDATE_NOTIFICATION_TIME_OUT);
                        if (isShowing()) {
                            LogUtil.e("llcTest0224","------------:"+"MSG_UPDATE_NOTIFICATION_TIME_OUT");
                            Toast.makeText(context, context.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }
                    break;
                // Posted by upLoadSubscriber.onError when the socket upload fails.
                case MSG_DEFULT_UPDATE_FAILED:
                    if (isShowing()) {
                        Toast.makeText(context, context.getString(R.string.update_failed), Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void OnNotication(CarControl.NotificationInfo notificationInfo) {
        // Notifications that arrive after the dialog has closed are dropped.
        if (!isShowing()) {
            return;
        }
        // Every notification received while the dialog is showing clears the update timer, and it
        // is not restarted here.
        updateNotificationTimeOut = 0;
        mHandler.removeMessages(MSG_UPDATE_NOTIFICATION_TIME_OUT);
        // "ok" ends the update: the heartbeat stops, MainActivity opens and the dialog closes; any
        // other value counts as failure only when isSendNotification is set.
        if (notificationInfo.param.equals("ok")) {
            Toast.makeText(context, context.getString(R.string.update_success), Toast.LENGTH_SHORT).show();
            CarControl.HeartBeatStop();
            context.startActivity(new Intent(context, MainActivity.class));
            dismiss();
        } else {//fail
            if (isSendNotification) {
                Toast.makeText(context, context.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }

    /**
     * 固件控制回调类
     */
    private CarControlCallback carControlCallback = new CarControlCallback();

    /**
     * Only a reply with msg_id 22 and rval 0 leads to the HTTP upload; any other reply is reported
     * as an MD5 failure and closes the dialog. Either way the MD5 timer stops first.
     */
    class CarControlCallback implements CarControl.OnCarControlCallback {
        @Override
        public void OnCommandCallback(int code, CarControl.CommandResponseInfo commandResponseInfo) {
            mHandler.removeMessages(MSG_MD5_NOTIFICATION_TIME_OUT);
            if (commandResponseInfo.msg_id != 22) {
                Toast.makeText(context, context.getString(R.string.fw_firmware_md5_failed), Toast.LENGTH_LONG).show();
                dismiss();
                return;
            }
            if (commandResponseInfo.rval == 0) {
                uploadMstarFirmware();
            } else {
                Toast.makeText(context, context.getString(R.string.fw_firmware_md5_failed), Toast.LENGTH_LONG).show();
                dismiss();
            }
        }
    }
}
