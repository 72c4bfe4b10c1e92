package dolphin.tools.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import dolphin.tools.util.LogUtil;
import dolphin.tools.util.StringUtil;

/**
 * Static entry points over the BleServer singleton. The synchronized methods share the class lock,
 * so connect, scan and instruction calls never interleave.
 */
public class BleUtil {
	
	/**
	 * Request code that requestTurnOnBt passes along. The user's answer comes back in the
	 * activity's onActivityResult under this code.
	 */
	public static final int REQUEST_ENABLE_BT = 1;
	
	/**
	 * connect a device through ble
	 * 
	 * @param context
	 * @param mac
	 * @return
	 */
	public synchronized static boolean connect(Context context, String mac) {
		boolean result = false;
		BleServer bleServer = BleServer.getInstance(context);
		// When already connected, initialize is skipped and true is returned.
		if( bleServer.mConnectionState == BleConnectState.CONNECTED ) {
			LogUtil.d("already initialize Bluetooth");
			result = true;
		} else {
			// initialize ble device
			if (!bleServer.initialize()) {
	            LogUtil.e("Unable to initialize Bluetooth");
			} else {
				// Result is true only if initialize succeeded and connect also returned true.
				result = bleServer.connect(mac);
			}
		}
		return result;
	}
	
	/**
	 * scan device and connect the target device
	 * 
	 * @param context
	 * @param mac if has value, match at first
	 * @param name if mac not exists, match name
	 */
	public synchronized static void scanAndConnect(Context context, String mac, String name) {
		BleServer bleServer = BleServer.getInstance(context);
		if( bleServer.mConnectionState == BleConnectState.CONNECTED ) {
			LogUtil.d("already initialize Bluetooth");
		} else {
			// initialize ble device
			if (bleServer.initialize()) {
				bleServer.scanAndConnect(mac, name);
			}
		}
	}
	
	/**
	 * scan device and connect the target device
	 * 
	 * @param context
	 * @param mac if has value, match at first
	 * @param name if mac not exists, match name
	 */
	public synchronized static void scanUntilConnect(Context context, String mac, String name) {
		BleServer bleServer = BleServer.getInstance(context);
		if( bleServer.mConnectionState == BleConnectState.CONNECTED ) {
			LogUtil.d("already initialize Bluetooth");
		} else {
			// initialize ble device
			if (bleServer.initialize()) {
				bleServer.scanUntilConnect(mac, name);
			}
		}
	}

	/**
	 * disconnect device , stop scan
	 * @param context
	 */
	public static synchronized void disconnect(Context context) {
		BleServer.getInstance(context).disconnect();
	}

	/**
	 * close manager and gatt if has, stop scan
	 * @param context
	 */
	public synchronized static void close(Context context) {
		BleServer.getInstance(context).close();
	}

	/**
	 * check ble device
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkBleEnable(Context context) {
		// Checks only that the hardware supports BLE, not that the adapter is switched on.
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		return true;
	}
	
	/**
	 * open ble 
	 * 
	 * @param context
	 */
	public static void openBle(Context context) {
		boolean result = BleServer.getInstance(context).initialize();
		if (result) {
			if(!BleServer.getInstance(context).getmBluetoothAdapter().isEnabled()){
				BleServer.getInstance(context).getmBluetoothAdapter().enable();
			}
		}
	}
	
	/**
	 * turn on Bluetooth directly
	 * 
	 */
	public static void turnOnBtDirect(Context context) {
		BleServer bleServer = BleServer.getInstance(context);
		boolean result = bleServer.initialize();
		if (result) {
			if(!bleServer.getmBluetoothAdapter().isEnabled()){
				bleServer.getmBluetoothAdapter().enable();
			}
		}
	}

    /**
     * request turn on Bluetooth
     *
     * @param activity
     */
    public static void requestTurnOnBt(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Shows the system dialog; nothing is enabled until the user accepts.
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }
	
	
	/**
	 * execute instruction
	 * 
	 * @param instruction 
	 */
	public synchronized static void executeInstruction(Context context, Instruction instruction ){
		BleServer bleServer = BleServer.getInstance(context);
		boolean result = true;
		// connect gatt service
		if( bleServer.mConnectionState != BleConnectState.CONNECTED ) {
			if(!StringUtil.isBlank(bleServer.btDevice.mac)) {
				// Calling the synchronized connect is fine here because this thread already holds
				// the class lock, which is re-entrant.
				result = BleUtil.connect(context, bleServer.btDevice.mac);
			}
		}
		
		if(result) {
			switch (instruction.type) {
			// Read and write share one path; the instruction object is passed whole.
			case characteristicRead:
			case characteristicWrite:
				LogUtil.i("characteristic");
				bleServer.sendCharacteristic(instruction);
				break;
			case descriptorRead:
			case descriptorWrite:
				LogUtil.i("descriptor");
				bleServer.sendDescriptor(instruction);
				break;
			case characteristicNotify:
				LogUtil.i("characteristicNotify");
				bleServer.setCharacteristicNotification(instruction);
				break;
			case readRemoteRssi:
				// The RSSI value arrives later through the GATT callback, not as a return value
				// here.
				bleServer.mBluetoothGatt.readRemoteRssi();
				break;
			}
		}
	}
}
