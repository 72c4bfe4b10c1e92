/*
 * Hosts the app's main screen: a bottom bar switches the content area between RecorderFragment and
 * AlbumFragment, and a center button opens ShareDialog over a blurred snapshot of the root layout.
 * Wi-Fi broadcasts received while the activity is resumed, and Wi-Fi P2P connection callbacks,
 * read the current address. When IpUtil.getContainsIp accepts that address, they post
 * UpdateWifiName over EventBus. Offline map data for MyApplication.typeMap is prepared in an
 * RxJava chain kept in s. Saving or cancelling a map type arrives as an EventBus event and
 * rebuilds or unsubscribes that chain, and completion is reported to onMapDataRequest as 0 or 1.
 */
package cn.renlario.aonicardv.module.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.event.CancelSettingTypeMapEvent;
import cn.renlario.aonicardv.event.DestroyMapEvent;
import cn.renlario.aonicardv.event.HideBottomTabEvent;
import cn.renlario.aonicardv.event.SaveSettingTypeMapEvent;
import cn.renlario.aonicardv.event.StopPlayVideoEvent;
import cn.renlario.aonicardv.event.UpdateWifiName;
import cn.renlario.aonicardv.manager.Wifip2pActionListener;
import cn.renlario.aonicardv.module.adpter.listener.OnMapDataRequest;
import cn.renlario.aonicardv.module.map.download.GaodeMapDataImpl;
import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadManager;
import cn.renlario.aonicardv.module.map.download.OfflineMapLoadedListener;
import cn.renlario.aonicardv.module.ui.album.AlbumFragment;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.module.ui.recorder.RecorderFragment;
import cn.renlario.aonicardv.receiver.Wifip2pReceiver;
import cn.renlario.aonicardv.util.AppPermissionsUtils;
import cn.renlario.aonicardv.util.DeviceUtils;
import cn.renlario.aonicardv.util.GpsUtil;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.ui.IpUtil;
import cn.renlario.aonicardv.widget.BottomNavigationBar;
import cn.renlario.aonicardv.widget.ShareDialog;

import com.qzs.android.fuzzybackgroundlibrary.Fuzzy_Background;

import java.util.Collection;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @Description: 主界面
 */
