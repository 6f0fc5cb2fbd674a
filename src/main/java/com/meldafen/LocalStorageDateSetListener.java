/*
 * Takes the date picked for the local storage list, stores its year and month on the activity and
 * reloads the list; the day is ignored.
 */
package com.meldafen;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class LocalStorageDateSetListener implements DatePickerDialog.OnDateSetListener {

	final LocalStorageActivity activity;

	LocalStorageDateSetListener(LocalStorageActivity activity) {
		this.activity = activity;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
		// The picker's month counts from zero and is stored counting from one: choosing March
		// gives 2 and stores 3.
		activity.month = monthOfYear + 1;
		activity.init(activity.year, activity.month);
	}
}
