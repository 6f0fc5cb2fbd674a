/*
 * Click handler on a file row's marker icon. It opens the adapter's confirmation dialog and passes
 * the holder's current icon view so the confirm step can repaint it.
 */
package com.meldafen.adapter;

import android.view.View;

import com.meldafen.entity.EcgFileInfo;

class ImportantFlagClickListener implements View.OnClickListener {
	final EcgFileInfosAdapter adapter;
	private final EcgFileInfo fileInfo;
	private final EcgFileInfosAdapter.ViewHolder holder;

	ImportantFlagClickListener(EcgFileInfosAdapter adapter, EcgFileInfo fileInfo, EcgFileInfosAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.fileInfo = fileInfo;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.alertView(fileInfo,
				holder.importantImageView);
	}
}
