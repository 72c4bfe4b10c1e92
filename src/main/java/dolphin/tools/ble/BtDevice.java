/*
 * Plain holder of a Bluetooth device's mac address and name.
 */
package dolphin.tools.ble;

public class BtDevice {
	
	/**
	 * mac
	 */
	public String mac;
	
	/**
	 * name
	 */
	public String name;

}
