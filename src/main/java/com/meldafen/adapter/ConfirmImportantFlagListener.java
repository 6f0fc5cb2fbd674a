/*
 * Confirm-button handler that flips a file record's important flag between 0 and 1. It swaps the
 * row icon to match and writes the record back to the database.
 */
package com.meldafen.adapter;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.meldafen.R;
import com.meldafen.entity.EcgFileInfo;
import com.meldafen.storage.EcgDb;

class ConfirmImportantFlagListener implements DialogInterface.OnClickListener{
	final EcgFileInfosAdapter adapter;
	private final EcgFileInfo fileInfo;
	private final ImageView imageView;
	ConfirmImportantFlagListener(EcgFileInfosAdapter adapter, EcgFileInfo fileInfo, ImageView imageView) {
		this.adapter = adapter;
		this.fileInfo = fileInfo;
		this.imageView = imageView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only 0 counts as unmarked; any other value, such as 2, is set back to 0.
		if (fileInfo.getImportantFlag() == 0) {
			imageView.setImageResource(R.drawable.yellow_dian);
			fileInfo.setImportantFlag(1);
		} else {
			imageView.setImageResource(R.drawable.zy_gray);
			fileInfo.setImportantFlag(0);
		}
		new EcgDb(adapter.context).updateFileInfo(fileInfo);
	}
}
