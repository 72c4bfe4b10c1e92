/*
 * Runs the splash screen's firmware check and then leaves for the privacy or main screen. Messages
 * on mHandler drive the check through the models in Configs.DEFUTL_MODEL one at a time. For each
 * model the local config JSON (or a 1970 default) is loaded into firmwareBean. getVersion fetches
 * the online config and compares build times. A newer firmware is downloaded and MD5-checked by
 * FirmwareDownloadCallback, and every outcome posts the next message. modelIndex, firmwareBean and
 * isChecking are shared by these steps, and onNetChange can restart the loop from the first model
 * when the network type changes.
 */
package cn.renlario.aonicardv.module.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.Configs;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.bean.ResponseResultBean;
import cn.renlario.aonicardv.manager.OtaManager;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.my.PrivacyActivity;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.net.NetRequestClient;
import cn.renlario.aonicardv.net.ProgressSubscriber;
import cn.renlario.aonicardv.net.download.DownLoadCallBack;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.receiver.NetBroadcastReceiver;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AppPermissionsUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.EncrytUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.StatusBarUtil;

import java.io.File;
import java.io.IOException;

import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;

public class StartActivity extends BaseActivity implements NetBroadcastReceiver.NetEvent {

    @BindView(R.id.pb_ota)
    ProgressBar otaPb;
    @BindView(R.id.tv_hint)
    TextView hintTv;
    @BindView(R.id.tv_start_jump)
    TextView jumpTV;


    private RelativeLayout mLlRootStart;

    private NetRequestClient netRequestClient;
    private String baseUrl = "http://192.168.42.1:80";
    // Firmware server; the system property cardv.firmwareUrl (unset on a phone) points it at another one.
    private String firmwareUrl = System.getProperty("cardv.firmwareUrl", "https://api.firmware.example/cardv/static/default/ota/");

    private ApiManager apiManager;
    private Subscription subscription;

    public static NetBroadcastReceiver.NetEvent event;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Last network type seen by onNetChange; it starts at -2, so the first report after isConnect
     * is set counts as a change unless it is also -2.
     */
    private int currentNet = -2;
    /**
     * Set true once the handler first processes MSG_CHECK_VERSION; until then network changes are
     * ignored.
     */
    private boolean isConnect = false;
    /**
     * True while a model check or download is in progress; it is cleared when the loop ends or
     * fails, so onNetChange only restarts an idle loop.
     */
    private boolean isChecking = false;

    private FirmwareDownloadCallback firmwareDownloadCallback;

    /**
     * Holds the model being checked: first its local config, then, once a newer online build is
     * found, the online one whose MD5 the download callback verifies.
     */
    private FirmwareBean firmwareBean;

    //当前正在遍历的机型数组角标
    private int modelIndex = 0;

    private final int MSG_CHECK_VERSION = 0x215;
    private final int MSG_NO_NETWORK = 0x216;

    @Override public void initVariable() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        super.onCreate(savedInstanceState);

        //将状态栏设置为透明
        StatusBarUtil.setTransparentForWindow(this);

        mLlRootStart = findViewById(R.id.ll_root_start);

        // The static event points at this instance as the network-change listener; onDestroy
        // clears it only if it still points here.
        event = this;
        //注册网络监听广播（包括Wifi和mobile网络改变监听）
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi开关
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//wifi连接上与否
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态变化
        netBroadcastReceiver = new NetBroadcastReceiver();
        this.registerReceiver(netBroadcastReceiver, filter);

        //初始化网络请求客户端
        netRequestClient = new NetRequestClient.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build();
        // Both the Retrofit client and the downloader use the fixed baseUrl; the firmware requests
        // pass full URLs built from firmwareUrl.
        apiManager = netRequestClient.getRetrofit().create(ApiManager.class);

        //初始化下载器
        DownLoadManager.getInstance().baseUrl(baseUrl).settingOk();