public class MainActivity extends BaseActivity implements OfflineMapLoadedListener
        , BottomNavigationBar.OnCenterClickListener, BottomNavigationBar.OnTabItemSelectListener, Wifip2pActionListener {
    /**
     * Assigned by MainActivity_ViewBinding from the bnb_navigation_bar view, and set back to null
     * by its unbind.
     */
    @BindView(R.id.bnb_navigation_bar)
    BottomNavigationBar navigationBarBnb;
    /**
     * Created once in initWifi and reused for every register/unregister pair in onResume and
     * onPause.
     */
    private WifiStateReceiver wifiStateReceiver;
    private IntentFilter intentFilter;//WiFi广播过滤器
    private WifiManager wifiManager;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is 0 until then,
     * so the first back press shows the hint.
     */
    private long lastTime;

    /**
     * Created lazily, and only when the map type is GAODE_MAP. cancelSaveTypeMap drops it when the
     * type goes back to GOOGLE_MAP, so the next Gaode selection builds a new one.
     */
    public GaodeMapDataImpl gaodeMapImpl;

    /**
     * Listener from the latest SaveSettingTypeMapEvent; it gets 1 when Google map data is ready
     * and 0 when Gaode data has loaded. It stays null until a save event, so the first preparation
     * in initData reports to no one.
     */
    public OnMapDataRequest onMapDataRequest;

    /**
     * 本次打开APP地图的rxjava
     */
    public Subscription s;

    private Wifip2pReceiver mWifip2pReceiver;
    private WifiP2pManager mWifiP2pManager;
    private WifiP2pManager.Channel mChannel;
    /**
     * Kept from the latest onConnection call with non-null info.
     */
    private WifiP2pInfo mWifiP2pInfo;
    /**
     * Name of the last device in the most recent peer list; onConnection logs it.
     */
    private String wifiP2pDeviceName;

    /**
     * Latest dialog from onCenterClick, kept so the root's layout listener can refresh its blurred
     * background; null until the first center click.
     */
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // on the main thread for the activity's whole life.
        EventBus.getDefault().register(this);
        initWifi();
    }

    /**
     * Builds the receiver and filter for connectivity, network-state and Wi-Fi-state broadcasts;
     * they are registered in onResume and unregistered in onPause, and each broadcast re-reads the
     * Wi-Fi address.
     */
    private void initWifi() {
        wifiStateReceiver = new WifiStateReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    }

    private void initWifiP2P(){
        mWifiP2pManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        if (mWifiP2pManager!=null){
            mChannel = mWifiP2pManager.initialize(this, getMainLooper(), null);
        }else{
            Log.e(TAG,"mWifiP2pManager is null !");
        }
        // Built even when the manager is null; in that case both the manager and the channel it
        // gets are null.
        mWifip2pReceiver=new Wifip2pReceiver(mWifiP2pManager,mChannel,this);
        intentFilter= new IntentFilter();

        intentFilter.addAction("android.net.wifi.p2p.STATE_CHANGED");//检测Wi-Fi P2P是否受支持
        intentFilter.addAction("android.net.wifi.p2p.PEERS_CHANGED");//对等列表发生变化
        intentFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");//连接上或断开连接的时候
        intentFilter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");//设备信息更改
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MyApplication.IP is reset on every resume, and getConnectStatus needs it non-null to
        // report a connection.
        MyApplication.IP = null;
        registerReceiver(wifiStateReceiver, intentFilter);
        // The Wi-Fi info is read right away only on API 28 and up (above O_MR1), and only when
        // GpsUtil.isOPen reports true. On older versions onResume leaves the read to the
        // receiver's broadcasts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            boolean openStatus = GpsUtil.isOPen(MainActivity.this);
            if (openStatus) {
                //之前是连接成功状态
                boolean wifiConnect = getConnectStatus();
                // getWifiInfo is skipped only when getConnectStatus finds the current Wi-Fi
                // address still under MyApplication.IPHeader.
                if (!wifiConnect) {
                    getWifiInfo(MainActivity.this);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume; broadcasts that arrive while the activity is
        // paused are not seen.
        unregisterReceiver(wifiStateReceiver);
    }

    @Override
    public void wifiP2pEnabled(boolean enabled) {
        Log.e(TAG,"传输通道是否可用："+enabled);
    }

    @Override
    public void onConnection(WifiP2pInfo p2pInfo) {
        // Null info is ignored; otherwise the info is stored and the group owner's address is
        // reported.
        if (p2pInfo!=null){
            this.mWifiP2pInfo = p2pInfo;
            Log.e(TAG,"WifiP2pInfo:"+p2pInfo.groupOwnerAddress.toString().replace("/","")+"--------deviceName-----:"+wifiP2pDeviceName);
            String ip=p2pInfo.groupOwnerAddress.toString().replace("/","");
            // UpdateWifiName is posted with true and a fixed name string only when
            // IpUtil.getContainsIp returns a non-empty result for this address.
            if (!StringUtils.isEmptyOrNull(IpUtil.getContainsIp(ip))){
                EventBus.getDefault().post(new UpdateWifiName(true,"123456",ip));
            }
        }
    }

    @Override
    public void onDisconnection() {
        Log.e(TAG,"连接断开");
    }

    @Override
    public void onDeviceInfo(WifiP2pDevice wifiP2pDevice) {
        Log.e(TAG,"当前的的设备名称"+wifiP2pDevice.deviceName+"-----"+wifiP2pDevice.deviceAddress);
    }

    @Override
    public void onPeersInfo(Collection<WifiP2pDevice> wifiP2pDeviceList) {
        // Each device overwrites wifiP2pDeviceName, so it ends up holding the last device's name;
        // an empty list leaves the old value.
        Iterator<WifiP2pDevice> iterator=wifiP2pDeviceList.iterator();
        while (iterator.hasNext()){
            WifiP2pDevice wifiP2pDevice=iterator.next();
            wifiP2pDeviceName=wifiP2pDevice.deviceName;
            Log.e(TAG,"连接的设备信息："+wifiP2pDevice.deviceName+"--------"+wifiP2pDevice.deviceAddress+"--------");
        }
    }

    /**
     * Reads the Wi-Fi address and posts UpdateWifiName(false, SSID, ip) when IpUtil.getContainsIp
     * returns a non-empty result for it. On API 28 and up it returns without posting unless
     * GpsUtil.isOPen is true; below API 28 that check is skipped. Called from onResume and from
     * every WifiStateReceiver broadcast.
     */
    private void getWifiInfo(final Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            boolean openStatus = GpsUtil.isOPen(MainActivity.this);
            if (openStatus) {

            } else {
                return;
            }
        }
        final String ip = NetUtils.getWifiIpAddress(context);
        if (!StringUtils.isEmptyOrNull(IpUtil.getContainsIp(ip))){
            EventBus.getDefault().post(new UpdateWifiName(false, getWIFISSID(), ip));
        }
    }

    private boolean getConnectStatus() {
        if (MyApplication.IP != null && MyApplication.IPHeader != null && MyApplication.wifiSSID != null) {
            String ip = NetUtils.getWifiIpAddress(MainActivity.this);
            if (ip.startsWith(MyApplication.IPHeader)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initVariable() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
    }

    @Override
    public void setListener() {
        // Makes the center button visible, and routes its clicks to onCenterClick and tab
        // selections to onTabItemSelect.
        navigationBarBnb.setcenterBottomVisibility(View.VISIBLE);
        navigationBarBnb.setOnCenterClickListener(this);
        navigationBarBnb.setOnTabItemSelectListener(this);
        final RelativeLayout rootRl = (RelativeLayout) findViewById(R.id.rl_root);
        rootRl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
                //高度变化等于导航栏高度时，重新生成分享对话框的模糊背景

                if (Math.abs(bottom - oldBottom) == DeviceUtils.getDaoHangHeight(MainActivity.this)) {
                    if (shareDialog != null) {
                        // right and bottom serve as the crop width and height, so the new snapshot
                        // spans the root from its top-left corner to its new bottom-right edge.
                        Bitmap dialogBlurBg = getDialogBlurBg(right, bottom);
                        shareDialog.updateDialogBg(dialogBlurBg, right, bottom);
                    }

                }
            }
        });
    }

    @Override
    public void initData() {
        // The recorder and album tabs get their text, their selected and unselected colours, and
        // their icons.
        navigationBarBnb.setNavigationRes2(new BottomNavigationBar.NavigationInfo(R.string.recorder, R.color.text_color_main_unselected
                , R.color.text_color_main_selected, R.mipmap.recorder_no_selected, R.mipmap.recorder_selected));
        navigationBarBnb.setNavigationRes3(new BottomNavigationBar.NavigationInfo(R.string.album, R.color.text_color_main_unselected
                , R.color.text_color_main_selected, R.mipmap.album_no_selected, R.mipmap.album_selected));
        // Starts the first offline map preparation. This assigns s, which cancelSaveTypeMap later
        // unsubscribes.
        setOfflineMapDataProvider();
        navigationBarBnb.performClick(1);
        // Storage permission is requested only when AppPermissionsUtils.checkPermissions reports
        // it is not granted.
        if (!AppPermissionsUtils.checkPermissions(this)) {
            AppPermissionsUtils.requestStoragePermission(this);
        }
    }

    @Override
    public void onTabItemSelect(int position) {
        // Each selection shows a new fragment instance in fl_container; positions other than 1 and
        // 2 change nothing.
        switch (position) {
            case 1:
                showFragment(new RecorderFragment(), R.id.fl_container);
                break;
            case 2:
                showFragment(new AlbumFragment(), R.id.fl_container);
                break;
        }
    }

    /**
     * The album's pages start their screens from this activity, so the results are handed on to
     * them (the page shown rescans its folder on result 200).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HideBottomTabEvent event) {
        // GONE, unlike INVISIBLE, also frees the bar's space in the layout.
        if (event.isHide) {
            navigationBarBnb.setVisibility(View.GONE);
        } else {
            navigationBarBnb.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWifip2pReceiver=null;
        // Posted from the main thread, so subscribers in MAIN or POSTING mode run before
        // OfflineMapDownloadManager is destroyed below.
        EventBus.getDefault().post(new DestroyMapEvent());
        EventBus.getDefault().unregister(this);
        OfflineMapDownloadManager.getInstance().destroy();
    }

    @Override
    public void onCenterClick(View centerBottomView) {
        // The button stays disabled while the snapshot is blurred and the dialog is built. It is
        // re-enabled at the end whether or not the dialog was shown.
        centerBottomView.setEnabled(false);
        //停止播放视频
        EventBus.getDefault().post(new StopPlayVideoEvent());
        final RelativeLayout rootRl = (RelativeLayout) findViewById(R.id.rl_root);
        // Video playback is asked to stop first, then the whole root is captured at its current
        // size. A null result (no drawing cache) means no animation and no dialog.
        Bitmap blurBackGroundBitmap = getDialogBlurBg(rootRl.getWidth(), rootRl.getHeight());
        if (blurBackGroundBitmap != null) {

            Animation cancel = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.iv_share_cancel);
            centerBottomView.startAnimation(cancel);
            // A new dialog replaces any earlier one in shareDialog; the layout listener then
            // updates this one.
            shareDialog = new ShareDialog(this, R.style.ShareDialogStyle);
            shareDialog.updateDialogBg(blurBackGroundBitmap, rootRl.getWidth(), rootRl.getHeight());
            shareDialog.show();
        }
        centerBottomView.setEnabled(true);
    }

    /**
     * Captures the root layout's drawing cache, copies its top-left width × height region and
     * blurs it with Fuzzy_Background at radius 25. The cache is destroyed on both paths, so each
     * call captures a fresh frame. width and height must fit inside the cache, or
     * Bitmap.createBitmap throws IllegalArgumentException.
     */
    private Bitmap getDialogBlurBg(int width, int height) {
        RelativeLayout rootRl = (RelativeLayout) findViewById(R.id.rl_root);
        rootRl.buildDrawingCache();
        Bitmap drawingCache = rootRl.getDrawingCache();
        if (drawingCache != null) {
            Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, width, height);
            Bitmap bitmapBlur = Fuzzy_Background.with(this).bitmap(bitmap).radius(25).blur();
            rootRl.destroyDrawingCache();
            return bitmapBlur;
        } else {
            rootRl.destroyDrawingCache();
            return null;
        }

    }

    /**
     * Prepares offline map data for MyApplication.typeMap. For GAODE_MAP the impl is created here
     * on the main thread and its init runs on an io thread. For GOOGLE_MAP nothing is initialised,
     * and onMapDataRequest gets 1 once the emission reaches the main thread. Gaode completion is
     * reported through loadDataComplete instead.
     */
    private void setOfflineMapDataProvider() {
        if (MyApplication.typeMap == Constant.OfflineMapParam.GAODE_MAP) {
            if (gaodeMapImpl == null) {
                gaodeMapImpl = new GaodeMapDataImpl(MainActivity.this);
            }
        }

        s = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (MyApplication.typeMap == Constant.OfflineMapParam.GAODE_MAP) {
                    gaodeMapImpl.init(MainActivity.this);
                }
                // The action below ignores the emitted object; only its arrival matters.
                // onCompleted is not called.
                subscriber.onNext(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // typeMap is read again here on the main thread, so its value at delivery
                        // time decides whether anything is reported.
                        if (MyApplication.typeMap == Constant.OfflineMapParam.GOOGLE_MAP) {
                            if (onMapDataRequest != null) {
                                onMapDataRequest.onMapDataRequestComplete(1);
                            }
                        }
                    }
                });


    }


    /**
     * OfflineMapLoadedListener callback. For GAODE_MAP it reports 0 to onMapDataRequest and hands
     * gaodeMapImpl to OfflineMapDownloadManager as its data provider; for other map types it does
     * nothing.
     */
    @Override
    public void loadDataComplete() {
        if (MyApplication.typeMap == Constant.OfflineMapParam.GAODE_MAP) {
            if (onMapDataRequest != null) {
                onMapDataRequest.onMapDataRequestComplete(0);
            }
            OfflineMapDownloadManager.getInstance().setOfflineMapDataProvider(gaodeMapImpl);
        }
    }

    /**
     * Stores the listener, sets the global map type and persists it under "type_map", then
     * rebuilds the map data 100 ms later. The Handler is bound to the calling thread's looper.
     * When reached from the SaveSettingTypeMapEvent handler, that is the main thread.
     */
    public void saveTypeMap(int typeMap, OnMapDataRequest onMapDataRequest) {
        //初始化地图数据
        this.onMapDataRequest = onMapDataRequest;
        MyApplication.typeMap = typeMap;
        SpUtils.putInt("type_map", typeMap);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setOfflineMapDataProvider();

            }
        }, 100);
    }

    /**
     * Unsubscribes the current map chain so a pending result is no longer delivered, then restores
     * the type: 1 means GAODE_MAP, any other value GOOGLE_MAP. The saved "type_map" preference is
     * not touched. s is assigned in initData, so initData must have run first.
     */
    public void cancelSaveTypeMap(int oriType) {
        s.unsubscribe();
        if (oriType == 1) {
            MyApplication.typeMap = Constant.OfflineMapParam.GAODE_MAP;
        } else {
            MyApplication.typeMap = Constant.OfflineMapParam.GOOGLE_MAP;
            // Dropping the impl makes the next Gaode preparation create and initialise a fresh
            // one.
            gaodeMapImpl = null;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CancelSettingTypeMapEvent event) {
        cancelSaveTypeMap(event.type);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SaveSettingTypeMapEvent event) {
        saveTypeMap(event.type, event.onMapDataRequest);
    }
    /**
     * A back press more than 1500 ms after the last hint shows the exit hint and is consumed. A
     * second press within 1500 ms, for example at 1000 ms, falls through. Any key that falls
     * through goes first to the last fragment's onKeyDown and reaches the default handling only if
     * that returns false. The last fragment must be a BaseFragment or the cast throws
     * ClassCastException.
     */
    @Override
    public boolean onKeyDown(int action, KeyEvent keyEvent) {
        if (action == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastTime > 1500) {
                Toast toast = Toast.makeText(this, getString(R.string.exit_hint), Toast.LENGTH_SHORT);
                toast.show();
                lastTime = System.currentTimeMillis();
                return true;
            }
        }

        if (((BaseFragment) getLastFragment()).onKeyDown(action, keyEvent))
            return true;
        return super.onKeyDown(action, keyEvent);
    }

    /**
     * Inner, non-static class so it can call getWifiInfo. Every matching broadcast triggers a
     * fresh read, whichever of the filter's actions arrived.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.e(TAG, "WifiStateReceiver：" + "-------------onReceive");
            getWifiInfo(context);
        }
    }

    /**
     * Starts from "unknown ssid", or from MyApplication.wifiSSID when that is set. On exactly API
     * 27 it returns the active Wi-Fi network's extra info with quotes removed, and falls back to
     * the start value when not on Wi-Fi. On every other version it overwrites the value with
     * WifiManager's SSID whenever the manager exists, stripping quotes from KitKat on; for
     * example, the quoted form "MyWifi" becomes MyWifi.
     */
    public String getWIFISSID() {
        String ssid="unknown ssid";
        if (!StringUtils.isEmptyOrNull(MyApplication.wifiSSID)){
            ssid=MyApplication.wifiSSID;
        }
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O_MR1) {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (info.getExtraInfo() != null) {
                        return info.getExtraInfo().replace("\"", "");
                    }
                }
            }
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                    ssid = wifiInfo.getSSID();
                } else {
                    ssid = wifiInfo.getSSID().replace("\"", "");
                }
            }
        }
        return ssid;
    }

    @Override
    public void onChannelDisconnected() {
    }
}
