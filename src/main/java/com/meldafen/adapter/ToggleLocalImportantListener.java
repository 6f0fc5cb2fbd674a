/*
 * Click handler on an analysis-result row's marker icon. It opens the local adapter's confirmation
 * dialog with the entity and the holder's current icon view to repaint.
 */
package com.meldafen.adapter;

import android.view.View;

import com.meldafen.entity.AnalysisResultEntity;

class ToggleLocalImportantListener implements View.OnClickListener{
	final EcgLocalFileInfosAdapter adapter;
	private final AnalysisResultEntity entity;
	private final EcgLocalFileInfosAdapter.ViewHolder holder;
	ToggleLocalImportantListener(EcgLocalFileInfosAdapter adapter, AnalysisResultEntity entity, EcgLocalFileInfosAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.entity = entity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.alertView(entity, holder.importantImageView);
	}
}
