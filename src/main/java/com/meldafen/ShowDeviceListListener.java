/*
 * Opens a bottom popup that lists Bluetooth devices for CopyOfRealTimeActivity, replacing the
 * activity's device adapter each time. With no pending connection it lists bonded devices whose
 * names contain recordName and labels the button as cancel. Otherwise it labels the button as
 * disconnect. The current device is added in both cases. Item taps go to DeviceItemClickListener
 * and the button goes to PopupCancelListener. Scanning starts if it is off.
 */
package com.meldafen;

import android.bluetooth.BluetoothDevice;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

class ShowDeviceListListener implements View.OnClickListener {
	
	final CopyOfRealTimeActivity activity;
	
	ShowDeviceListListener(CopyOfRealTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 弹出框显示可以已配对的蓝牙设备
		LayoutInflater layoutInflater = LayoutInflater
				.from(activity);
		View pView = layoutInflater.inflate(R.layout.ble_select,
				null);
		PopupWindow window = new PopupWindow(pView,
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take touches and the back key away from the activity behind it.
		window.setFocusable(true);
		TextView textView = (TextView) pView
				.findViewById(R.id.textView1);
		ListView deviceList = (ListView) pView
				.findViewById(R.id.blelist);
		Button cancel = (Button) pView
				.findViewById(R.id.cancle);
		// A new adapter on each open drops entries from earlier scans. LeScanListener then adds
		// devices it finds to this adapter.
		activity.deviceAdapter = activity.new DeviceListAdapter();
		
		// 判断连接状态
		if(!activity.pending){
			// 此处是已经配对但是未连接成功的判断
			textView.setText("请选择蓝牙设备");
			cancel.setText("取消");
			// Loops through paired devices
		    for (BluetoothDevice device : activity.bluetoothAdapter.getBondedDevices()) {
		    	if(device.getName().contains(activity.recordName)) {
		    		activity.deviceAdapter.addDevice(device);
		    	}
		    }
			
		}else{
			textView.setText("已连接蓝牙设备");
			cancel.setText("断开连接");
		}
		if(activity.device != null){
			activity.deviceAdapter.addDevice(activity.device);
		}
		deviceList.setAdapter(activity.deviceAdapter);
		deviceList.setOnItemClickListener(new DeviceItemClickListener(this, window));
		cancel.setOnClickListener(new PopupCancelListener(this, window));
		window.showAtLocation(activity.mainView, Gravity.BOTTOM,
				0, 0);
		// Scanning starts after the adapter is set, so scan results land in the list just shown.
		if(!activity.scanning) {
			activity.setScanning(true);
		}
	}
}
