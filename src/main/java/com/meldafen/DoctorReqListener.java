/*
 * On click, copies the EditText contents into the activity's remark field, calls reqDoctor, then
 * dismisses the dialog. Because of this order, remark is assigned before reqDoctor runs and the
 * dialog stays open until it returns.
 */
package com.meldafen;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class DoctorReqListener implements View.OnClickListener {

	final ImageViewActivity activity;
	private final AlertDialog dialog;
	private final EditText input;

	DoctorReqListener(ImageViewActivity imageViewActivity,
			EditText editText, AlertDialog alertDialog) {

		this.activity = imageViewActivity;
		this.input = editText;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		this.activity.remark = this.input.getText().toString();
		this.activity.reqDoctor();
		this.dialog.dismiss();
	}
}
