/*
 * Serializable carrier of the operation type and the GATT service, characteristic or descriptor
 * that operation targets, plus a notification on/off flag.
 */
package dolphin.tools.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.Serializable;

public class Instruction implements Serializable{

	public InstructionType type;

	public BluetoothGattDescriptor descriptor;

	public BluetoothGattCharacteristic characteristic;
	
	public BluetoothGattService gattService;
	
	public boolean notificationToggle;

}
