package dolphin.tools.ble;

/**
 * Connection state of the GATT link held by BleServer.
 */
public enum BleConnectState {
	DISCONNECTED,
	CONNECTING,
	CONNECTED
}
