/*
 * Opens the Bluetooth device dialog for RealTimeActivity. It inflates the layout and stores the
 * dialog and progress bar on the activity, so BleDeviceItemClickListener can dismiss the dialog
 * and BleStopScanTask can hide the bar. It fills the list from activity.deviceAdapter and starts a
 * scan unless one is already running.
 */
package com.meldafen;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

class BleDeviceDialogClickListener implements View.OnClickListener {

	final RealTimeActivity activity;

	BleDeviceDialogClickListener(RealTimeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View views = LayoutInflater.from(activity).inflate(R.layout.ble_select,
				null);
		builder.setView(views);
		activity.alertDialog = builder.create();
		TextView title = (TextView) views.findViewById(R.id.textView1);
		ListView blelist = (ListView) views.findViewById(R.id.blelist);
		activity.bleProgressBar = (ProgressBar) views.findViewById(R.id.pb_ble);
		activity.bleProgressBar.setVisibility(View.VISIBLE);
		Button cancle = (Button) views.findViewById(R.id.cancle);
		// Before a connection, the title asks for a device and the button cancels. Once connected,
		// the list is cleared so only the connected device shows, the bar is hidden and the button
		// disconnects.
		if (activity.initialized == false) {
			title.setText("请选择蓝牙设备");
			cancle.setText("取消");
		} else {
			activity.deviceAdapter.clearDevices();
			activity.bleProgressBar.setVisibility(View.GONE);
			title.setText("已连接蓝牙设备");
			cancle.setText("断开连接");
		}
		// Puts the current device back, so it always appears in the list.
		if (activity.device != null) {
			activity.deviceAdapter.addDevice(activity.device);
		}
		blelist.setAdapter(activity.deviceAdapter);
		blelist.setOnItemClickListener(new BleDeviceItemClickListener(this));
		cancle.setOnClickListener(new DisconnectClickListener(this));
		if (!activity.scanning) {
			activity.scanLeDevice(true);
		}
		activity.alertDialog.show();
	}
}
