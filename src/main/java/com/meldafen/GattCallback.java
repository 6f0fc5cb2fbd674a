/*
 * Bluetooth GATT callback for CopyOfRealTimeActivity. It runs off the UI thread and passes UI work
 * to the activity's handler. On connect it starts service discovery, and on successful discovery
 * the handler enables notifications. After that, each notified value from a characteristic whose
 * UUID contains fff4 is drawn by the activity.
 */
package com.meldafen;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.util.Log;

/**
 * UI work goes to activity.messageHandler with code 1 for connected, 2 for services found and 3 for
 * disconnected, matching GattHandler.
 */
class GattCallback extends BluetoothGattCallback {

	final CopyOfRealTimeActivity activity;
	
	GattCallback(CopyOfRealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 连接上下线时触发
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
    		int newState) {
    if (newState == BluetoothProfile.STATE_CONNECTED) {
      // Discovery runs on the activity's stored bluetoothGatt rather than the gatt argument, and
      // its outcome arrives in onServicesDiscovered.
      activity.bluetoothGatt.discoverServices();
      Message msg = new Message();
      msg.what = 1;
      activity.messageHandler.sendMessage(msg);
    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
    	Message msg = new Message();
        msg.what = 3;
        activity.messageHandler.sendMessage(msg);
    }
  }

	/**
	 * 首次连接后，发现了蓝牙服务时触发，notify接收的数据
	 */
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// On failure, only a warning is logged and no message is sent, so notifications are not
		// enabled from this path.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// 发消息
			Message msg = new Message();
			msg.what = 2;
			activity.messageHandler.sendMessage(msg);
		} else {
			Log.w(activity.logTag, "onServicesDiscovered received: " + status);
		}
	}

	/**
	 * 读的时候触发
	 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (characteristic.getUuid().toString().contains("fff4")) {
			}
		}
	}

	/**
	 * 接收到数据或notify的时候触发
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		// Matching is done on the UUID string containing fff4. draw is called directly on this
		// callback thread, not on the UI thread.
		if (characteristic.getUuid().toString().contains("fff4")) {
			activity.draw(characteristic);
		}
	}
}
