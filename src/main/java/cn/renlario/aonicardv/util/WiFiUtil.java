package cn.renlario.aonicardv.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi switch of the phone, used to leave the recorder's Wi-Fi (no internet) before going
 * online.
 */
public class WiFiUtil {
    private static WiFiUtil instance;
    private final WifiManager wifiManager;

    private WiFiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WiFiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WiFiUtil(context);
        }
        return instance;
    }

    /**
     * Turns Wi-Fi off. From Android 10 on the system ignores this for ordinary apps.
     */
    public void closeWifi() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }
}
