/*
 * Runs on the UI thread for each scanned device. If the device matches the saved MAC and the
 * activity is neither initialized nor paused, it connects through the BLE helper, builds the
 * chart, marks the activity initialized and stores the address. Every device is then added to the
 * device adapter.
 */
package com.meldafen;

import android.bluetooth.BluetoothDevice;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.SharePreferUtil;

class DeviceConnectTask implements Runnable {

		private final BluetoothDevice device;
		
		final ScanCallback callback;

		DeviceConnectTask(ScanCallback callback, BluetoothDevice device) {
			this.callback = callback; 
			this.device = device;
		}

		@Override
		public void run() {
			// The initialized check stops a second connect when the saved device appears again in
			// later scan results. The paused check honours a manual disconnect.
			if (device.getAddress().equals(UtilConstants.deviceMac) && !callback.activity.initialized
					&& !callback.activity.paused) {
				// 连接上次绑定的设备
				callback.activity.device = device;
				callback.activity.progressDialog.setMessage("正在连接...");
				callback.activity.progressDialog.show();
				// Chart setup, state and the stored address change only when connect returns true.
				// The progress dialog is left open here for GattBroadcastReceiver to dismiss.
				if (callback.activity.bleHelper.connect(callback.activity.device)) {
					callback.activity.initChart();
					callback.activity.initialized = true;
					callback.activity.bleButton.setBackgroundResource(R.drawable.shipei);
					SharePreferUtil.setParamValue(callback.activity, "device", callback.activity.device.getAddress());
				}
			}
			callback.activity.deviceAdapter.addDevice(device);
		}
	}
