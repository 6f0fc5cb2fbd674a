/*
 * Routes clicks from the analysis screen's controls to actions on the AnalysisActivity it holds.
 * All reads and writes go straight to the activity's fields. The sex buttons swap the highlighted
 * images and set sexValue. The login button shows the logout dialog or launches LoginActivity, and
 * the back button finishes the activity. Save copies the typed name and age plus sexValue into
 * analysisResult and stores them in shared preferences. It then composes the chart image and
 * writes it as a PNG, inserts the result into UtilConstants.db, and hands off to an external app
 * or to ImageViewActivity. The activity must have filled code, fileName and analysisResult before
 * save is tapped.
 */
package com.meldafen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.StringUtils;
import com.meldafen.widget.EcgBitmap;

import java.io.File;
import java.io.FileOutputStream;

class AnalysisClickListener implements View.OnClickListener {

	final AnalysisActivity analysisActivity;

	AnalysisClickListener(AnalysisActivity activity) {
		this.analysisActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.sex_boy) {
			this.analysisActivity.boyImage
					.setImageResource(R.drawable.boy_pree);
			this.analysisActivity.girlImage.setImageResource(R.drawable.girl);
			this.analysisActivity.sexValue = "男";
		} else if (view.getId() == R.id.btn_openLogin) {
			// While loggedOut is false the tap only offers logout. Otherwise it starts
			// LoginActivity with request code 1. It flips loggedOut and the button background at
			// once, before any login result comes back.
			if (!this.analysisActivity.loggedOut) {
				this.analysisActivity.showLogoutDialog();
			} else {
				Intent intent = new Intent();
				intent.putExtra("fileName", this.analysisActivity.fileName);
				intent.putExtra("code", this.analysisActivity.code);
				intent.setClass(analysisActivity, LoginActivity.class);
				this.analysisActivity.startActivityForResult(intent, 1);
				this.analysisActivity.loggedOut = false;
				this.analysisActivity.loginButton
						.setBackgroundResource(R.drawable.login_on);
			}
		} else if (view.getId() == R.id.sex_girl) {
			this.analysisActivity.girlImage.setImageResource(R.drawable.girl_pree);
            this.analysisActivity.boyImage.setImageResource(R.drawable.boy);
            this.analysisActivity.sexValue = "女";
        } else if (view.getId() == R.id.ivTitleBtnLeft) {
            this.analysisActivity.finish();
        } else if (view.getId() == R.id.btn_save) {

			// A null analysisResult means there is nothing to save, so it shows failureMessage and
			// returns before any dialog, preference or file work.
			if (this.analysisActivity.analysisResult == null) {
				Toast.makeText(this.analysisActivity,
						this.analysisActivity.failureMessage, Toast.LENGTH_LONG).show();
				return;
			}

			this.analysisActivity.progressDialog = ProgressDialog.show(
					this.analysisActivity, "", "正在保存...");
			this.analysisActivity.progressDialog.show();
			String nameString = this.analysisActivity.nameInput.getText()
					.toString();
			String ageString = this.analysisActivity.ageInput.getText()
					.toString();

			this.analysisActivity.analysisResult.setAge(ageString);
			this.analysisActivity.analysisResult.setName(nameString);
			this.analysisActivity.analysisResult
					.setSex(this.analysisActivity.sexValue);
			this.analysisActivity.analysisResult
					.setImgPath(this.analysisActivity.code + ".png");
			this.analysisActivity.analysisResult
					.setEcgfileName(this.analysisActivity.fileName);
			SharePreferUtil.setParamValue(this.analysisActivity, "FullName",
					nameString);
			SharePreferUtil.setParamValue(this.analysisActivity, "age",
					ageString);
			SharePreferUtil.setParamValue(this.analysisActivity, "sex",
					this.analysisActivity.sexValue);

			// Loads the chart image that ResultActivity.saveToFile writes, found by the same
			// ECG_FILEPATH + code + "_temp.png" naming.
			Bitmap bitmap = BitmapFactory
					.decodeFile(StringUtils.ECG_FILEPATH
							+ this.analysisActivity.code
							+ "_temp.png");

			EcgBitmap ecgBitmap = new EcgBitmap(this.analysisActivity,
					bitmap, this.analysisActivity.analysisResult);

			// The composed canvas is the chart plus 200 pixels wide and 400 pixels tall. For
			// example, a 1564x236 chart gives 1764x636. Layout params and draw get the same size
			// so the composed bitmap matches them.
			ecgBitmap.setLayoutParams(new ViewGroup.LayoutParams(
					bitmap.getWidth() + 200, bitmap.getHeight()
							+ 200 * 2));

			ecgBitmap.draw(bitmap.getWidth() + 200,
					bitmap.getHeight() + 200 * 2);

			// Writes to code + ".png", the same name recorded by setImgPath above, so the stored
			// entity points at this image. An existing file is overwritten.
			File desFile = new File(StringUtils.ECG_FILEPATH
					+ this.analysisActivity.code + ".png");
			FileOutputStream outputStream = null;
			try {
				desFile.createNewFile();
				outputStream = new FileOutputStream(desFile);
			} catch (Exception e) {
				Log.e("", "", e);
			}
			ecgBitmap.getAllBitmap().compress(Bitmap.CompressFormat.PNG, 100,
					outputStream);
			try {
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				Log.e("", "", e);
			}

			// The update time is stamped only after the image is written, immediately before the
			// database insert.
			this.analysisActivity.analysisResult.setUpdateDate(System
					.currentTimeMillis());

			UtilConstants.db
					.insertAnalysisResultEntity(this.analysisActivity.analysisResult);
			this.analysisActivity.progressDialog.dismiss();

			// institBean is set when RealTimeActivity was launched with an information URI. In
			// that case an FTP upload thread starts only for a non-empty FtpUrl. The intent then
			// opens urlSchemes with the ECG file name, image path and getdGSResult appended, and
			// this screen finishes.
			if (UtilConstants.institBean != null) {
				String ftpUrl = UtilConstants.institBean.getFtpUrl();
				if (ftpUrl != null && !ftpUrl.equals("")) {
					new FtpUploadThread(this).start();
				}

				Intent i = new Intent();

				i.setData(Uri
						.parse(UtilConstants.institBean.getUrlSchemes()
								+ "ECGFile=" + this.analysisActivity.fileName
								+ "&ECGImage=" + desFile.getAbsolutePath()
								+ "&result="
								+ this.analysisActivity.analysisResult
										.getdGSResult()));
				this.analysisActivity.startActivity(i);

				this.analysisActivity.finish();
			} else {
				// Without an institution, the result entity travels as the "re" extra to
				// ImageViewActivity, and this screen stays open.
				Intent i = new Intent();
				i.putExtra("re", this.analysisActivity.analysisResult);
				i.setClass(analysisActivity, ImageViewActivity.class);
				this.analysisActivity.startActivity(i);
			}
		}
	}
}
