/*
 * Handles a tap on a device row. It closes the dialog, makes the tapped device current and records
 * its MAC in UtilConstants.deviceMac. Only while not yet connected does it try to connect.
 */
package com.meldafen;

import android.view.View;
import android.widget.AdapterView;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.SharePreferUtil;

class BleDeviceItemClickListener implements AdapterView.OnItemClickListener {

	final BleDeviceDialogClickListener owner;

	BleDeviceItemClickListener(BleDeviceDialogClickListener bleDeviceDialogClickListener) {
		owner = bleDeviceDialogClickListener;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		owner.activity.alertDialog.dismiss();
		owner.activity.device = owner.activity.deviceAdapter
				.getDevice(position);
		UtilConstants.deviceMac = owner.activity.device.getAddress();
		if (owner.activity.initialized == false) {
			owner.activity.progressDialog.setMessage("正在连接...");
			owner.activity.progressDialog.show();
			// Only a true result from connect builds the chart, marks the activity connected and
			// unpaused, changes the button image and saves the address under "device".
			if (owner.activity.bleHelper.connect(owner.activity.device)) {
				owner.activity.initChart();
				owner.activity.initialized = true;
				owner.activity.paused = false;
				owner.activity.bleButton
						.setBackgroundResource(R.drawable.shipei);
				SharePreferUtil.setParamValue(owner.activity,
						"device", owner.activity.device.getAddress());
			}
		}
	}
}
