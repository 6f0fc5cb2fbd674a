/*
 * Main-thread handler for the codes GattCallback sends. Code 1 shows the connected icon and sets
 * pending. Code 2 looks up the read service and characteristic, requests a read and, if the
 * characteristic supports notify, turns notifications on. Code 3 undoes what code 1 set. Other
 * codes are ignored.
 */
package com.meldafen;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;

import com.meldafen.ble.BluetoothLeHelper;

class GattHandler extends Handler {

	final CopyOfRealTimeActivity activity;

	GattHandler(CopyOfRealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.bleStatusText.setBackgroundResource(R.drawable.shipei);
			activity.pending = true;
			break;
		case 2:
			// Initiate character service
			BluetoothGattService blService = activity.bluetoothGatt
					.getService(CopyOfRealTimeActivity.UUID_READ_SERVICE);
			// If the service is absent, nothing further happens and no error is shown.
			if (blService != null) {
				BluetoothGattCharacteristic characteristic = blService
						.getCharacteristic(CopyOfRealTimeActivity.UUID_READ_CHARE);
				activity.bluetoothGatt.readCharacteristic(characteristic);
				// PROPERTY_NOTIFY is a single bit flag, so masking with it tests notify support
				// regardless of the read or write bits.
				if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
					// setCharacteristicNotification only enables local delivery to
					// onCharacteristicChanged, which is why the descriptor write below must
					// follow.
					activity.bluetoothGatt.setCharacteristicNotification(
							characteristic, true);
					// The device sends notifications only once its client configuration says so.
					BluetoothGattDescriptor descriptor = characteristic
							.getDescriptor(BluetoothLeHelper.CLIENT_CONFIG_UUID);
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					activity.bluetoothGatt.writeDescriptor(descriptor);
				}
			}
			break;
		// Code 3 resets the icon and clears pending, so a device can be connected again.
		case 3:
			activity.bleStatusText.setBackgroundResource(R.drawable.greensp);
			activity.pending = false;
			break;
		}

	}
}
