/*
 * Receives the GATT connected and disconnected broadcasts for the real-time screen. On connect it
 * closes the progress and device dialogs, shows a toast and stops scanning. On disconnect it
 * clears initialized, resets the Bluetooth button and restarts scanning so the saved device can be
 * found again.
 */
package com.meldafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class GattBroadcastReceiver extends BroadcastReceiver {

	final RealTimeActivity activity;

	GattBroadcastReceiver(RealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.meldafen.ACTION_GATT_CONNECTED".equals(action)) {
			activity.progressDialog.dismiss();
			// The device dialog may never have been created or may already be closed, hence both
			// checks.
			if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
				activity.alertDialog.dismiss();
			}
			Toast.makeText(activity, "已连接上设备", Toast.LENGTH_SHORT).show();
			activity.stopScan();
		} else if ("com.meldafen.ACTION_GATT_DISCONNECTED".equals(action)) {
			activity.progressDialog.dismiss();
			activity.initialized = false;
			activity.bleButton.setBackgroundResource(R.drawable.greensp);
			Toast.makeText(activity, "设备已断开", Toast.LENGTH_SHORT).show();
			activity.startScan();
		}
	}

}
