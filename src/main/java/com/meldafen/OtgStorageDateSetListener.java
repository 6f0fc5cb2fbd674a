/*
 * Takes the date picked for the OTG storage list, keeps its year and month on the activity and
 * reloads; the picked day is dropped.
 */
package com.meldafen;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class OtgStorageDateSetListener implements DatePickerDialog.OnDateSetListener {

	final OtgStorageActivity activity;

	OtgStorageDateSetListener(OtgStorageActivity activity) {
		this.activity = activity;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
		// The picker's month counts from zero and is stored counting from one: choosing June gives
		// 5 and stores 6.
		activity.month = monthOfYear + 1;
		activity.init(activity.year, activity.month);
	}
}
