/*
 * Read-button handler that opens the real-time viewer on a record's local copy, passing its path
 * and duration.
 */
package com.meldafen.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meldafen.RealTimeActivity;
import com.meldafen.entity.EcgFileInfo;

class ReadFileClickListener implements View.OnClickListener {
	final EcgFileInfosAdapter adapter;
	private final EcgFileInfo fileInfo;
	ReadFileClickListener(EcgFileInfosAdapter adapter, EcgFileInfo fileInfo) {
		this.adapter = adapter;
		this.fileInfo = fileInfo;
	}
	@Override
	public void onClick(View v) {
		String fileName = fileInfo.getLocalFilePath();
		// A record that has not been synced has no local path. A toast is shown instead and
		// nothing opens.
		if (fileName == null || "".equals(fileName)) {
			Toast.makeText(adapter.context, "请先将此文件保存到本地", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("fileName", fileName);
		intent.putExtra("summinis", fileInfo.getSumMinis());
		intent.setClass(adapter.context, RealTimeActivity.class);
		adapter.context.startActivity(intent);
	}
}
