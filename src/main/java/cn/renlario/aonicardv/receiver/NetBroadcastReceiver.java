/*
 * Turns each connectivity broadcast into one of three states by asking ConnectivityManager for the
 * active network, then forwards that state to the static listener held by StartActivity.
 */
package cn.renlario.aonicardv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.renlario.aonicardv.module.ui.StartActivity;

/**
 * Registered by StartActivity for Wi-Fi and connectivity changes; passes the new network state to
 * StartActivity.event.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;

    public interface NetEvent {
        /**
         * @param netState -1 no network, 0 mobile, 1 Wi-Fi
         */
        void onNetChange(int netState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While the listener is null the broadcast is dropped, not kept for later delivery.
        if (StartActivity.event != null) {
            StartActivity.event.onNetChange(getNetWorkState(context));
        }
    }

    private static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is treated like having no active network, so both end in NETWORK_NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is not yet connected also counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as mobile.
        return NETWORK_MOBILE;
    }
}
