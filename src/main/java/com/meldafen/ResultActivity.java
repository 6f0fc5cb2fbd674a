/*
 * Shows the ECG data passed as a DataBean "datas" extra in an ECGDynamicViewImg added to a
 * fixed-size container. After a loading dialog, ChartRefreshTask runs once, one second later.
 * saveToFile writes chartBitmap as ECG_FILEPATH + fileCode + "_temp.png", the image
 * AnalysisClickListener later composes. Returning from request 1 opens AnalysisActivity with
 * fileName and fileCode. The back and analysis buttons are delegated to FinishClickListener and
 * SaveClickListener.
 */
package com.meldafen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.DataBean;
import com.meldafen.utils.StringUtils;
import com.meldafen.widget.ECGDynamicViewImg;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

public class ResultActivity extends Activity implements View.OnClickListener {

	short[][] ecgDatas;
	ImageButton backButton;
	short[] ecgDatas191;
	LinearLayout container;
	ECGDynamicViewImg ecgView;
	Bitmap chartBitmap;
	ImageButton shareButton;
	Button analysisButton;
	ProgressDialog loadingDialog;

	String fileName;
	String fileCode;

	/**
	 * Passing true makes the timer thread a daemon thread.
	 */
	Timer timer = new Timer(true);

	static final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		ecgView = new ECGDynamicViewImg(this);

		backButton = (ImageButton) findViewById(R.id.ivTitleBtnLeft);
		backButton.setOnClickListener(backListener);

		analysisButton = (Button) findViewById(R.id.analysis);
		// When an institution bean asks for no analysis (IsAnalysis 0), the analysis button is
		// relabelled.
		if (UtilConstants.institBean != null
				&& (UtilConstants.institBean.getIsAnalysis() == 0)) {
			analysisButton.setText("完成");
		}

		container = (LinearLayout) findViewById(R.id.vly);

		DataBean dataBean = (DataBean) this.getIntent().getSerializableExtra(
				"datas");

		// Only the array matching DEVICE_TYPE is filled: datas for type 194, datas_191 for any
		// other type.
		if (194 == UtilConstants.DEVICE_TYPE) {
			ecgDatas = dataBean.datas;
		} else {
			ecgDatas191 = dataBean.datas_191;
		}

		analysisButton.setOnClickListener(analysisListener);

		container.addView(ecgView);

		ViewGroup.LayoutParams lParams = ecgView.getLayoutParams();
		// The chart is 1564x236, and type 194 gets 944, four times that height.
		lParams.width = 1564;
		lParams.height = 236;
		if (194 == UtilConstants.DEVICE_TYPE)
			lParams.height = 944;
		ecgView.setLayoutParams(lParams);

		loadingDialog = ProgressDialog.show(ResultActivity.this, "", "加载中...");
		ChartRefreshTask chartRefreshTask = new ChartRefreshTask(this);
		// ChartRefreshTask runs once on the timer's background thread after 1000 ms, while the
		// loading dialog stays up.
		timer.schedule(chartRefreshTask, 1000);

	}

	View.OnClickListener backListener = new FinishClickListener(this);

	View.OnClickListener analysisListener = new SaveClickListener(this);

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from request 1 moves on to AnalysisActivity and
		// closes this screen.
		if (requestCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("fileName", fileName);
			intent.putExtra("code", fileCode);
			intent.setClass(ResultActivity.this, AnalysisActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * chartBitmap and fileCode must be set before the call. If the file can't be created or
	 * opened, the error is logged and nothing is written. PNG is lossless, so the quality value
	 * 100 has no effect.
	 */
	public void saveToFile() {

		File desFile = new File(StringUtils.ECG_FILEPATH + fileCode
				+ "_temp.png");
		FileOutputStream outputStream = null;
		try {
			desFile.createNewFile();
			outputStream = new FileOutputStream(desFile);
		} catch (Exception e) {
			Log.e("", "", e);
			return;
		}
		chartBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		try {
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.result, menu);
		return true;
	}

}
