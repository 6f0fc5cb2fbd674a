/*
 * Click handler for a remark dialog. It starts an upload with file type 2 and the trimmed text
 * from the input field, then dismisses the dialog.
 */
package com.meldafen;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class UploadRemarkListener implements View.OnClickListener {
	final CopyOfResultActivity activity;
	private final EditText inputText;
	private final AlertDialog dialog;

	UploadRemarkListener(CopyOfResultActivity activity, EditText inputText, AlertDialog dialog) {
		this.activity = activity;
		this.inputText = inputText;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		activity.uploadFile(2, inputText.getText().toString().trim());
		dialog.dismiss();
	}
}
