/*
 * Live ECG screen that lays out eight labelled lead traces plus a dynamic view, and asks for
 * Bluetooth to be turned on if it is off. Bluetooth events are handled by LeScanListener,
 * GattCallback and GattHandler, each built around this activity. draw parses a characteristic's
 * bytes and paints every lead view. While recording is set, draw also copies samples into ecgData
 * until 2500 are held, then disconnects and hands the buffer to ResultActivity. The lock object
 * serialises draw, and DeviceListAdapter keeps a duplicate-free device list for a ListView.
 */
package com.meldafen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldafen.entity.DataBean;
import com.meldafen.utils.EcgHelp;
import com.meldafen.widget.ECGDynamicView;
import com.meldafen.widget.EcgSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

public class CopyOfRealTimeActivity extends Activity {

	/**
	 * Fixed 128-bit GATT UUIDs written in the standard Bluetooth base-UUID form.
	 */
	public static final UUID UUID_READ_SERVICE = UUID
			.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_READ_CHARE = UUID
			.fromString("0000fff4-0000-1000-8000-00805f9b34fb");

	String logTag = "RealTimeActivity";

	String recordName = "ECG REC";// 名字
	/**
	 * When true, draw stores incoming samples into ecgData. draw clears it again once the buffer
	 * is handed off.
	 */
	boolean recording;// 是否记录数据
	TimerTask timerTask = null;

	// 蓝牙
	BluetoothDevice device;
	List<EcgSurfaceView> surfaceViews = new ArrayList<EcgSurfaceView>();
	/**
	 * Held for the whole of draw, so one packet's parse, buffer writes and sampleCount updates
	 * finish before another call's begin.
	 */
	Object lock = new Object();
	/**
	 * Recording buffer laid out as [lead][sample], eight leads by 2500 samples. This is the
	 * transpose of the parser's [sample][lead] rows.
	 */
	short[][] ecgData = new short[8][2500];
	BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt;
	BluetoothGattCharacteristic readCharacteristic;

	/**
	 * Count of samples already written to ecgData, from 0 to 2500. It is reset to 0 at hand-off.
	 */
	int sampleCount = 0;
	int index = 0;
	RelativeLayout mainLayout;
	RelativeLayout rootLayout;
	View mainView;
	TextView bleStatusText;
	ImageButton leftButton;
	Button titleButton;
	EcgSurfaceView lead1View;
	EcgSurfaceView lead2View;
	EcgSurfaceView lead3View;
	EcgSurfaceView lead4View;
	EcgSurfaceView lead5View;
	EcgSurfaceView lead6View;
	EcgSurfaceView lead7View;
	EcgSurfaceView lead8View;
	EcgSurfaceView lead9View;

	ECGDynamicView dynamicView;

	View.OnClickListener leftClickListener = new MainNavListener(this);
	View.OnClickListener titleClickListener = new ColorChangeListener(this);

	private Handler uiHandler;
	boolean scanning;
	/**
	 * Scan length in milliseconds. setScanning(true) posts a StopScanTask after this delay.
	 */
	private static final long SCAN_PERIOD = 10000;

	boolean pending = false;
	View.OnClickListener bleClickListener = new ShowDeviceListListener(this);

	DeviceListAdapter deviceAdapter;
	private String address;
	// 扫描蓝牙设备并获取
	BluetoothAdapter.LeScanCallback scanCallback = new LeScanListener(this);

	final BluetoothGattCallback gattCallback = new GattCallback(this);

	final Handler messageHandler = new GattHandler(this);

	/**
	 * Keeps a row's name TextView in the row's tag, so getView skips findViewById on recycled
	 * rows.
	 */
	static class ViewHolder {
		TextView nameView;
	}

	class DeviceListAdapter extends BaseAdapter {
		private ArrayList<BluetoothDevice> devices;
		private LayoutInflater inflater;

		public DeviceListAdapter() {
			super();
			devices = new ArrayList<BluetoothDevice>();
			inflater = CopyOfRealTimeActivity.this.getLayoutInflater();
		}

