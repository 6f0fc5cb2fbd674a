/*
 * View click handler for one row of EcgLocalFileInfosAdapter that opens the report viewer for the
 * entity it was built with.
 */
package com.meldafen.adapter;

import android.content.Intent;
import android.view.View;

import com.meldafen.ImageViewActivity;
import com.meldafen.entity.AnalysisResultEntity;

class ReadLocalFileClickListener implements View.OnClickListener {
	final EcgLocalFileInfosAdapter adapter;
	private final AnalysisResultEntity entity;
	ReadLocalFileClickListener(EcgLocalFileInfosAdapter adapter, AnalysisResultEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	/**
	 * Opens the result's report image in ImageViewActivity, which reads the entity from "re".
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The whole entity travels in the intent, which putExtra accepts only because
		// AnalysisResultEntity is Parcelable or Serializable.
		intent.putExtra("re", entity);
		intent.setClass(adapter.context, ImageViewActivity.class);
		// Started from the adapter's context; a non-activity context would need
		// FLAG_ACTIVITY_NEW_TASK for this call.
		adapter.context.startActivity(intent);
	}
}
