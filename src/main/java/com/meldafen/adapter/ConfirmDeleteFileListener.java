/*
 * Confirm-button handler that deletes a record's local copy and source file where they exist. It
 * then removes the record's database row and drops it from the adapter's list, so the row
 * disappears.
 */
package com.meldafen.adapter;

import android.content.DialogInterface;

import com.meldafen.entity.EcgFileInfo;
import com.meldafen.storage.EcgDb;
import com.meldafen.utils.StringUtils;

import java.io.File;

class ConfirmDeleteFileListener implements DialogInterface.OnClickListener{

	final EcgFileInfosAdapter adapter;
	private final EcgFileInfo fileInfo;
	ConfirmDeleteFileListener(EcgFileInfosAdapter adapter, EcgFileInfo fileInfo){
		this.adapter = adapter;
		this.fileInfo = fileInfo;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(fileInfo.getFilePath());
		// Prefixing "" turns a null local path into the text "null", so File gets a name rather
		// than a null argument.
		File fileLoc = new File("" + fileInfo.getLocalFilePath());
		if (fileLoc.exists()) {
			fileLoc.delete();
		}
		if (file.exists()) {
			file.delete();
		}
		
		new EcgDb(adapter.context)
				.deleteFileInfo(fileInfo.getId());
		adapter.fileInfos.remove(fileInfo);
		adapter.notifyDataSetChanged();
	}
}
