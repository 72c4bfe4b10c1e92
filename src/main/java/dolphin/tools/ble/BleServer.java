/*
 * Keeps one process-wide BLE GATT client, bound to the application context, and finds its target
 * device either by a direct connect or by a scan. initialize must find an adapter first; until
 * then connect returns false and scans do nothing. startScan stores the target in btDevice and
 * arms a SCAN_PERIOD timeout on a main-thread handler. A matching scan result is posted to that
 * handler, which stops the scan and calls connect. The GATT callback sets mConnectionState and,
 * while mScanUntilConnect is set, starts a new scan after a lost link. Read, write and
 * notification requests go straight to mBluetoothGatt, and their results are only logged.
 */
package dolphin.tools.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dolphin.tools.util.LogUtil;
import dolphin.tools.util.StringUtil;

/**
 * Holds the one GATT connection of the app. The target device (btDevice) is found by mac, or by
 * name when no mac is given, through a BLE scan.
 */
public class BleServer {

	/**
	 * How long one scan runs before it stops (or, for scanUntilConnect, starts again).
	 */
	private static final long SCAN_PERIOD = 10000;

	/**
	 * Created on the first getInstance call and never reset, so every caller shares it.
	 */
	private static BleServer instance;

	/**
	 * Set to CONNECTING by connect, to CONNECTED or DISCONNECTED by the GATT callback and to
	 * DISCONNECTED by close; the scan timeout reads it to decide on a rescan.
	 */
	public BleConnectState mConnectionState = BleConnectState.DISCONNECTED;
	/**
	 * Scan target: the mac, or the name when the mac is blank; the timeout and the rescan after a
	 * disconnect reuse what startScan stored here.
	 */
	public BtDevice btDevice = new BtDevice();
	/**
	 * Null before the first connect and after close; connect reuses it when the mac is the same.
	 */
	public BluetoothGatt mBluetoothGatt;

	private final Context mContext;
	/**
	 * The scan timeout, the handling of a scan match and the rescan all run on the main thread, so
	 * mScanning is only touched there.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * True only between startScan and stopScan; it guards stopLeScan, and matches posted after a
	 * stop are ignored.
	 */
	private boolean mScanning;
	private boolean mScanUntilConnect;

