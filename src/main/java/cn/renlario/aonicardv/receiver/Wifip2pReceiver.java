/*
 * Receives Wi-Fi Direct broadcasts and turns each into a call on a Wifip2pActionListener.
 * onReceive first maps the four P2P actions to codes 0 to 3, then dispatches on that code.
 * Availability and this device's details come straight from the intent's extras. The peer list and
 * connection details are fetched asynchronously through the WifiP2pManager and channel given to
 * the constructor, and reach the listener from their callbacks. Any other action leaves the code
 * at -1 and does nothing.
 */
package cn.renlario.aonicardv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import cn.renlario.aonicardv.manager.Wifip2pActionListener;

public class Wifip2pReceiver extends BroadcastReceiver {
    public static final String TAG = "Wifip2pReceiver";
    private WifiP2pManager mWifiP2pManager;
    private WifiP2pManager.Channel mChannel;
    private Wifip2pActionListener mListener;

    public Wifip2pReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, Wifip2pActionListener listener) {
        mWifiP2pManager = manager;
        mChannel = channel;
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "接收到广播： " + intent.getAction());
        // Stays -1 for actions not listed below, so the second switch then matches no case.
        int state = -1;
        // 当前wifi状态的信息
        int wifiState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
        // wifiState above is read for every action but used only for code 0; it falls back to -1
        // when the extra is absent.
        switch (intent.getAction()) {
            case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION://检测P2P是否可用
                state = 0;
                break;
            case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION://检测可用的对等设备
                state = 1;
                break;
            case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION:
                state = 2;
                break;
            case WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION://检测本设备的信息是否改变
                state = 3;
                break;
        }
        switch (state) {
            case 0:
                // Any value other than WIFI_P2P_STATE_ENABLED, including the -1 default, is
                // reported as disabled.
                if (wifiState == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                    // Wifi Direct mode is enabled
                    mListener.wifiP2pEnabled(true);
                } else {
                    mListener.wifiP2pEnabled(false);
                }
                break;
            // A peer change only triggers a new request; the list reaches the listener later, from
            // the PeerListListener callback.
            case 1:
                //获取对等设备的列表信息
                mWifiP2pManager.requestPeers(mChannel, new WifiP2pManager.PeerListListener() {
                    @Override
                    public void onPeersAvailable(WifiP2pDeviceList peers) {
                        //回调信息中返回的是wifi直连的对等设备列表
                        mListener.onPeersInfo(peers.getDeviceList());
                    }
                });
                break;
            case 2://检测当前wifi的网络连接是否改变
                //获取p2p网络的连接信息
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                // When connected, the group details come from a separate requestConnectionInfo
                // call and arrive in its callback; a lost connection is reported at once through
                // onDisconnection.
                if (networkInfo.isConnected()) {
                    //获取网络信息
                    mWifiP2pManager.requestConnectionInfo(mChannel, new WifiP2pManager.ConnectionInfoListener() {
                        @Override
                        public void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
                            mListener.onConnection(wifiP2pInfo);
                        }
                    });
                } else {
                    mListener.onDisconnection();
                }
                break;
            case 3:
                // The changed device details arrive in the intent itself, so no further request to
                // the manager is needed.
                WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
                mListener.onDeviceInfo(device);
                break;
        }
    }
}