		/**
		 * Duplicates are rejected through List.contains, which uses BluetoothDevice.equals, so
		 * repeated scan reports of one device still make only one row.
		 */
		public void addDevice(BluetoothDevice device) {
			if (!devices.contains(device)) {
				devices.add(device);
			}
		}

		public BluetoothDevice getDevice(int position) {
			return devices.get(position);
		}

		public void clear() {
			devices.clear();
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int i) {
			return devices.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the id, so ids shift whenever the list is cleared and
			// refilled.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// General ListView optimization code.
			if (view == null) {
				view = inflater.inflate(R.layout.listitem_device, null);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) view
						.findViewById(R.id.device_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			BluetoothDevice device = devices.get(i);
			final String deviceName = device.getName();
			// A null or empty name shows a blank row. Setting "" also clears text left over from a
			// recycled view.
			if (deviceName != null && deviceName.length() > 0)
				viewHolder.nameView.setText(deviceName);
			else
				viewHolder.nameView.setText("");
			return view;
		}
	}

	
	/**
	 * Native parser from the MeldaFen library. draw reads its result as [sample][lead] and
	 * skips a null result.
	 */
	public native short[][] getDrawData(byte[] md);

	/**
	 * Returns the shared EcgHelp.resultData whatever bytes are passed. draw sets that field back
	 * to null after drawing it, so each result is drawn once.
	 */
	public short[][] getDrawData2(byte[] md) {
		return EcgHelp.resultData;
	}

	static {
		// Runs when the class is first initialised, before any instance exists. If the library is
		// missing, it throws UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("MeldaFen");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_time);
		mainLayout = (RelativeLayout) this.findViewById(R.id.mrl);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl);
		bleStatusText = (TextView) this.findViewById(R.id.ble);
		leftButton = (ImageButton) this.findViewById(R.id.ivTitleBtnLeft);
		// initChart has to fill surfaceViews and dynamicView before any draw call, because draw
		// walks both.
		initChart();
		titleButton=(Button) this.findViewById(R.id.ivTitleName);
		uiHandler = new Handler();
		// conn only asks for Bluetooth to be enabled; it neither scans nor connects.
		conn();
		bleStatusText.setOnClickListener(this.bleClickListener);
		titleButton.setOnClickListener(this.titleClickListener);
		leftButton.setOnClickListener(this.leftClickListener);
		mainView = findViewById(R.id.main);
	}

	public void initChart() {
		lead1View = (EcgSurfaceView) findViewById(R.id.EcgSurfaceView1);
		lead2View = (EcgSurfaceView) findViewById(R.id.EcgSurfaceView2);
		lead3View = (EcgSurfaceView) findViewById(R.id.EcgSurfaceView3);
		lead4View = (EcgSurfaceView) findViewById(R.id.EcgSurfaceView4);
		lead5View = (EcgSurfaceView) findViewById(R.id.EcgSurfaceView5);
		lead6View = (EcgSurfaceView) findViewById(R.id.EcgSurfaceView6);
		lead7View = (EcgSurfaceView) findViewById(R.id.EcgSurfaceView7);
		lead8View = (EcgSurfaceView) findViewById(R.id.EcgSurfaceView8);
		dynamicView = (ECGDynamicView) findViewById(R.id.eCGDynamicView1);
		surfaceViews.add(lead1View);
		surfaceViews.add(lead2View);
		surfaceViews.add(lead3View);
		surfaceViews.add(lead4View);
		surfaceViews.add(lead5View);
		surfaceViews.add(lead6View);
		surfaceViews.add(lead7View);
		surfaceViews.add(lead8View);
		getResources().getDisplayMetrics();

		WindowManager wmm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 220 pixels are taken off the display height, and each lead gets a quarter of the rest.
		// For example, a 1280-pixel-high display gives (1280-220)/4 = 265 pixels per view.
		int height = wmm.getDefaultDisplay().getHeight() - 220;
		int width = wmm.getDefaultDisplay().getWidth();

		// One LayoutParams object, taken from lead1View and resized, is shared by all eight lead
		// views and the dynamic view. They therefore all get the same width and height.
		ViewGroup.LayoutParams param = lead1View.getLayoutParams();
		param.width = width;
		param.height = height / 4;
		// Labels go out in list order, so surfaceViews must keep this order. lead1View gets I,
		// lead5View gets III and lead8View gets aVF.
		String txs[] = { "I", "II", "V2", "V5", "III", "aVR", "aVL", "aVF" };
		int index = 0;
		for (EcgSurfaceView v : surfaceViews) {
			v.setLayoutParams(param);
			v.setTx(txs[index++]);

		}
		dynamicView.setLayoutParams(param);

		dynamicView.SetLeadLayout(0);

	}

