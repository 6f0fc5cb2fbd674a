/*
 * Screen that submits a recording for analysis as soon as it opens and collects the user's name,
 * age and sex with it. onCreate shows a progress dialog, starts an AnalysisUploadThread, and then
 * fills the form from shared preferences, or from UtilConstants.institBean when that bean is set.
 * One AnalysisClickListener serves both sex images and the login, save and back buttons, and the
 * handler field holds an AnalysisResultHandler. Both are built around this activity, and its
 * fields are package-visible. Returning from a request with code 1 resubmits the analysis under a
 * new progress dialog.
 */
package com.meldafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.utils.SharePreferUtil;

public class AnalysisActivity extends Activity {

	Button loginButton;
	EditText nameInput, ageInput;
	Button saveButton;
	ImageView boyImage, girlImage;
	TextView indicatorText, promptText;
	/**
	 * code and fileName come from the launching intent's "code" and "fileName" extras in onCreate,
	 * and stay null if those extras are absent.
	 */
	String code;
	String fileName;
	/**
	 * Current sex choice. onCreate sets it to 男 or 女 to match the highlighted image; it starts as
	 * 男 before that.
	 */
	String sexValue = "男";
	String failureMessage = "分析失败!";
	boolean loggedOut = false;
	AnalysisResultEntity analysisResult;
	
	ProgressDialog progressDialog;
	ImageButton backButton;
	
	View.OnClickListener clickListener = new AnalysisClickListener(this);
	Handler handler = new AnalysisResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis);
		indicatorText = (TextView) findViewById(R.id.zhibiao);
		loginButton = (Button) this.findViewById(R.id.btn_openLogin);
		promptText = (TextView) this.findViewById(R.id.prompt);
		saveButton = (Button) this.findViewById(R.id.btn_save);
		nameInput = (EditText) this.findViewById(R.id.et_name);
		ageInput = (EditText) this.findViewById(R.id.et_age);
		boyImage =(ImageView)findViewById(R.id.sex_boy);
		girlImage = (ImageView)findViewById(R.id.sex_girl);
		backButton = (ImageButton) this.findViewById(R.id.ivTitleBtnLeft);
		fileName = this.getIntent().getStringExtra("fileName");
		code = this.getIntent().getStringExtra("code");

		// The dialog is shown before the upload thread starts, so it covers the whole submission.
		// The form below is filled while the thread runs.
		progressDialog = ProgressDialog.show(AnalysisActivity.this, "",
				"正在提交分析中...");
		progressDialog.show();
		startAnalysis();
		String name = SharePreferUtil.getParamValue(this, "FullName");
		String age = SharePreferUtil.getParamValue(this, "age");
		String sex = SharePreferUtil.getParamValue(this, "sex");
		// Bean values replace the stored preferences, and a set bean also hides the login button.
		// A user sex of 0 maps to 男; any other number maps to 女.
		if (UtilConstants.institBean != null) {
			name =UtilConstants.institBean.getUserName();
			age=UtilConstants.institBean.getUserAge()+"";
			sex = UtilConstants.institBean.getUserSex()==0?"男":"女";
			loginButton.setVisibility(View.GONE);
		}
		nameInput.setText(name);
		ageInput.setText(age);
		// Any sex other than exactly 男, including null when the preference is missing, selects the
		// girl image and 女.
		if ("男".equals(sex)) {
			boyImage.setImageResource(R.drawable.boy_pree);
			girlImage.setImageResource(R.drawable.girl);
			sexValue= "男";
		}else {
			girlImage.setImageResource(R.drawable.girl_pree);
			boyImage.setImageResource(R.drawable.boy);
			sexValue= "女";
		}
		girlImage.setOnClickListener(clickListener);
		boyImage.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	private void startAnalysis() {
		new AnalysisUploadThread(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.analysis, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 starts a resubmission. The result code and data are not checked, and
		// any other code does nothing.
		if (requestCode == 1) {
			progressDialog = ProgressDialog.show(AnalysisActivity.this, "",
					"正在重新提交分析，请稍候...");
			progressDialog.show();
			startAnalysis();
		}

	}

	/**
	 * The dialog is built anew on each call. Confirming hands off to AutoLoginOffListener, and
	 * cancelling goes to EmptyDialogListener.
	 */
	final  void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(this.getText(R.string.remind))
				.setMessage("确定退出登陆？")
				.setPositiveButton("确定退出",new AutoLoginOffListener(this))
				.setNegativeButton(this.getText(R.string.cancle),
						new EmptyDialogListener(this));
		builder.create().show();
	}
}
