/*
 * Handles the local storage screen's title buttons, chosen by view id. Back closes the activity,
 * the date button opens a year-and-month picker whose choice goes to activity.dateListener, and
 * the filter button shows a popup under imButton. A click on that popup goes to
 * LocalStorageFilterClickListener, which toggles the file filter and reloads the list.
 */
package com.meldafen;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

class LocalStorageClickListener implements View.OnClickListener {

	final LocalStorageActivity activity;

	LocalStorageClickListener(LocalStorageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ivTitleBtnLeft) {
			activity.finish();
		} else if (v.getId() == R.id.select_date) {
			// Opens on activity.year and activity.month.
			DatePickerDialog dialog = new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog,
					activity.dateListener, activity.year, activity.month, 0);

			dialog.setTitle("");
			// The day field by its id: the fields' order follows the device's locale.
			dialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"))
					.setVisibility(View.GONE);
			// With the day hidden, only a year and month are picked, which is all init takes.
			dialog.show();
		} else if (v.getId() == R.id.tv_im) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View inflate = inflater.inflate(R.layout.otg_selectfile, null);
			RelativeLayout select = (RelativeLayout) inflate
					.findViewById(R.id.otg_selectfile);
			// The popup image follows showAll: otg_imf while it is true, otg_all_file while it is
			// false.
			int backgroud = R.drawable.otg_all_file;
			if (activity.showAll) {
				backgroud = R.drawable.otg_imf;
			}
			final PopupWindow popupWindow = new PopupWindow(inflate,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.showAsDropDown(activity.imButton);
			select.setBackgroundResource(backgroud);
			// The popup is passed on so the filter listener can dismiss it after toggling.
			select.setOnClickListener(new LocalStorageFilterClickListener(this,
					popupWindow));

		}
	}
}