	/**
	 * Starting posts the StopScanTask before the scan begins. Stopping clears the flag and stops
	 * the same callback. Both branches need the bluetoothAdapter that conn sets.
	 */
	final void setScanning(boolean flag) {

		if (flag) {
			uiHandler.postDelayed(new StopScanTask(this), SCAN_PERIOD);

			scanning = true;
			bluetoothAdapter.startLeScan(scanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.real_time, menu);
		return true;
	}

	public void conn() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		// A null adapter, which is what BluetoothManager returns without Bluetooth hardware,
		// requests nothing. A disabled adapter opens the system enable prompt with request code 2.
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 2);
		}
	}

	/**
	 * Each byte is masked to 0..255, padded to two hex digits and upper-cased at the end. For
	 * example, {0x0A, (byte)0xFF} gives "0AFF", and an empty array gives "".
	 */
	public static String byte2HexStr(byte[] b) {
		String stmp = "";
		String sRet = "";
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xff);
			if (stmp.length() == 1) {
				sRet = sRet + "0" + stmp;
			} else {
				sRet = sRet + stmp;
			}
		}
		return sRet.toUpperCase();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null check covers the case where no GATT connection was ever assigned.
		if (null != bluetoothGatt) {
			bluetoothGatt.disconnect();
		}
	}

	public void draw(BluetoothGattCharacteristic characteristic) {
		synchronized (lock) {
			// Both parses read the same characteristic value. The native rows drive recording and
			// the lead views, and the helper rows feed dynamicView.
			short ECGdata[][] = getDrawData(characteristic.getValue());
			short ECGdata2[][] = getDrawData2(characteristic.getValue());
			if (ECGdata2 != null) {
				dynamicView.DrawNewData(ECGdata2, ECGdata2.length);
				EcgHelp.resultData = null;
			}
			if (ECGdata != null) {
				if (recording) {

					// Each parsed row is one sample across eight leads and is copied into column
					// sampleCount of ecgData. With 2498 stored and a 4-row packet, rows 0 and 1
					// fill slots 2498 and 2499, and row 2 finds the buffer full and starts the
					// hand-off.
					for (int i = 0; i < ECGdata.length; i++) {
						if (sampleCount < 2500) {
							for (int j = 0; j < 8; j++) {
								ecgData[j][sampleCount] = ECGdata[i][j];
							}
							sampleCount++;
						} else {
							// Disconnects, clears recording and resets the count. It then starts
							// ResultActivity with the buffer wrapped in a DataBean under "datas"
							// and finishes this screen.
							bluetoothGatt.disconnect();

							recording = false;
							sampleCount = 0;

							final Intent intent = new Intent();
							DataBean dataBean = new DataBean();
							dataBean.datas = ecgData;
							intent.putExtra("datas", dataBean);
							intent.setClass(this, ResultActivity.class);
							startActivity(intent);
							finish();

						}
					}

				}
				// Every parsed packet is painted whether or not it is recorded. Each view receives
				// the whole array plus its position in surfaceViews.
				int index = 0;
				for (EcgSurfaceView v : surfaceViews) {
					v.draw(ECGdata, index++);
				}
			}
		}
	}

}
