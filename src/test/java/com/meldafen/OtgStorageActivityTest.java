/*
 * Writes real .ecg files into the OTG folder and checks OtgStorageActivity's list, duration text,
 * month picker and the read-before-sync refusal. It also covers syncing to local storage, flagging
 * and playback intents. A simulated USB mount must copy a drive's files in, skipping folders.
 * Deleting removes the file, its local copy and its row. Syncing a file that has vanished must
 * leave no partial copy. Rows are read from the shared UtilConstants.db, keyed by file name.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.EcgFileInfo;
import com.meldafen.utils.EcgFile;
import com.meldafen.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The OTG folder's .ecg files of the month with their duration; sync, flag, read, delete, media mount. */
@RunWith(RobolectricTestRunner.class)
public class OtgStorageActivityTest {

	/** a 10 s recording written by the tree's own writer into the OTG folder */
	private static String record() {
		// 2500 samples per lead make the 10 s the list reports, so 250 samples a second; a spike
		// of 800 every 125 samples, twice a second, on leads 0 and 1.
		short[][] samples = new short[8][2500];
		for (int n = 0; n < 2500; n++) {
			samples[0][n] = samples[1][n] = (short) (n % 125 == 0 ? 800 : 0);
		}
		// The OTG folder may not exist yet in a fresh test filesystem.
		new File(StringUtils.ECG_FILEPATH_OTG).mkdirs();
		// The path is relative ("otg/…"), and only the bare file name is returned because the list
		// and database key on it.
		return new File(EcgFile.create(samples, "otg/" + StringUtils.getEcgNubmerCode() + ".ecg")).getName();
	}

	private static EcgFileInfo row(String name) {
		return UtilConstants.db.queryEcgFileInfos().get(name);
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsSyncsFlagsPlaysAndDeletes() throws Exception {
		String name = record();
		OtgStorageActivity activity = Robolectric.buildActivity(OtgStorageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OtgStorageActivity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_files);
		assertEquals(1, list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		assertEquals(name, ((TextView) item.findViewById(R.id.tx_fileName)).getText().toString());
		// The 10 s recording shows as 00:00:10, and an unsynced file offers "同步".
		assertEquals("时长:00:00:10", ((TextView) item.findViewById(R.id.tx_sumTimes)).getText().toString());
		assertEquals("同步", ((TextView) item.findViewById(R.id.tx_save)).getText().toString());

		// the month picker hides the day
		activity.findViewById(R.id.select_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).getVisibility());
		picker.dismiss();

		item.findViewById(R.id.tx_read).performClick();
		assertEquals("请先将此文件保存到本地", ShadowToast.getTextOfLatestToast());
		// Syncing copies the file to ECG_FILEPATH byte for byte and stores the copy's absolute
		// path in the row.
		item.findViewById(R.id.tx_save).performClick();
		File local = new File(StringUtils.ECG_FILEPATH + name);
		assertEquals(new File(StringUtils.ECG_FILEPATH_OTG + name).length(), local.length());
		assertEquals(local.getAbsolutePath(), row(name).getLocalFilePath());

		item.findViewById(R.id.tx_read).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(RealTimeActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(local.getAbsolutePath(), play.getStringExtra("fileName"));
		// The player gets the local copy's path and the length in seconds, 10.
		assertEquals(10, play.getIntExtra("summinis", 0));

		item.findViewById(R.id.imv_dian).performClick();
		confirm();
		assertEquals(1, row(name).getImportantFlag());

		// a drive mounts: its files are copied into the OTG folder and the list is read again
		File drive = new File("/storage/usbotg/");
		// made records whether the test created the mount folder, so the cleanup removes only what
		// it made.
		boolean made = drive.mkdirs();
		String second = record();
		// The second file is moved to the drive so that only the mount handling can bring it back
		// into the OTG folder.
		Files.move(new File(StringUtils.ECG_FILEPATH_OTG + second).toPath(), new File(drive, second).toPath());
		// a folder on the drive can't be copied: nothing half-made is left for it
		File folder = new File(drive, "LOST.DIR");
		boolean madeFolder = folder.mkdir();
		try {
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/usbotg")));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			new File(drive, second).delete();
			if (madeFolder) {
				folder.delete();
			}
			if (made) {
				drive.delete();
			}
		}
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(UtilConstants.db.queryEcgFileInfos().containsKey(second));
		// The folder was skipped rather than left behind as an empty or partial entry.
		assertFalse(new File(StringUtils.ECG_FILEPATH_OTG + "LOST.DIR").exists());

		// The list order is not fixed, so the position of the first file is looked up.
		int pos = name.equals(((EcgFileInfo) list.getAdapter().getItem(0)).getFileName()) ? 0 : 1;
		list.getAdapter().getView(pos, null, list).findViewById(R.id.btn_delete).performClick();
		confirm();
		assertFalse(local.exists());
		assertFalse(new File(StringUtils.ECG_FILEPATH_OTG + name).exists());
		assertFalse(UtilConstants.db.queryEcgFileInfos().containsKey(name));
		assertEquals(1, list.getAdapter().getCount());

		// the other file goes before it is synced: no half copy is left to count as synced
		new File(StringUtils.ECG_FILEPATH_OTG + second).delete();
		View left = list.getAdapter().getView(0, null, list);
		left.findViewById(R.id.tx_save).performClick();
		assertFalse(new File(StringUtils.ECG_FILEPATH + second).exists());
		assertEquals(View.GONE, left.findViewById(R.id.progressBar).getVisibility());
	}
}
