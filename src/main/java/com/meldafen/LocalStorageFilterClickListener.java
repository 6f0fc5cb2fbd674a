/*
 * Toggles the local storage list between all files and important files when the popup is clicked.
 */
package com.meldafen;

import android.view.View;
import android.widget.PopupWindow;

class LocalStorageFilterClickListener implements View.OnClickListener {

	private final PopupWindow popupWindow;
	final LocalStorageClickListener owner;

	LocalStorageFilterClickListener(LocalStorageClickListener owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	public void onClick(View v) {
		// The button label and showAll move together: the all-files label goes with true and the
		// important-files label with false, so each click flips both.
		if (owner.activity.imButton.getText().equals("全部文件")) {
			owner.activity.imButton.setText("重要文件");
			owner.activity.showAll = false;
		} else {
			owner.activity.imButton.setText("全部文件");
			owner.activity.showAll = true;
		}
		popupWindow.dismiss();
		// Reloads the same year and month under the new filter.
		owner.activity.init(owner.activity.year, owner.activity.month);
	}

}
