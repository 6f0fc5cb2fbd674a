/*
 * Row-click listener for the local storage list. It keeps the activity, but its onItemClick takes
 * no action, so tapping a row does nothing through it.
 */
package com.meldafen;

import android.view.View;
import android.widget.AdapterView;

class LocalStorageItemClickListener implements AdapterView.OnItemClickListener {

	final LocalStorageActivity activity;

	LocalStorageItemClickListener(LocalStorageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
