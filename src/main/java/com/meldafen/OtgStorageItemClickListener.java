/*
 * Row-click listener for the OTG storage list. It holds the activity, but onItemClick takes no
 * action, so a tap on a row does nothing through it.
 */
package com.meldafen;

import android.view.View;
import android.widget.AdapterView;

class OtgStorageItemClickListener implements AdapterView.OnItemClickListener {

	final OtgStorageActivity activity;

	OtgStorageItemClickListener(OtgStorageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
