/*
 * Runs the app's startup work. After a Play split check it starts Bugly, MobSDK and the static
 * init, which does four things: it copies saved flags into public static fields, gives a Gaode
 * location client to track recording, deletes a leftover download file, and cleans up the stored
 * map type, language and speed unit before a weekly cache purge. Those static fields and accessors
 * are shared app-wide, and getInstance and the language step rely on init storing the Application
 * first.
 */
package cn.renlario.aonicardv;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import cn.renlario.aonicardv.module.map.location.GaodeLocationClient;
import cn.renlario.aonicardv.module.map.location.LocationClient;
import cn.renlario.aonicardv.module.map.track.TrackSaveManager;
import cn.renlario.aonicardv.util.AppUtils;
import cn.renlario.aonicardv.util.CrashHandler;
import cn.renlario.aonicardv.util.DataClearManager;
import cn.renlario.aonicardv.util.DeviceInfo;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.ui.CarSettingGuiHandler;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;

import java.io.File;
import java.util.Locale;

public class MyApplication extends Application {

    /**
     * Created on the first getProxy call and reused after that for this Application instance.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Holds the stored time as read at startup. It is 0 on a first run, and it keeps the old time
     * even after a weekly clear writes a new one.
     */
    public static long lastClearCacheTime;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int.
     */
    private static final int ONE_WEEK_TOTAL_MILLIS = 7 * 24 * 60 * 60 * 1000;


    private static Application mContext;
    public static LocationClient mLocationClient;

    public static int RtspDisplay;
    public static String IP;
    public static String IPHeader;
    public static boolean isOpenRealTimeTraffic;
    public static boolean isAutoConnectRecorder;//记录是否自动连接记录仪
    public static boolean isCheckUpdate = true;
    public static boolean isFirstLocation;//是否第一次定位
    public static String wifiSSID;//记录当前wifi名称
    public static String wifiPassword;//记录当前wifi密码
    public static int typeMap;//记录用户地图样式


    private static Boolean libLoadSuccess;
    private static UnsatisfiedLinkError s_Error;



    @Override
    public void onCreate() {
        // When required splits are missing, Play Core disables the app and all startup work is
        // skipped, including super.onCreate.
        if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) {
            return;
        }
        super.onCreate();

        // Bugly starts only when the app id string is non-empty.
        if (!TextUtils.isEmpty("YOUR_BUGLY_APP_ID")){
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }
        initWebView();
        DeviceInfo.init(this);
        MobSDK.init(this);
        init(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the base context to be attached first, so it runs after super.
        MultiDex.install(this);
    }





    public static void init(Context context) {
        // Must come first, because initLanguage and getInstance read this field.
        mContext = (Application) context;
        CarControlSettings.setSetSettingItemGuiResource(CarSettingGuiHandler.carSettingGuiResourceHandler);
        initSetting(context);
        CrashHandler.getInstance().init(context);
        mLocationClient = new GaodeLocationClient(context);
        // The client is handed over before recording starts, so the track task has a location
        // source.
        TrackSaveManager.getInstance().setLocationClient(mLocationClient);
        TrackSaveManager.getInstance().startTrackRecord();//开启后台采集轨迹任务
        // A file left at the path stored under this key is deleted on every start, and the key
        // itself stays in place.
        String path = SpUtils.getString("last_cache_download_path", null);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }


        initMap();
        initLanguage();
        initUnit();
        initClearCache();


    }

    private void initWebView() {
        new WebView(this).destroy();
    }

    private static void initClearCache() {
        lastClearCacheTime = SpUtils.getLong("last_clear_cache_time",0);
        // On a first run only the current time is stored and nothing is deleted.
        if(lastClearCacheTime == 0){
            SpUtils.putLong("last_clear_cache_time",System.currentTimeMillis());
        }else if((System.currentTimeMillis() - lastClearCacheTime)>=ONE_WEEK_TOTAL_MILLIS){
            DataClearManager.deleteFolderFile(new File(CacheManager.CACHE_ROOT_DIR).getAbsolutePath(),true);
            SpUtils.putLong("last_clear_cache_time",System.currentTimeMillis());
        }
    }


    private static void initUnit() {
        try {
             // Only 0 or 1 are kept. A missing value reads as -1 and is replaced by 0.
             int unit = SpUtils.getInt("speed_uint",-1);
             if(unit != 0 && unit!=1){
                SpUtils.putInt("speed_uint",0);
             }
        } catch (Exception e) {
            // If reading fails, the unit is also reset to 0.
            SpUtils.putInt("speed_uint",0);
        }
    }



    /**
     * A stored map type is read back into the static typeMap; with none stored, 0 (Gaode) is set
     * and stored.
     */
    private static void initMap(){
        // This local shadows the static field, which is why the assignments below use the
        // MyApplication. qualifier.
        int typeMap = SpUtils.getInt("type_map",-1);
        if(typeMap == -1){
            MyApplication.typeMap = Constant.OfflineMapParam.GAODE_MAP;
            SpUtils.putInt("type_map",0);
        }else{
            MyApplication.typeMap = typeMap;
        }
    }


    private static void initLanguage() {
        String currentAppLanguage = SpUtils.getString("app_lanuage",null);
        boolean isUserSetting = SpUtils.getBoolean("is_user_setting_lanuage",false);
        // The stored language is kept only if the user chose it and it is non-empty. The display
        // names for Chinese and English are rewritten to the codes zh and en, and any other value
        // stays as it is.
        if(!TextUtils.isEmpty(currentAppLanguage)&& isUserSetting){
            if(currentAppLanguage.equals("简体中文")){
                SpUtils.putString("app_lanuage","zh");
            }
            if(currentAppLanguage.equals("English")){
                SpUtils.putString("app_lanuage","en");
            }
        }else{
            Locale systemLocale = Locale.getDefault();
            String lang = systemLocale.getLanguage();
            // A code is kept when the code plus a comma occurs in the list. For example, en
            // becomes "en," and is kept, while fr becomes "fr," and falls back to zh.
            if("zh,zh-hant,en,".contains(lang + ",")){
                SpUtils.putString("app_lanuage",systemLocale.getLanguage());
            }else{
                SpUtils.putString("app_lanuage","zh");
            }

        }
        // The code just stored is read back, with zh if it is absent, and applied to mContext.
        String lang = SpUtils.getString("app_lanuage","zh");
        AppUtils.updateAppLanguage(mContext,new Locale(lang));

    }


    public static LocationClient getLocationClient() {
        return mLocationClient;
    }


    //获取先前的记录的状态
    private static void initSetting(Context context) {
        // All three flags default to true when nothing was saved.
        isAutoConnectRecorder = SpUtils.getBoolean("auto_connect_recorder", true);
        isFirstLocation = SpUtils.getBoolean("is_first_location", true);
        isOpenRealTimeTraffic = SpUtils.getBoolean("is_open_real_time_traffic",true);
    }

    public static Application getInstance() {
        return mContext;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The application context must be this class, or the cast throws.
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // The video cache keeps at most one file.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(1)
                .build();
    }

}
