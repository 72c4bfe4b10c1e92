/*
 * Kinds of GATT operation an Instruction can request, including signal-strength reads.
 */
package dolphin.tools.ble;

public enum InstructionType {
	
	characteristicRead, 
	characteristicWrite,
	characteristicNotify,
	descriptorRead, 
	descriptorWrite,
	readRemoteRssi
}
