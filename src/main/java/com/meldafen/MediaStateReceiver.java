/*
 * Receiver bound to one OtgStorageActivity; on each media broadcast it calls into that activity
 * and reloads the list for the activity's own year and month.
 */
package com.meldafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Media broadcasts for OtgStorageActivity: a mounted medium is synced first, and every change
 * refreshes the month's list.
 */
class MediaStateReceiver extends BroadcastReceiver {

	final OtgStorageActivity activity;

	MediaStateReceiver(OtgStorageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			// Only a mount triggers syn; every other action this receiver gets goes straight to
			// the reload below.
			activity.syn();
		}
		// Reuses the activity's current year and month, so the shown month stays the same after
		// the refresh.
		activity.init(activity.year, activity.month);
	}
}
