/*
 * The owner creates one helper with its activity, adapter and chart view, calls connect with a
 * device, and calls close when done. The only mutable state is the current BluetoothGatt, replaced
 * on each connect and cleared by close. The callback runs on a Bluetooth binder thread: after
 * connection it starts service discovery, then turns on notifications for the notify
 * characteristic through its configuration descriptor, then forwards each notification's bytes.
 * The rest of the app learns about the link only through broadcasts sent from the activity.
 */
package com.meldafen.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.meldafen.utils.EcgHelp;
import com.meldafen.widget.ECGDynamicView;

import java.util.UUID;

/**
 * GATT link to the ECG device: connects, turns on the ECG notifications and feeds each
 * notification to EcgHelp, which draws into the live view. Connection changes are broadcast as
 * com.meldafen.ACTION_GATT_CONNECTED / DISCONNECTED.
 */
@SuppressLint("NewApi")
public class BluetoothLeHelper {
	public static final String ACTION_GATT_CONNECTED = "com.meldafen.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.meldafen.ACTION_GATT_DISCONNECTED";
	public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID NOTIFY_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	/**
	 * The standard Client Characteristic Configuration descriptor, written to make the device send
	 * notifications.
	 */
	public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final Activity activity;
	private final BluetoothManager bluetoothManager;
	private final BluetoothAdapter bluetoothAdapter;
	private final ECGDynamicView ecgView;
	private BluetoothGatt bluetoothGatt;

	public BluetoothLeHelper(Activity activity, BluetoothManager bluetoothManager,
			BluetoothAdapter bluetoothAdapter, ECGDynamicView ecgView) {
		this.activity = activity;
		this.bluetoothManager = bluetoothManager;
		this.bluetoothAdapter = bluetoothAdapter;
		this.ecgView = ecgView;
	}

	/**
	 * Returns false without trying when the adapter or device is missing; true only means
	 * connectGatt gave a handle, not that the link is up.
	 */
	public boolean connect(BluetoothDevice device) {
		if (bluetoothAdapter == null || device == null) {
			return false;
		}
		// An earlier handle is closed first, so one helper keeps at most one GATT client.
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
		}
		// autoConnect false asks for a direct attempt; the outcome arrives later in
		// onConnectionStateChange.
		bluetoothGatt = device.connectGatt(activity, false, gattCallback);
		return bluetoothGatt != null;
	}

	/**
	 * Calls after the first return at once, because the field is nulled below.
	 */
	public void close() {
		if (bluetoothGatt == null) {
			return;
		}
		// disconnect ends the link and close releases the client; clearing the field lets connect
		// start fresh.
		bluetoothGatt.disconnect();
		bluetoothGatt.close();
		bluetoothGatt = null;
	}

	private void broadcast(String action) {
		// A plain broadcast with no extras: receivers learn the action, not which device.
		activity.sendBroadcast(new Intent(action));
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Other states are ignored and status is not read, so a failed attempt that ends
			// disconnected still broadcasts DISCONNECTED.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcast(ACTION_GATT_CONNECTED);
				// Notifications can be enabled only after discovery, which continues in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcast(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(SERVICE_UUID);
			// Any failure stops here with nothing broadcast, so no ECG data will arrive.
			if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
				return;
			}
			BluetoothGattCharacteristic characteristic = service.getCharacteristic(NOTIFY_UUID);
			if (characteristic == null) {
				return;
			}
			// This only routes notifications to this client; the descriptor write below is what
			// tells the device to send them.
			gatt.setCharacteristicNotification(characteristic, true);
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Only the notify characteristic feeds the chart: its bytes and their count go to
			// EcgHelp, which draws into ecgView.
			if (NOTIFY_UUID.equals(characteristic.getUuid())) {
				byte[] value = characteristic.getValue();
				if (value != null) {
					EcgHelp.par_notification(value, value.length, ecgView);
				}
			}
		}
	};
}
