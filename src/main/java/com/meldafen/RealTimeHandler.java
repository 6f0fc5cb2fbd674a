/*
 * Main-thread handler that drives the real-time ECG screen by message code. Codes 191 and 7
 * advance the seek bar, 1 and 3 set the connection icon, 5 and 6 show and hide the seek bar, and 8
 * reconnects the saved device. Code 4 ends recording and opens ResultActivity with the captured
 * data and login details. Unlisted codes are ignored.
 */
package com.meldafen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.DataBean;
import com.meldafen.utils.SharePreferUtil;

class RealTimeHandler extends Handler {

	final RealTimeActivity activity;

	RealTimeHandler(RealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 191:
			// Code 191 moves the bar 16 ms and code 7 moves it 64 ms, because SeekBarListener
			// reads progress in milliseconds.
			activity.seekBar.setProgress(activity.seekBar.getProgress() + 16);
			break;
		case 1:
			activity.bleButton.setBackgroundResource(R.drawable.shipei);
			activity.initialized = true;
			break;
		case 3:
			activity.bleButton.setBackgroundResource(R.drawable.greensp);
			break;
		case 4:
			activity.titleButton.setBackgroundResource(R.drawable.collet);
			activity.titleButton.setTextColor(Color.BLACK);
			Intent result = new Intent();
			DataBean bean = new DataBean();
			// Device type 194 fills datas and other types fill datas_191, so the result screen
			// must read the field that matches the same DEVICE_TYPE.
			if (194 == UtilConstants.DEVICE_TYPE) {
				bean.datas = activity.ecgView.getSaveData();
			} else {
				bean.datas_191 = activity.ecgView.getSaveData_191();
			}

			result.putExtra("datas", bean);
			result.putExtra("account", activity.account);
			result.putExtra("pwd", activity.password);
			result.putExtra("isAuth", activity.isAuth);
			result.setClass(activity, ResultActivity.class);
			activity.startActivity(result);

			// With an institution bean, the BLE helper is closed and this screen finishes, so
			// going back from the result does not return here. Otherwise the screen stays on the
			// back stack with its connection open.
			if (UtilConstants.institBean != null) {

				if (activity.bleHelper != null) {

					activity.bleHelper.close();
				}

				activity.finish();

			}
			break;
		case 5:
			activity.seekBarLayout.setVisibility(View.VISIBLE);
			activity.colseSeekBarView();
			break;
		case 6:
			activity.seekBarLayout.setVisibility(View.GONE);
			break;
		case 7:
			activity.seekBar.setProgress(activity.seekBar.getProgress() + 64);
			break;
		case 8:
		    // 连接上次绑定的设备
			activity.progressDialog.setMessage("正在连接...");
			activity.progressDialog.show();
			// Unlike DeviceConnectTask, this path does not build the chart. The progress dialog is
			// left for GattBroadcastReceiver to dismiss.
			if (activity.bleHelper.connect(activity.device)) {
				activity.initialized = true;
				activity.bleButton.setBackgroundResource(R.drawable.shipei);
				SharePreferUtil.setParamValue(activity, "device", activity.device.getAddress());
			}
			break;
		}
	}
}
