/*
 * Delete-button handler for an analysis-result row. It passes the entity to the local adapter,
 * which shows a confirmation dialog first.
 */
package com.meldafen.adapter;

import android.view.View;

import com.meldafen.entity.AnalysisResultEntity;

class DeleteLocalFileClickListener implements View.OnClickListener{

	final EcgLocalFileInfosAdapter adapter;
	private final AnalysisResultEntity entity;
	DeleteLocalFileClickListener(EcgLocalFileInfosAdapter adapter, AnalysisResultEntity entity){
		this.adapter = adapter;
		this.entity = entity;
	}
	@Override
	public void onClick(View v) {
		adapter.delete(entity);
	}
}
