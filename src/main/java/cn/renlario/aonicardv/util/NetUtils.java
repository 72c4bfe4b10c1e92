package cn.renlario.aonicardv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.renlario.aonicardv.util.ui.IpUtil;

import java.util.Locale;

/**
 * Network state of the phone.
 */
public class NetUtils {

    /**
     * True when any network is connected.
     */
    public static boolean checkEnable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Note the inverted sense: true means there is NO usable network.
     */
    public static boolean getNetwork(Context context) {
        return !checkEnable(context);
    }

    /**
     * Dotted IPv4 address of the Wi-Fi connection, "0.0.0.0" when Wi-Fi has none. Never null.
     */
    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = 0;
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ip = wifiInfo.getIpAddress();
            }
        }
        // WifiInfo gives the address in little-endian order.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /**
     * True when the phone's Wi-Fi address lies in one of the recorder networks (IpUtil headers).
     */
    public static boolean isConnectedDevices(Context context) {
        return IpUtil.getContainsIp(getWifiIpAddress(context)) != null;
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isNetworkConnected(Context context) {
        return checkEnable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Android 6.0 (API 23) or later.
     */
    public static boolean isVersionM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Name of the mobile operator, "" when unknown.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null || telephonyManager.getNetworkOperatorName() == null) {
            return "";
        }
        return telephonyManager.getNetworkOperatorName();
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
