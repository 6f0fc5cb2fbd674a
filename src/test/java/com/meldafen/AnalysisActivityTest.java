/*
 * Drives AnalysisActivity under Robolectric against StubServer. recorded writes a synthetic record
 * and a chart image; analysed starts the screen and waits for its prompt. Each test then checks
 * the shown indicators, what the server stored, the saved database row and the next started
 * activity. The institution test sets UtilConstants.institBean, and the @After method clears it so
 * that later tests run in personal mode.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.entity.InstitBean;
import com.meldafen.utils.EcgFile;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The analysis upload (personal and institution), the indicators, 保存, the logout toggle. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void personalAgain() {
		UtilConstants.institBean = null;
	}

	/** what ResultActivity leaves for the analysis: a 10 s record at 75 beats a minute and its chart */
	private Intent recorded() throws Exception {
		new File(StringUtils.ECG_FILEPATH).mkdirs();
		// Eight leads of 2500 samples each; only leads 0 and 1 get a signal.
		short[][] samples = new short[8][2500];
		for (int n = 0; n < 2500; n++) {
			// d runs from -100 to 99, so a peak of height 1000 falls every 200 samples, 0.8 s
			// apart at 250 samples/s, which is 75 beats a minute. At d = ±3 the value is
			// 1000·e^-0.5 ≈ 607.
			int d = n % 200 - 100;
			samples[0][n] = samples[1][n] = (short) (1000 * Math.exp(-d * d / 18.0));
		}
		String code = StringUtils.getEcgNubmerCode();
		String fileName = EcgFile.create(samples, code + ".ecg");
		FileOutputStream chart = new FileOutputStream(StringUtils.ECG_FILEPATH + code + "_temp.png");
		// An empty 400 by 200 PNG is written as the chart file, named after the code with _temp.
		Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, chart);
		chart.close();
		return new Intent(app, AnalysisActivity.class).putExtra("fileName", fileName).putExtra("code", code);
	}

	private static String text(AnalysisActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static AnalysisActivity analysed(Intent intent) throws InterruptedException {
		AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
		// Polls up to 200 times at 50 ms, about 10 s, and idles the main looper each round so the
		// results the analysis posts get applied. If the prompt is still empty after that, the
		// method returns anyway and the asserts fail.
		for (int i = 0; i < 200 && text(activity, R.id.prompt).isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personalAnalysisSavesTheReportAndLogsOut() throws Exception {
		StubServer.ensureRunning();
		// The clock taken mod 100000000 gives a new account name on each run.
		String user = "an" + System.currentTimeMillis() % 100000000;
		StubServer.registerAccount(user, "secret1");
		SharePreferUtil.setUser(app, user, "secret1");
		Intent intent = recorded();
		String code = intent.getStringExtra("code");
		AnalysisActivity activity = analysed(intent);
		assertTrue(text(activity, R.id.zhibiao), text(activity, R.id.zhibiao).contains("心率:75"));
		assertEquals("窦性心律", text(activity, R.id.prompt));
		// The record's file name in the account's data shows that the analysis uploaded it.
		assertTrue(StubServer.account(user).contains(code + ".ecg"));

		// the logout toggle, then the login it leads to
		activity.findViewById(R.id.btn_openLogin).performClick();
		// The first click asks for confirmation, and confirming sets auto-login to "0"; the second
		// click then opens LoginActivity.
		confirm();
		assertEquals("0", SharePreferUtil.getParamValue(app, "isAutoLogin"));
		activity.findViewById(R.id.btn_openLogin).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		((TextView) activity.findViewById(R.id.et_name)).setText("李四");
		activity.findViewById(R.id.sex_girl).performClick();
		activity.findViewById(R.id.btn_save).performClick();
		// Saving writes the report image as code.png and a row keyed by numberCode with the heart
		// rate, name and sex taken from the screen.
		assertTrue(new File(StringUtils.ECG_FILEPATH + code + ".png").length() > 0);
		List<AnalysisResultEntity> rows = UtilConstants.db.queryAnalysisResultEntitys("where numberCode='" + code + "'");
		assertEquals("75", rows.get(0).getHeartRate());
		assertEquals("李四", rows.get(0).getName());
		assertEquals("女", rows.get(0).getSex());
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), report.getComponent().getClassName());
		// The report screen gets the saved row itself, matched by id.
		assertEquals(rows.get(0).getId(), ((AnalysisResultEntity) report.getSerializableExtra("re")).getId());
	}

	@Test
	public void institutionAnalysisUploadsByFtpAndReturnsToTheCaller() throws Exception {
		StubServer.ensureRunning();
		String ftpUser = "ftp" + System.currentTimeMillis() % 100000000;
		// The institution number is "H" plus the FTP user, so each run has its own institution and
		// FTP account.
		StubServer.registerInstitution("H" + ftpUser, "key1", ftpUser, "pwd1");
		InstitBean instit = new InstitBean();
		instit.setMechanismNumber("H" + ftpUser);
		instit.setMechanismPassword("key1");
		instit.setUserID("p1");
		instit.setUserName("张三");
		instit.setUserAge(40);
		instit.setIsAnalysis(1);
		instit.setFtpUrl("open.cardioservice.example");
		instit.setFtpUser(ftpUser);
		instit.setFtpPwd("pwd1");
		instit.setUrlSchemes("hisapp://ecg?");
		UtilConstants.institBean = instit;
		Intent intent = recorded();
		String code = intent.getStringExtra("code");
		AnalysisActivity activity = analysed(intent);
		assertEquals("窦性心律", text(activity, R.id.prompt));
		// In institution mode the login toggle is hidden and the name field is filled from the
		// bean.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_openLogin).getVisibility());
		assertEquals("张三", text(activity, R.id.et_name));

		activity.findViewById(R.id.btn_save).performClick();
		Intent back = shadowOf(activity).getNextStartedActivity();
		// Saving answers the caller with urlSchemes plus the ECGFile, ECGImage and result
		// parameters, then finishes the screen.
		assertEquals("hisapp://ecg?ECGFile=" + intent.getStringExtra("fileName") + "&ECGImage="
				+ new File(StringUtils.ECG_FILEPATH + code + ".png").getAbsolutePath() + "&result=窦性心律",
				back.getData().toString());
		assertTrue(activity.isFinishing());
		// The expected listing entry is the file name, a tab and the byte length. The upload is
		// asynchronous, so the loop waits up to 10 s for it.
		String uploaded = new File(intent.getStringExtra("fileName")).getName() + "\t" + new File(intent.getStringExtra("fileName")).length();
		for (int i = 0; i < 100 && StubServer.ftpFiles(ftpUser).isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[" + uploaded + "]", StubServer.ftpFiles(ftpUser).toString());

		// the institution's FTP server can't be reached: the user is told
		instit.setFtpUrl("ftp.closed.example");
		// The bean object is the one still in UtilConstants, so the new FTP host reaches this
		// second screen.
		analysed(recorded()).findViewById(R.id.btn_save).performClick();
		// Polls up to 10 s for the failure toast, idling the looper so the toast that the worker
		// posts gets shown.
		for (int i = 0; i < 200 && !"上传文件失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("上传文件失败", ShadowToast.getTextOfLatestToast());
	}
}
