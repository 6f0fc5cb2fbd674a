package com.meldafen;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;

class GattHandler extends Handler {

	final CopyOfRealTimeActivity activity;

	GattHandler(CopyOfRealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 sets pending, which the popup listeners read as already connected.
		case 1:
			activity.bleStatusText.setBackgroundResource(R.drawable.shipei);
			activity.pending = true;
			break;
		case 2:
			// Initiate character service
			BluetoothGattService blService = activity.bluetoothGatt
					.getService(CopyOfRealTimeActivity.UUID_READ_SERVICE);
			if (blService != null) {
				BluetoothGattCharacteristic characteristic = blService
						.getCharacteristic(CopyOfRealTimeActivity.UUID_READ_CHARE);
				activity.bluetoothGatt.readCharacteristic(characteristic);
				if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
					activity.bluetoothGatt.setCharacteristicNotification(
							characteristic, true);
				}
			}
			break;
		// Code 3 only resets the icon. pending is not cleared here.
		case 3:
			activity.bleStatusText.setBackgroundResource(R.drawable.greensp);
			break;
		}

	}
}
