/*
 * Sync-button handler that copies a record's source file into the local ECG directory on the
 * click's own thread, advancing the row's progress bar once per block. It then stores the new path
 * on the record and in the database, so the row reads as synced.
 */
package com.meldafen.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.meldafen.entity.EcgFileInfo;
import com.meldafen.storage.EcgDb;
import com.meldafen.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class SyncFileClickListener implements View.OnClickListener {
	final EcgFileInfosAdapter adapter;
	private final EcgFileInfo fileInfo;
	private final EcgFileInfosAdapter.ViewHolder holder;

	SyncFileClickListener(EcgFileInfosAdapter adapter, EcgFileInfo fileInfo, EcgFileInfosAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.fileInfo = fileInfo;
		this.holder = holder;
	}

	/**
	 * Copies the source into the local ECG directory under its file name. An existing file there counts
	 * as already synced, with no content check.
	 */
	@Override
	public void onClick(View v) {
		File file = new File(StringUtils.ECG_FILEPATH
				+ fileInfo.getFileName());
		if (file.exists()) {
			Toast.makeText(adapter.context, "此文件已同步过", Toast.LENGTH_LONG).show();
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			File srcFile = new File(fileInfo.getFilePath());
			// progress is counted in 1 KB blocks
			holder.progressBar.setMax((int)(srcFile.length()/1024));
			try {
				FileOutputStream fos = new FileOutputStream(file);
				FileInputStream fis = new FileInputStream(srcFile);
				byte[] b = new byte[1024];
				int len = fis.read(b);
				// Progress rises once per loop pass. A 3584-byte file gets max 3 but makes four
				// passes, the last ending at end-of-file; setProgress stops at the max.
				while (len != -1) {
					fos.write(b, 0, len);
					b = new byte[1024];
					len = fis.read(b);
					holder.progressBar.setProgress(holder.progressBar
							.getProgress()
							+ 1);
				}
				fis.close();
				fos.flush();
				fos.close();
				// The path is stored only after both streams close, so a copy that fails midway
				// never marks the record synced.
				fileInfo.setLocalFilePath(file.getAbsolutePath());
				new EcgDb(adapter.context)
						.updateFileInfo(fileInfo);
				holder.progressBar.setVisibility(View.GONE);
				Toast.makeText(adapter.context, "文件已成功保存到本地", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Log.e("", "", e);
				// A half-written copy would later count as synced.
				file.delete();
				holder.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
