/*
 * Callback contract for Wi-Fi Direct events: details of the local device, connection and
 * disconnection, discovered peers, and whether Wi-Fi P2P is enabled. It also includes the
 * channel-lost callback inherited from ChannelListener.
 */
package cn.renlario.aonicardv.manager;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Collection;

public interface Wifip2pActionListener extends WifiP2pManager.ChannelListener {
	
	public void onDeviceInfo(WifiP2pDevice device);
	
	public void onDisconnection();
	
	public void onConnection(WifiP2pInfo conninfo);
	
	public void onPeersInfo(Collection<WifiP2pDevice> peerlist);
	
	public void wifiP2pEnabled(boolean enabled);
}
