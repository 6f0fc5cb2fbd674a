/*
 * Confirm handler for deleting one stored analysis result, bound to the adapter that lists it and
 * the entity to remove; a click clears the result from disk, then the database, then the visible
 * list.
 */
package com.meldafen.adapter;

import android.content.DialogInterface;

import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.storage.EcgDb;
import com.meldafen.utils.StringUtils;

import java.io.File;

class ConfirmDeleteLocalFileListener implements DialogInterface.OnClickListener{

	final EcgLocalFileInfosAdapter adapter;
	private final AnalysisResultEntity entity;
	ConfirmDeleteLocalFileListener(EcgLocalFileInfosAdapter adapter, AnalysisResultEntity entity){
		this.adapter = adapter;
		this.entity = entity;
	}
	/**
	 * Deletes the report image and the .ecg file if present, then the database row by id, then
	 * the list entry. Failed file deletes do not stop the rest.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The image path is stored relative to StringUtils.ECG_FILEPATH, so it is joined to that
		// folder here.
		File image = new File(StringUtils.ECG_FILEPATH + entity.getImgPath());
		if (image.exists()) {
			image.delete();
		}
		// A result with no .ecg file name skips to the database delete; unlike the image, this
		// name is used as a full path.
		if (entity.getEcgfileName() != null) {
			File file = new File(entity.getEcgfileName());
			if (file.exists()) {
				file.delete();
			}
		}

		new EcgDb(adapter.context).delAnalysisResult(" _id=?",
				new String[] { String.valueOf(entity.getId()) });
		// Removed from the adapter's own list before notifyDataSetChanged, so the redraw no longer
		// shows the row.
		adapter.entities.remove(entity);
		adapter.notifyDataSetChanged();
	}
}