        SpUtils.getString("app_lanuage", "zh");
        // Both branches end in MSG_CHECK_VERSION: directly here, or from
        // requestAllPermissionsComplete after the request.
        if (AppPermissionsUtils.checkPermissions(StartActivity.this)) {
            //已经有权限，开始检查固件版本
            mHandler.sendEmptyMessage(MSG_CHECK_VERSION);
        } else{
            //没有权限，进行权限申请
            AppPermissionsUtils.requestStoragePermission(StartActivity.this);
        }
    }



    @Override
    protected void requestAllPermissionsComplete(){
        //权限申请完成后开始检查固件版本
        mHandler.sendEmptyMessage(MSG_CHECK_VERSION);

    }




    @OnClick({R.id.tv_start_jump})
    public void jump() {
        // The skip button only works with permissions granted; the 800 ms delayed jump is ignored
        // if the activity is already destroyed.
        if(AppPermissionsUtils.checkPermissions(this)){
            //防止没有权限的情况下直接点击跳过
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpActivity();
                }
            }, 800);
        }
    }

    @Override public void initData() {

    }

    @Override public void setListener() {

    }



    @Override
    public void onNetChange(int netMobile) {
        // A restart needs a completed first check and a different network type, e.g. a report of 1
        // while currentNet is -2; modelIndex is reset so every model is checked again.
        if (isConnect && netMobile != currentNet) {
            currentNet = netMobile;
            if (!isChecking && Configs.DEFUTL_MODEL != null && Configs.DEFUTL_MODEL.length > 0) {
                modelIndex = 0;
                mHandler.sendEmptyMessage(MSG_CHECK_VERSION);
            }
        }
    }


    /**
     * 获取网络版本号
     */
    private void getVersion() {

        //网络请求之前判断是否有网，没网直接执行跳转
        if (!NetUtils.checkEnable(this)) {
            mHandler.sendEmptyMessage(MSG_NO_NETWORK);
            return;
        }

        // The online config lives at firmwareUrl + model + "/config.json".
        String url = firmwareUrl
                + firmwareBean.getModel() + "/config.json";
        netRequestClient.execute2(apiManager.checkFirmwareUpdate(url), new ProgressSubscriber(this) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("devTest0223","--------onError:"+e.getMessage());
                //请求接口失败，延迟进入主页
                mHandler.sendEmptyMessage(MSG_NO_NETWORK);
            }

            @Override
            public void onNext(ResponseResultBean t) {
                super.onNext(t);
                //获取线上版本信息
                FirmwareBean firmwareBean2 = (FirmwareBean) t;

                // Both build times become epoch milliseconds; a model with no readable local
                // config carries the 1970 default, so a later online time counts as newer.
                long localBuildTime = DateUtils.getDate(firmwareBean.getBuild_time(), true, true, true, true, 0).getTime();
                long onlineBuildTime = DateUtils.getDate(firmwareBean2.getBuild_time(), true, true, true, true, 0).getTime();

                // Only a matching model with a strictly newer build is downloaded; anything else
                // moves straight to the next model.
                if (firmwareBean2.getModel().equals(firmwareBean.getModel()) && onlineBuildTime > localBuildTime) {
                    String firmwareDir = OtaManager.getDirPathByModel(firmwareBean2.getModel());
                    // The server-supplied firmware name must resolve inside the model directory,
                    // so a name such as "../x.bin" skips this model before anything is deleted.
                    if (!isInsideDir(firmwareDir, firmwareDir + firmwareBean2.getFirmware_name())) {
                        mHandler.sendEmptyMessage(MSG_CHECK_VERSION);
                        return;
                    }
                    //1. 删除旧文件夹
                    OtaManager.delete(OtaManager.getDirPathByModel(firmwareBean.getModel()));

                    // Replacing firmwareBean here makes the download callback check the online MD5
                    // and save the online config.
                    firmwareBean = firmwareBean2;
                    //2. 下载线上文件 更新当前的文本显示,计算方式是当前modelIndex已经开始从1计算
                    firmwareDownloadCallback = new FirmwareDownloadCallback();
                    // modelIndex was already incremented by the handler, so this shows a 1-based
                    // count, e.g. 1/3 for the first of three models.
                    if (null != hintTv)
                        hintTv.setText(StartActivity.this.getString(R.string.ota_firmware_downloading) + modelIndex + "/" + Configs.DEFUTL_MODEL.length);

                    if (!NetUtils.checkEnable(StartActivity.this)) {
                        mHandler.sendEmptyMessage(MSG_NO_NETWORK);
                        return;
                    }
                    // Only the latest download subscription is kept, so onDestroy can cancel it.
                    subscription = DownLoadManager.getInstance().download(firmwareUrl
                                    + firmwareBean.getModel() + "/"
                                    + firmwareBean.getFirmware_name(),
                            OtaManager.getDirPathByModel(firmwareBean.getModel())
                                    + firmwareBean.getFirmware_name(), firmwareDownloadCallback);
                } else {
                    mHandler.sendEmptyMessage(MSG_CHECK_VERSION);
                    //3. 不需要更新，直接遍历下一个机型
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Canonical paths resolve ".." and links before comparing. The trailing separator stops "/a/b"
     * from matching "/a/bc". A path equal to the directory itself, or one that cannot be resolved,
     * returns false.
     */
    private boolean isInsideDir(String dirPath, String filePath) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String file = new File(filePath).getCanonicalPath();
            return file.startsWith(dir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Description: 下载回调
     */
    public class FirmwareDownloadCallback extends DownLoadCallBack {
        @Override
        public void onProgress(long progress, long total) {
            // Float division gives the fraction, e.g. 512 of 2048 bytes gives 0.25, shown as 25.
            float percent = (float) progress / total;
            if (null != otaPb)
                otaPb.setProgress((int) (percent * 100));
        }

        @Override
        public void onCompleted(String path, Uri uri) {
            // A download is kept only when both hashes exist and match case-insensitively. Writing
            // the online config makes its build time the local one on the next start. A mismatch
            // deletes the model directory, so the next run treats the model as having no local
            // config.
            if (firmwareBean.getFirmware_md5() != null && EncrytUtils.getMd5ByFile(new File(path)) != null && EncrytUtils.getMd5ByFile(new File(path)).equalsIgnoreCase(firmwareBean.getFirmware_md5())) {
                OtaManager.writeFirmwareBeanToLocalJson(firmwareBean);
            } else {
                //校验失败，清空整个文件夹
                OtaManager.delete(OtaManager.getDirPathByModel(firmwareBean.getModel()));
            }
            //触发消息，继续遍历下一个
            mHandler.sendEmptyMessage(MSG_CHECK_VERSION);
        }

        @Override
        public void onError(String code, String description) {
            // A download error stops the loop, so later models are not checked.
            mHandler.sendEmptyMessage(MSG_NO_NETWORK);
        }

        @Override
        public void onStart() {

        }
    }

    /**
     * Every step of the check funnels through this handler on the main thread, so views can be
     * updated here directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_CHECK_VERSION:
                    isConnect = true;
                    //0. 如果已经固件更新完了 或者 modelIndex 不小于 定义的默认机型数组长度  直接跳转页面
                    if (Configs.DEFUTL_MODEL == null || modelIndex >= Configs.DEFUTL_MODEL.length) {
                        isChecking = false;
                        //显示进度
                        if (null != otaPb)
                            otaPb.setProgress(100);
                        if (null != hintTv)
                            hintTv.setText(StartActivity.this.getString(R.string.ota_firmware_check_success));
                        //延迟进入主界面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                jumpActivity();
                            }
                        }, 3000);
                    } else {
                        //存在新的机型进行遍历,1.首先获取model字段
                        String model = Configs.DEFUTL_MODEL[modelIndex];
                        // The model is read before incrementing, so modelIndex counts models
                        // started and never exceeds the array length.
                        modelIndex++;
                        isChecking = true;

                        //遍历之前，将进度条默认为0
                        if (null != otaPb)
                            otaPb.setProgress(0);
                        //显示进度，计算方式是从1开始计算.
                        if (null != hintTv)
                            hintTv.setText(StartActivity.this.getString(R.string.ota_firmware_checking) + modelIndex + "/" + Configs.DEFUTL_MODEL.length);

                        String configPath = OtaManager.getJsonPathByModel(model);
                        firmwareBean = new FirmwareBean();
                        if (OtaManager.checkExist(configPath)) {//配置文件存在的时候读取配置文件
                            firmwareBean = OtaManager.readFirmwareBeanFromLocalJson(configPath);
                            // An unreadable config is treated like a missing one, falling back to
                            // the 1970 build time so any online build is newer.
                            if (firmwareBean == null) {
                                firmwareBean = new FirmwareBean();
                                firmwareBean.setBuild_time("1970-01-01 00:00:00");
                                firmwareBean.setModel(model);
                            }
                        } else {//配置文件不存在时使用默认构建时间
                            firmwareBean.setBuild_time("1970-01-01 00:00:00");
                            firmwareBean.setModel(model);
                        }
                        getVersion();
                    }
                    break;
                // A failed request or download ends the whole check; the jump waits 2 s so the
                // failure text is visible.
                case MSG_NO_NETWORK:
                    isChecking = false;
                    if (null != otaPb)
                        otaPb.setProgress(0);
                    if (null != hintTv)
                        hintTv.setText(StartActivity.this.getString(R.string.ota_firmware_check_fail));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jumpActivity();
                        }
                    }, 2000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The bitmap is scaled to the screen width, keeping its aspect. For example, 720x1280 on a
     * 1080-wide screen gives round(1280*1080/720) = 1920 high.
     */
    public void scaleImage(final Activity activity, final View view, int drawableId) {
        // Get bitmap from the drawable resource
        Point point = new Point();
        activity.getWindow().getWindowManager().getDefaultDisplay().getSize(point);
        final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);

        if (bitmap == null) {
            return;
        }

        // Get current dimensions AND the desired bounding box
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = point.x;
        int newHeight = Math.round(height * point.x * 1.0f / width);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (scaledBitmap.isRecycled()) return true;

                final int viewHeight = view.getMeasuredHeight();
                // The scaled image is cropped evenly top and bottom to the view height. A 1500 px
                // view gives centreY 210 and a crop 1920-420 = 1500 high; a taller view gives 0
                // and keeps the full image.
                int centreY = (scaledBitmap.getHeight() - viewHeight) / 2;
                if (centreY <= 0)
                    centreY = 0;

                Bitmap finallyBitmap = Bitmap.createBitmap(scaledBitmap, 0, centreY,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight() - centreY * 2);

                // A crop that differs from the source lets the scaled bitmap be recycled; later
                // pre-draws then return early via isRecycled.
                if (false == finallyBitmap.equals(scaledBitmap)) {
                    scaledBitmap.recycle();
                    System.gc();
                }

                view.setBackground(new BitmapDrawable(getResources(), finallyBitmap));
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    private void jumpActivity() {
        // Delayed jumps from the skip button, the success path and the failure path can all fire;
        // this guard keeps one that arrives after finish from starting another screen.
        if (isDestroyed()) {
            return;
        }
        Boolean isLoadGuidePage = SpUtils.getBoolean("is_load_guide_page", true);
        boolean isAgreePrivacy = SpUtils.getBoolean("is_agree_privacy", false);
        // Users who have not agreed to the privacy policy always see it first; finish removes the
        // splash from the back stack.
        if (!isAgreePrivacy) {//未同意过隐私政策显示隐私政策界面
            ActivityUtils.jumpActivity(StartActivity.this, PrivacyActivity.class);
        } else {
            ActivityUtils.jumpActivity(StartActivity.this, MainActivity.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling any running download keeps its callback from posting to the handler after
        // destruction.
        if (null != subscription) {
            subscription.unsubscribe();
        }
        subscription = null;
        unregisterReceiver(netBroadcastReceiver);
        if (event == this) {
            event = null;
        }
        super.onDestroy();
    }
}
