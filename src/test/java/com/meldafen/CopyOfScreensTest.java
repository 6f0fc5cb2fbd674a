/*
 * Opens each CopyOf screen under Robolectric and walks through what it can do. The result screen
 * draws on its timer, saves, goes to login and analysis, and sends a doctor request to StubServer.
 * The real-time screen lists a bonded device and connects over GATT. The local-storage screen
 * answers its web page's prompt calls with saved results. ApacheHttpTestRunner is used because the
 * test logs in through HttpUtil. Latches and polling loops keep the test in step with the timer,
 * the surface and the worker threads.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meldafen.constants.UtilConstants;
import com.meldafen.device.El194Device;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.entity.DataBean;
import com.meldafen.utils.HttpUtil;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The CopyOf* screens open and do what their code reaches. */
@RunWith(ApacheHttpTestRunner.class)
public class CopyOfScreensTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** waits until the screen's timer has run what was scheduled before (it runs one task at a time) */
	private static void timerDone(CopyOfResultActivity activity) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// A java.util.Timer runs its tasks one by one on a single thread, so when this task runs 1
		// s later, every task due before it has finished; the test waits at most 20 s.
		activity.timer.schedule(new TimerTask() {
			public void run() {
				done.countDown();
			}
		}, 1000);
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	@Test
	public void resultCopyDrawsSavesOpensAnalysisAndAsksADoctor() throws Exception {
		// logged in before, auto-login off
		StubServer.ensureRunning();
		String user = "cr" + System.currentTimeMillis() % 100000000;
		StubServer.registerAccount(user, "secret1");
		SharePreferUtil.setUser(RuntimeEnvironment.getApplication(), user, "secret1");
		// The msg field of the login reply is stored as uCode, as a finished login leaves it.
		SharePreferUtil.setParamValue(RuntimeEnvironment.getApplication(), "uCode",
				new JSONObject(HttpUtil.login(user, "secret1")).getString("msg"));
		new File(StringUtils.ECG_FILEPATH).mkdirs();
		DataBean bean = new DataBean();
		bean.datas = new short[8][2500];
		// Lead 1 gets a spike of 800 every 125 samples; every other sample stays 0.
		for (int n = 0; n < 2500; n += 125) bean.datas[1][n] = 800;
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CopyOfResultActivity.class);
		start.putExtra("datas", bean);
		ActivityController<CopyOfResultActivity> controller = Robolectric.buildActivity(CopyOfResultActivity.class, start);
		CopyOfResultActivity activity = controller.get();
		// the chart's surface appears (on the main looper) before the timer's first draw
		final CountDownLatch surface = new CountDownLatch(1);
		// Scheduled before setup, this task holds the timer's only thread until the latch opens,
		// so the first draw cannot run before the surface exists.
		activity.timer.schedule(new TimerTask() {
			public void run() {
				try {
					surface.await();
				} catch (InterruptedException e) {
				}
			}
		}, 0);
		controller.setup();
		idle();
		SurfaceHolder holder = shadowOf(activity.dynamicView).getFakeSurfaceHolder();
		// surfaceCreated is called by hand on every registered callback, and only then does the
		// latch release the timer.
		for (SurfaceHolder.Callback callback : shadowOf(activity.dynamicView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		surface.countDown();
		timerDone(activity);
		assertTrue(activity.bitmap != null);

		// auto-login off: the analysis button writes the .ecg and asks for a login
		activity.findViewById(R.id.analysis).performClick();
		// The .ecg is written on the click itself, before any login.
		assertTrue(new File(StringUtils.ECG_FILEPATH + activity.code + ".ecg").length() > 20000);
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Answering the login with request code 1 and no data lets the screen go on to
		// AnalysisActivity.
		shadowOf(activity).receiveResult(login, 1, null);
		Intent analysis = shadowOf(activity).getNextStartedActivity();
		assertEquals(AnalysisActivity.class.getName(), analysis.getComponent().getClassName());

		// back from the analysis, the menu asks a doctor: the record goes with the typed remark
		shadowOf(activity).receiveResult(analysis, Activity.RESULT_OK, null);
		activity.findViewById(R.id.btn_any).performClick();
		popup().getContentView().findViewById(R.id.btn_find_doctor).performClick();
		AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.et_remark)).setText("胸闷");
		remark.findViewById(R.id.btn_upload).performClick();
		// The doctor request runs on another thread, so the loop polls up to 10 s until the
		// progress dialog closes, idling the looper each round.
		for (int i = 0; i < 200 && activity.progressDialog.isShowing(); i++) {
			Thread.sleep(50);
			idle();
		}
		JSONObject asked = new JSONObject(StubServer.account(user)).getJSONObject("doctorRequests");
		// The first key of doctorRequests is the new request's code, and its Remark must be the
		// typed text.
		assertEquals("胸闷", asked.getJSONObject(asked.keys().next()).getString("Remark"));
	}

	/**
	 * instrumentedPackages adds CopyOfRealTimeActivity to what Robolectric instruments for this
	 * test.
	 */
	@Test
	@Config(instrumentedPackages = "com.meldafen.CopyOfRealTimeActivity")
	public void realTimeCopyListsBondedDeviceAndConnects() {
		El194Device device = new El194Device("ECG REC 01", "00:11:22:33:44:55");
		// The bonded set holds only this device, so the list must have one row.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device.device));
		CopyOfRealTimeActivity activity = Robolectric.buildActivity(CopyOfRealTimeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CopyOfRealTimeActivity.class)).setup().get();

		activity.findViewById(R.id.ble).performClick();
		ListView list = (ListView) popup().getContentView().findViewById(R.id.blelist);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertTrue(device.acceptConnection());
		idle();
		assertTrue(activity.pending);
		// the device is told to send its samples
		assertTrue(device.notificationsOn());

		// it drops the link; choosing it again connects anew
		device.disconnect();
		idle();
		// Once the link drops, pending is false again.
		assertFalse(activity.pending);
		activity.findViewById(R.id.ble).performClick();
		shadowOf((ListView) popup().getContentView().findViewById(R.id.blelist)).performItemClick(0);
		// Two BluetoothGatt objects on the device show that the second choice opened a new
		// connection instead of reusing the first.
		assertEquals(2, shadowOf(device.device).getBluetoothGatts().size());
	}

	@Test
	public void localStorageCopyBridgesThePageToLocalResults() {
		AnalysisResultEntity saved = new AnalysisResultEntity();
		saved.setdGSResult("窦性心律");
		saved.setUpdateDate(System.currentTimeMillis());
		UtilConstants.db.insertAnalysisResultEntity(saved);
		CopyOfLocalStorageActivity activity = Robolectric.buildActivity(CopyOfLocalStorageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CopyOfLocalStorageActivity.class)).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());

		// Reporting 100% progress makes the screen load a javascript: URL that defines window.ecg
		// with getResults.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.ecg={getResults:"));
		final String[] answer = new String[1];
		// The receiver keeps the string that the screen confirms the prompt with.
		JsPromptResult result = new JsPromptResult(new JsPromptResult.ResultReceiver() {
			public void onJsResultComplete(android.webkit.JsResult r) {
				answer[0] = ((JsPromptResult) r).getStringResult();
			}
		});
		// The prompt message carries the call as JSON, method getResults with no args; the answer
		// must include the saved row's result.
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "{\"method\":\"getResults\",\"args\":[]}", "ecg", result);
		assertTrue(answer[0], answer[0].contains("窦性心律"));
	}
}
