/*
 * Opens ImageViewActivity on a saved report against StubServer. A logged-in user, a PNG and a
 * database row are set up first; then the popup menu's share, upload and find-doctor items run in
 * turn. Upload and the doctor request run on other threads, so waitFor polls until the progress
 * dialog closes. Only then are the server's account data and the row's fileCode and drEcgCode
 * checked.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.utils.HttpUtil;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The report shown, shared, uploaded (file code kept) and sent to a doctor (request code kept). */
@RunWith(ApacheHttpTestRunner.class)
public class ImageViewActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private static void menu(ImageViewActivity activity, int item) {
		activity.findViewById(R.id.btn_any).performClick();
		// Each item lives in the popup that the menu button opens, read as the latest popup from
		// the application shadow.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** lets the worker thread finish: its progress dialog closes last */
	private static void waitFor(ImageViewActivity activity) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s; idling the main looper lets the worker's posted
		// updates and the dialog's dismissal run.
		for (int i = 0; i < 200 && activity.progressDialog.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static AnalysisResultEntity row(long id) {
		// Throws IndexOutOfBoundsException when no row has that id.
		return UtilConstants.db.queryAnalysisResultEntitys("where _id=" + id).get(0);
	}

	@Test
	public void showsSharesUploadsAndAsksADoctor() throws Exception {
		StubServer.ensureRunning();
		String user = "iv" + System.currentTimeMillis() % 100000000;
		StubServer.registerAccount(user, "secret1");
		// logged in as LoginThread leaves it
		JSONObject login = new JSONObject(HttpUtil.login(user, "secret1"));
		SharePreferUtil.setUser(app, user, "secret1");
		SharePreferUtil.setParamValue(app, "uCode", login.getString("msg"));

		String code = StringUtils.getEcgNubmerCode();
		new File(StringUtils.ECG_FILEPATH).mkdirs();
		FileOutputStream png = new FileOutputStream(StringUtils.ECG_FILEPATH + code + ".png");
		// The width of 300 lets the shown drawable be matched to this file.
		Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		AnalysisResultEntity report = new AnalysisResultEntity();
		report.setNumberCode(code);
		report.setImgPath(code + ".png");
		report.setdGSResult("窦性心律");
		report.setName("王五");
		report.setSex("女");
		report.setAge("33");
		report.setUpdateDate(System.currentTimeMillis());
		UtilConstants.db.insertAnalysisResultEntity(report);

		ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class,
				new Intent(app, ImageViewActivity.class).putExtra("re", report)).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.touchImageView);
		assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		menu(activity, R.id.btn_share);
		// The started intent wraps an ACTION_SEND whose stream is the PNG's file Uri.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(StringUtils.ECG_FILEPATH + code + ".png")), send.getParcelableExtra(Intent.EXTRA_STREAM));

		menu(activity, R.id.btn_upload);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Upload asks for confirmation first; the positive button starts it, and idling runs the
		// click's effects.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(activity);
		String fileCode = row(report.getId()).getFileCode();
		// The fileCode stored on the row must appear in the server's account data.
		assertTrue(StubServer.account(user), StubServer.account(user).contains(fileCode));

		menu(activity, R.id.btn_find_doctor);
		AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.et_remark)).setText("胸闷");
		remark.findViewById(R.id.btn_upload).performClick();
		waitFor(activity);
		// the screen is told, and the request is made once
		assertEquals("提交给医生成功!", ShadowToast.getTextOfLatestToast());
		JSONObject asked = new JSONObject(StubServer.account(user)).getJSONObject("doctorRequests");
		// Exactly one request is stored for the single upload click.
		assertEquals(1, asked.length());
		String drEcgCode = asked.keys().next();
		assertEquals("胸闷", asked.getJSONObject(drEcgCode).getString("Remark"));
		// The row must carry the request's code as drEcgCode.
		assertEquals(1, UtilConstants.db.queryAnalysisResultEntitys("where _id=" + report.getId() + " and drEcgCode='" + drEcgCode + "'").size());
	}
}
