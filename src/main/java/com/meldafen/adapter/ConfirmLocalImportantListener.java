/*
 * Confirm handler that toggles the important mark of one analysis result, bound to the adapter,
 * the entity and the row's ImageView; one click updates the icon, the entity in memory and the
 * stored row.
 */
package com.meldafen.adapter;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.meldafen.R;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.storage.EcgDb;

class ConfirmLocalImportantListener implements DialogInterface.OnClickListener{
	final EcgLocalFileInfosAdapter adapter;
	private final AnalysisResultEntity entity;
	private final ImageView imageView;
	ConfirmLocalImportantListener(EcgLocalFileInfosAdapter adapter, AnalysisResultEntity entity, ImageView imageView) {
		this.adapter = adapter;
		this.entity = entity;
		this.imageView = imageView;
	}
	/**
	 * Flag 0 becomes 1, and any other value becomes 0; the row is rewritten by its _id.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: a flag of 2 takes the else branch, so it is cleared to 0 and gets the grey
		// icon.
		if (entity.getImportantFlag() == 0) {
			imageView.setImageResource(R.drawable.yellow_dian);
			entity.setImportantFlag(1);
		} else {
			imageView.setImageResource(R.drawable.zy_gray);
			entity.setImportantFlag(0);
		}
		ContentValues values = new ContentValues();
		// Read back after the toggle, so the stored value matches the entity and the icon.
		values.put(EcgDb.IM_FLAG, entity.getImportantFlag());
		new EcgDb(adapter.context).updateAnalysisResult(values, " _id=?",
				new String[] { String.valueOf(entity.getId()) });
	}
}
