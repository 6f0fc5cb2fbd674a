/*
 * Draws an ECG trace in ECGDynamicView, either by replaying a recorded file or by scanning for BLE
 * devices. onCreate first parses an optional "information" JSON query parameter into
 * UtilConstants.institBean. With a fileName extra it opens the file, schedules RealTimeReadTask on
 * the shared timer and enables the seek bar. Otherwise conn() prepares the Bluetooth adapter and
 * BluetoothLeHelper, and onResume starts scanning through handler-posted stop and rescan tasks.
 * The package-private fields are state shared with the listener, task, handler and receiver
 * classes that receive this activity. onDestroy tears down whichever mode ran.
 */
package com.meldafen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldafen.ble.BluetoothLeHelper;
import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.InstitBean;
import com.meldafen.utils.ByteHelp;
import com.meldafen.utils.StringUtils;
import com.meldafen.widget.ECGDynamicView;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RealTimeActivity extends Activity {

	private String logTag = "RealTimeActivity";

	BluetoothLeHelper bleHelper;

	LinearLayout mainLayout;
	ImageButton bleButton;
	RelativeLayout contentLayout;
	RelativeLayout seekBarLayout;
	RelativeLayout mainRelativeLayout;
	ECGDynamicView ecgView;
	ProgressBar progressBar;
	ProgressBar bleProgressBar;
	boolean collectPressed;
	String isAuth;
	boolean connected;
	ProgressDialog progressDialog;
	SeekBar seekBar;
	TextView currentTimeView;
	TextView summaryTimeView;
	ImageButton backButton;
	Button titleButton;

	boolean initialized;

	String account;
	String password;

	String el191Model = "EL-191";
	String el194Model = "EL-194";

	DeviceAdapter deviceAdapter;
	BluetoothAdapter bluetoothAdapter;

	boolean scanning;
	/**
	 * Each scanLeDevice(true) posts a BleStopScanTask this many milliseconds later, so a scan
	 * lasts at most 10 s unless restarted.
	 */
	private static final long scanTimeoutMs = 10000; // 10 seconds
	/**
	 * 取样频率
	 */
	int sampleRate;
	/**
	 * 数据总长度
	 */
	int dataLength;

	int durationSeconds;

	int playbackPosition = 0;
	/**
	 * 暂停
	 */
	boolean paused = false;

	View mainView;
	AlertDialog alertDialog;

	String fileName;
	TimerTask pendingTask = null;

	Object lock = new Object();

	int counter = 0;

	FileInputStream fileStream = null;
	ByteHelp byteHelper = new ByteHelp();

	int frameCount;

	BluetoothGattCharacteristic gattCharacteristic;

	BluetoothDevice device;

	short[][] ecgData;

	Timer timer = new Timer();

	TimerTask drawTask = null;

	/**
	 * Posted by startScan five seconds after each scan start, and removed by stopScan.
	 */
	Runnable rescanTask = new RealTimeBleRescanTask(this);

	/**
	 * List adapter of discovered devices. addDevice skips a device already present by equals, so
	 * repeated scan callbacks for one device add a single row, and it refreshes the list only when
	 * a row is added.
	 */
	class DeviceAdapter extends BaseAdapter {
		private ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
		private LayoutInflater inflater = getLayoutInflater();

		public DeviceAdapter() {
		}

		public void addDevice(BluetoothDevice device) {
			if (!devices.contains(device)) {
				devices.add(device);
				this.notifyDataSetChanged();
			}
		}

		public BluetoothDevice getDevice(int position) {
			return devices.get(position);
		}

		public void clearDevices() {
			devices.clear();
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DeviceViewHolder deviceViewHolder;

			// A view is inflated only when none is recycled. Its two TextViews are cached in a
			// DeviceViewHolder stored as the view's tag, so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_device, null);
				deviceViewHolder = new DeviceViewHolder();
				deviceViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.device_name);
				deviceViewHolder.rssiView = (TextView) convertView
						.findViewById(R.id.device_rssi);
				convertView.setTag(deviceViewHolder);
			} else {
				deviceViewHolder = (DeviceViewHolder) convertView.getTag();
			}

			BluetoothDevice device = devices.get(position);
			String deviceName = device.getName();
			// Shows the name followed by the address when the device reports a non-empty name,
			// else the address alone.
			if (deviceName != null && deviceName.length() > 0) {
				deviceViewHolder.nameView.setText(deviceName + " "
						+ device.getAddress());
			} else
				deviceViewHolder.nameView.setText("" + device.getAddress());
			// The RSSI text comes from UtilConstants.devRssiValues looked up by the device
			// address.
			deviceViewHolder.rssiView.setText(""
					+ UtilConstants.devRssiValues.get(device.getAddress()));
			return convertView;
		}
	}

	static class DeviceViewHolder {
		TextView nameView;
		TextView rssiView;
	}

	/**
	 * Runs RealTimeSendEmptyTask once on the shared timer, three seconds after the call.
	 */
	public void colseSeekBarView() {
		RealTimeSendEmptyTask sendEmptyTask =new RealTimeSendEmptyTask(this);
		timer.schedule(sendEmptyTask, 3000);

	}

	/**
	 * Reads a 48-byte header, where byte 14 equal to 1 selects a sample rate of 32 and any other
	 * value selects 128. It then skips position + 1488 bytes past the header, so position 0
	 * resumes reading at byte 1536. Each call opens a new stream into fileStream and schedules
	 * another RealTimeReadTask every 40 ms (5 * 8), starting immediately.
	 */
	public void startDrawFileTask(int position) {

		File file = new File(fileName);

		try {
			fileStream = new FileInputStream(file);
			byte[] hearData = new byte[48];
			fileStream.read(hearData);

			if (hearData[14] == 0x01) {
				sampleRate = 32;
			} else {
				sampleRate = 128;
			}
			fileStream.skip(position + 1488);
			drawTask = new RealTimeReadTask(this);
			timer.schedule(drawTask, 0, 5 * 8);
		} catch (Exception e) {
			Log.e("", "", e);
			Toast.makeText(RealTimeActivity.this, "读取文件出错了", Toast.LENGTH_LONG).show();
		}
	}

	String fileCode;

	/**
	 * Sizes the chart from the display: height is the display height minus 220, and width is the
	 * display width, doubled when DEVICE_TYPE is 194. For example, a 1080x1920 display with type
	 * 194 gives 2160x1700. The view also receives this activity's handler.
	 */
	public void initChart() {

		ecgView = (ECGDynamicView) findViewById(R.id.eCGDynamicView1);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = 0;
		int height = wm.getDefaultDisplay().getHeight() - 220;
		if (UtilConstants.DEVICE_TYPE == 194) {
			width = wm.getDefaultDisplay().getWidth() * 2;
		} else {
			width = wm.getDefaultDisplay().getWidth();
		}

		ViewGroup.LayoutParams lParams = ecgView.getLayoutParams();
		lParams.width = width;
		lParams.height = height;
		ecgView.setLayoutParams(lParams);
		ecgView.setHandler(handler);

	}

	View.OnClickListener titleClickListener = new RealTimeCollectClickListener(
			this);

	View.OnClickListener backClickListener = new RealTimeFinishClickListener(
			this);

	/**
	 * Defaults set before onCreate: sample rate 128, an 8-row by 2512-column sample buffer, and
	 * zeroed length and frame counters.
	 */
	public RealTimeActivity() {
		sampleRate = 128;
		ecgData = new short[8][2512];
		dataLength = 0;
		frameCount = 0;

	}

	View.OnClickListener bleClickListener = new BleDeviceDialogClickListener(
			this);

	BluetoothAdapter.LeScanCallback scanCallback = new ScanCallback(this);

	final Handler handler = new RealTimeHandler(this);

	boolean isScanning;

	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

	final private BroadcastReceiver gattReceiver = new GattBroadcastReceiver(
			this);

	/**
	 * Only the connected and disconnected actions reach gattReceiver. The strings must match the
	 * actions broadcast for GATT events.
	 */
	private static IntentFilter createGattIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.meldafen.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.meldafen.ACTION_GATT_DISCONNECTED");
		return intentFilter;
	}

	/**
	 * Stops any running scan before starting a new one, so a repeated call restarts rather than
	 * stacks scans.
	 */
	public void startScan() {
		scanLeDevice(false);
		scanLeDevice(true);
		// one rescan loop at a time: each resume and each disconnect come here again
		handler.removeCallbacks(rescanTask);
		handler.postDelayed(rescanTask, 5000);

	}

	public void stopScan() {
		scanLeDevice(false);
		handler.removeCallbacks(rescanTask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_time);

		// The information query parameter must hold JSON with UserID, UserAge, UserName, UserSex,
		// mechanismNumber, mechanismPassword and urlSchemes. IsAnalysis and the FTP fields are
		// optional. A missing required key or bad JSON raises JSONException, and the same text is
		// then parsed with Gson instead. That replaces any partly filled bean.
		Uri data = getIntent().getData();
		if (data != null) {
			String information = data.getQueryParameter("information");
			if (information != null && !"".equals(information)) {
				InstitBean institBean = null;
				try {
					JSONObject object = new JSONObject(information);
					institBean = new InstitBean();
					institBean.setUserID(object.getString("UserID"));
					institBean.setUserAge(object.getInt("UserAge"));
					institBean.setUserName(object.getString("UserName"));
					institBean.setUserSex(object.getInt("UserSex"));
					if (object.has("IsAnalysis"))
						institBean.setIsAnalysis(object.getInt("IsAnalysis"));
					if (object.has("FtpPwd"))
						institBean.setFtpPwd(object.getString("FtpPwd"));
					if (object.has("FtpUrl"))
						institBean.setFtpUrl(object.getString("FtpUrl"));
					if (object.has("FtpUser"))
						institBean.setFtpUser(object.getString("FtpUser"));

					institBean.setMechanismNumber(object
							.getString("mechanismNumber"));
					institBean.setMechanismPassword(object
							.getString("mechanismPassword"));
					institBean.setUrlSchemes(object.getString("urlSchemes"));

				} catch (JSONException e) {
					Gson gson = new Gson();
					institBean = gson.fromJson(information, InstitBean.class);
				}
				// The parsed bean replaces the shared UtilConstants.institBean that
				// AnalysisClickListener and ResultActivity later read. A version check thread
				// starts only when the bean is non-null.
				UtilConstants.institBean = institBean;
				if (UtilConstants.institBean != null) {
					new VersionCheckThread(this).start();
				}

			}
		}

		deviceAdapter = new DeviceAdapter();

		mainRelativeLayout = (RelativeLayout) findViewById(R.id.mrl);
		contentLayout = (RelativeLayout) findViewById(R.id.rl);
		seekBarLayout = (RelativeLayout) findViewById(R.id.rl_seekbar);
		bleButton = (ImageButton) findViewById(R.id.btn_ble);
		mainLayout = (LinearLayout) findViewById(R.id.main);
		backButton = (ImageButton) findViewById(R.id.ivTitleBtnLeft);
		titleButton = (Button) findViewById(R.id.ivTitleName);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		currentTimeView = (TextView) findViewById(R.id.tx_currentime);
		summaryTimeView = (TextView) findViewById(R.id.tx_summinis);
		initChart();
		bleButton.setOnClickListener(bleClickListener);
		titleButton.setOnClickListener(titleClickListener);
		backButton.setOnClickListener(backClickListener);

		mainView = findViewById(R.id.main);

		fileName = getIntent().getStringExtra("fileName");
		account = getIntent().getStringExtra("account");
		password = getIntent().getStringExtra("pwd");

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("");

		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		// summinis is the recording length in seconds. The seek bar counts milliseconds, so 90
		// seconds gives a maximum of 90000.
		durationSeconds = getIntent().getIntExtra("summinis", 0);

		// Playback mode enables touch on the chart, hides the BLE button, shows the seek bar and
		// starts reading from the file start. The progress dialog is shown and dismissed within
		// this same call.
		if (fileName != null && (!"".equals(fileName))) {
			ecgView.setIsOnTouchEvent(true);	
			seekBar.setMax(durationSeconds * 1000);
			bleButton.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.VISIBLE);
			progressDialog.setMessage("正在加载。。。");
			progressDialog.show();
			startDrawFileTask(0);
			colseSeekBarView();
			summaryTimeView.setText(StringUtils.secToTime(durationSeconds));
			playbackPosition = 0;
			seekBar.setOnSeekBarChangeListener(seekBarListener);
			progressDialog.dismiss();

		} else {
			// Live mode only prepares Bluetooth here; scanning begins in onResume.
			conn();
		}

		// The receiver is registered in both modes, matching the unconditional unregister in
		// onDestroy.
		registerReceiver(gattReceiver, createGattIntentFilter());

		// Started on every create, in addition to any VersionCheckThread started above.
		new RealTimeVersionCheckThread(this).start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.real_time, menu);
		return true;
	}

	/**
	 * bluetoothAdapter comes from the system BluetoothManager. When it exists but is off, this
	 * asks the user to enable it with request code 2. The helper receives the chart view to draw
	 * into.
	 */
	public void conn() {
		BluetoothManager bluetoothManager = (BluetoothManager) this
				.getSystemService(Context.BLUETOOTH_SERVICE);

		bluetoothAdapter = bluetoothManager.getAdapter();

		bleHelper = new BluetoothLeHelper(this, bluetoothManager,
				bluetoothAdapter, ecgView);

		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared timer is cancelled only in playback mode, and in live mode the scan is
		// stopped. Clearing all handler callbacks afterwards drops pending stop-scan and rescan
		// tasks so none runs after destroy.
		if (fileName != null && (!"".equals(fileName))) {
			if (drawTask != null)
				drawTask.cancel();
			timer.cancel();
		} else {
			scanLeDevice(false);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (bleHelper != null)
			bleHelper.close();
		unregisterReceiver(gattReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only live mode scans, and every resume restarts the scan and the rescan loop.
		if (fileName == null || "".equals(fileName)) {
			startScan();
		}
	}

	/**
	 * Enabling posts a fresh BleStopScanTask each time without removing earlier ones, then sets
	 * scanning and starts the LE scan with scanCallback. Disabling clears the flag and stops the
	 * same callback.
	 */
	final void scanLeDevice(final boolean enable) {
		if (enable) {
			// 停止扫描
			handler.postDelayed(new BleStopScanTask(this), scanTimeoutMs);

			scanning = true;
			bluetoothAdapter.startLeScan(scanCallback);
		} else {
			scanning = false;
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}

}
