/*
 * Fills ecg.db with three analysis results, two this month and one from last month, and opens
 * LocalStorageActivity. It checks that only the current month is listed and that the
 * important-only popup toggles. A recycled row must not keep an old doctor's answer. A row's read,
 * flag and delete buttons act on the right record, and the day-less month picker switches the list
 * to last month. The helpers write to and count rows in the shared UtilConstants.db directly.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.AnalysisResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The month's results from ecg.db, the important filter, the month picker, a row's actions. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageActivityTest {

	/**
	 * Later lookups and the update use e.getId(), so the insert is expected to give e its row id.
	 */
	private static AnalysisResultEntity saved(String result, int important, long time) {
		AnalysisResultEntity e = new AnalysisResultEntity();
		e.setdGSResult(result);
		e.setImportantFlag(important);
		e.setImgPath("x.png");
		e.setUpdateDate(time);
		UtilConstants.db.insertAnalysisResultEntity(e);
		return e;
	}

	/**
	 * where is passed whole, keyword included, for example "where importantFlag=1".
	 */
	private static int rows(String where) {
		return UtilConstants.db.queryAnalysisResultEntitys(where).size();
	}

	/**
	 * Clicks the latest dialog's positive button, then idles the looper so the work posted by the
	 * click has run before any assertion.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsFiltersAndActsOnRows() {
		// One month back, so that record falls outside the month shown at start.
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		AnalysisResultEntity answered = saved("心动过速", 1, System.currentTimeMillis());
		ContentValues answer = new ContentValues();
		answer.put("doctorResult", "请复查");
		// saved() has no doctor's answer field, so it is written afterwards through an update on
		// the row's _id.
		UtilConstants.db.updateAnalysisResult(answer, "_id=?", new String[] { String.valueOf(answered.getId()) });
		AnalysisResultEntity plain = saved("窦性心律", 0, System.currentTimeMillis());
		saved("上月", 0, lastMonth.getTimeInMillis());

		LocalStorageActivity activity = Robolectric.buildActivity(LocalStorageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LocalStorageActivity.class)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_files);
		// Two rows, because the record from last month is filtered out.
		assertEquals(2, list.getAdapter().getCount());

		// important only, and back to all, through the popup
		activity.findViewById(R.id.tv_im).performClick();
		// The first popup click narrows the list to the one important row, and the second restores
		// both.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		assertEquals(1, list.getAdapter().getCount());
		activity.findViewById(R.id.tv_im).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		assertEquals(2, list.getAdapter().getCount());

		// a row shown again for a result with no doctor's answer shows none
		int other = answered.getId() == ((AnalysisResultEntity) list.getAdapter().getItem(0)).getId() ? 1 : 0;
		// The answered row's view is built first and then handed back as convertView, the way
		// ListView recycles rows.
		View reused = list.getAdapter().getView(1 - other, null, list);
		assertEquals("请复查", ((TextView) reused.findViewById(R.id.tx_doctorResult)).getText().toString());
		// Binding the unanswered result into the same view must overwrite the text with "", not
		// keep "请复查".
		list.getAdapter().getView(other, reused, list);
		assertEquals("", ((TextView) reused.findViewById(R.id.tx_doctorResult)).getText().toString());

		// a row: read, flag, delete
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.btn_read).performClick();
		Intent read = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(plain.getId(), ((AnalysisResultEntity) read.getSerializableExtra("re")).getId());
		row.findViewById(R.id.imv_dian).performClick();
		confirm();
		// Two flagged rows now: the answered one saved with flag 1 and the plain one just
		// confirmed.
		assertEquals(2, rows("where importantFlag=1"));
		row.findViewById(R.id.btn_delete).performClick();
		confirm();
		// The row is gone from the database and the adapter drops to the one remaining result.
		assertEquals(0, rows("where _id=" + plain.getId()));
		assertEquals(1, list.getAdapter().getCount());

		// the month picker
		activity.findViewById(R.id.select_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker chooses only a month, so the platform's "day" field is hidden.
		assertEquals(View.GONE, picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).getVisibility());
		// Day 1 is arbitrary; after confirming, the list shows only last month's single record.
		picker.updateDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), 1);
		confirm();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("上月", ((AnalysisResultEntity) list.getAdapter().getItem(0)).getdGSResult());
	}
}