	private BleServer(Context context) {
		// The application context is kept, so the singleton holds no Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Only the context of the first call is used; later contexts are ignored.
	 */
	public static synchronized BleServer getInstance(Context context) {
		if (instance == null) {
			instance = new BleServer(context);
		}
		return instance;
	}

	/**
	 * @return false when the phone has no Bluetooth adapter
	 */
	public boolean initialize() {
		// Looked up once and then cached; if there is no BluetoothManager, the field stays null
		// and the next call tries again.
		if (mBluetoothAdapter == null) {
			BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
			if (manager != null) {
				mBluetoothAdapter = manager.getAdapter();
			}
		}
		return mBluetoothAdapter != null;
	}

	public BluetoothAdapter getmBluetoothAdapter() {
		return mBluetoothAdapter;
	}

	/**
	 * Starts connecting to the device; the result arrives in the GATT callback.
	 *
	 * @return false when Bluetooth is not initialized or the mac is blank or invalid
	 */
	public boolean connect(String mac) {
		// checkBluetoothAddress accepts only the upper-case "XX:XX:XX:XX:XX:XX" form, so a
		// lower-case mac is rejected here.
		if (mBluetoothAdapter == null || StringUtil.isBlank(mac) || !BluetoothAdapter.checkBluetoothAddress(mac)) {
			LogUtil.e("connect: no adapter or bad address " + mac);
			return false;
		}
		btDevice.mac = mac;
		// Same device as the open GATT: reconnect on it instead of opening another; the state
		// becomes CONNECTING only if connect() accepted.
		if (mBluetoothGatt != null && mac.equals(mBluetoothGatt.getDevice().getAddress())) {
			if (mBluetoothGatt.connect()) {
				mConnectionState = BleConnectState.CONNECTING;
				return true;
			}
			return false;
		}
		if (mBluetoothGatt != null) {
			// A GATT for another device is released before a new one is opened.
			mBluetoothGatt.close();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
		// With autoConnect false this is one direct attempt; the result arrives in
		// mGattCallback.onConnectionStateChange, so true below only means the attempt started.
		mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
		mConnectionState = BleConnectState.CONNECTING;
		return true;
	}

	/**
	 * Scans once (SCAN_PERIOD) and connects to the first device matching mac, or name when mac is
	 * blank.
	 */
	public void scanAndConnect(String mac, String name) {
		// Clearing the flag stops an earlier until-connect loop from starting new scans.
		mScanUntilConnect = false;
		startScan(mac, name);
	}

	/**
	 * Like scanAndConnect, but scans again after each period, and after a lost connection, until
	 * disconnect or close is called.
	 */
	public void scanUntilConnect(String mac, String name) {
		mScanUntilConnect = true;
		startScan(mac, name);
	}

	public void disconnect() {
		// The flag is cleared before disconnecting, so the disconnect callback doesn't start a
		// scan; the GATT object is kept for a later connect to the same mac.
		mScanUntilConnect = false;
		stopScan();
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		mScanUntilConnect = false;
		stopScan();
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		// Set here directly, since a closed GATT reports no state change.
		mConnectionState = BleConnectState.DISCONNECTED;
	}

	public void sendCharacteristic(Instruction instruction) {
		if (mBluetoothGatt == null || instruction.characteristic == null) {
			return;
		}
		// Every type other than characteristicRead is written, so the characteristic's value must
		// be set beforehand; nothing happens when there is no GATT.
		if (instruction.type == InstructionType.characteristicRead) {
			mBluetoothGatt.readCharacteristic(instruction.characteristic);
		} else {
			mBluetoothGatt.writeCharacteristic(instruction.characteristic);
		}
	}

	public void sendDescriptor(Instruction instruction) {
		if (mBluetoothGatt == null || instruction.descriptor == null) {
			return;
		}
		if (instruction.type == InstructionType.descriptorRead) {
			mBluetoothGatt.readDescriptor(instruction.descriptor);
		} else {
			mBluetoothGatt.writeDescriptor(instruction.descriptor);
		}
	}

	/**
	 * Switches notifications of the characteristic on or off, and writes the instruction's
	 * descriptor (the client configuration) to match when one is given.
	 */
	public void setCharacteristicNotification(Instruction instruction) {
		if (mBluetoothGatt == null || instruction.characteristic == null) {
			return;
		}
		// This only turns on local delivery of changes; the descriptor write below asks the device
		// itself to send them.
		mBluetoothGatt.setCharacteristicNotification(instruction.characteristic, instruction.notificationToggle);
		if (instruction.descriptor != null) {
			instruction.descriptor.setValue(instruction.notificationToggle
					? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(instruction.descriptor);
		}
	}

	private void startScan(String mac, String name) {
		if (mBluetoothAdapter == null) {
			return;
		}
		btDevice.mac = mac;
		btDevice.name = name;
		// Stopping first cancels the old timeout and scan, so only one timeout is ever pending.
		stopScan();
		// Set before startLeScan so results of the new scan pass the mScanning check.
		mScanning = true;
		mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
		mBluetoothAdapter.startLeScan(mLeScanCallback);
	}

	private void stopScan() {
		mHandler.removeCallbacks(mScanTimeout);
		if (mScanning && mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		mScanning = false;
	}

	/**
	 * When a scan ends, the until-connect loop starts another unless the state is CONNECTED, so it
	 * also rescans while a connection is still CONNECTING.
	 */
	private final Runnable mScanTimeout = new Runnable() {
		@Override
		public void run() {
			stopScan();
			if (mScanUntilConnect && mConnectionState != BleConnectState.CONNECTED) {
				startScan(btDevice.mac, btDevice.name);
			}
		}
	};

	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			// A mac, when present, decides alone (case ignored); otherwise the name must be equal
			// exactly, and a blank name matches nothing.
			boolean match = !StringUtil.isBlank(btDevice.mac)
					? btDevice.mac.equalsIgnoreCase(device.getAddress())
					: !StringUtil.isBlank(btDevice.name) && btDevice.name.equals(device.getName());
			if (match) {
				// Several matches may be posted before the scan stops; the mScanning check lets
				// only the first one connect.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mScanning) {
							stopScan();
							connect(device.getAddress());
						}
					}
				});
			}
		}
	};

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnectionState = BleConnectState.CONNECTED;
				LogUtil.i("connected to " + gatt.getDevice().getAddress());
				// Services are discovered right after connecting; the result is only logged.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = BleConnectState.DISCONNECTED;
				LogUtil.i("disconnected from " + gatt.getDevice().getAddress());
				if (mScanUntilConnect) {
					// GATT callbacks don't run on the main thread, so the rescan is posted to the
					// handler that owns the scan state.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							startScan(btDevice.mac, btDevice.name);
						}
					});
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			LogUtil.i("services discovered, status " + status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			LogUtil.i("read " + characteristic.getUuid() + ", status " + status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			LogUtil.i("wrote " + characteristic.getUuid() + ", status " + status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			LogUtil.i("changed " + characteristic.getUuid());
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			LogUtil.i("rssi " + rssi + ", status " + status);
		}
	};
}
