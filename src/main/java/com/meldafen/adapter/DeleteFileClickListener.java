/*
 * Delete-button handler that passes its record to the adapter, which asks for confirmation before
 * anything is removed.
 */
package com.meldafen.adapter;

import android.view.View;

import com.meldafen.entity.EcgFileInfo;

class DeleteFileClickListener implements View.OnClickListener{

	final EcgFileInfosAdapter adapter;
	private final EcgFileInfo fileInfo;
	DeleteFileClickListener(EcgFileInfosAdapter adapter, EcgFileInfo fileInfo){
		this.adapter = adapter;
		this.fileInfo = fileInfo;
	}
	@Override
	public void onClick(View v) {
		adapter.delete(fileInfo);
	}
}
