/*
 * Result screen that shows a recorded ECG buffer, received as a DataBean in the "datas" extra, and
 * offers analysis, upload, remarks and sharing. onCreate adds an ECGDynamicViewImg at a fixed
 * size, shows a loading dialog and schedules DrawDataTask on a daemon Timer one second later. When
 * an analysis returns, onActivityResult wraps the bitmap field and the returned
 * AnalysisResultEntity in an EcgBitmap, shows it in place of the chart and schedules SaveFileTask.
 * saveToFile writes that image and records the result in the database. The menu button opens a
 * popup whose buttons route back to onClick.
 */
package com.meldafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.entity.DataBean;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.StringUtils;
import com.meldafen.widget.ECGDynamicViewImg;
import com.meldafen.widget.EcgBitmap;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

public class CopyOfResultActivity extends Activity implements View.OnClickListener {

	ImageButton backButton, menuButton;
	Button analysisButton;
	LinearLayout ecgContainer;
	String code, fileName;
	short[][] ecgData;
	ECGDynamicViewImg dynamicView;
	Bitmap bitmap;
	AnalysisResultEntity result;
	EcgBitmap ecgBitmap;
	PopupWindow popupWindow;
	String username, password;

	/**
	 * Timer(true) runs its tasks on a daemon thread, so DrawDataTask and SaveFileTask execute off
	 * the UI thread and do not keep the process alive.
	 */
	Timer timer = new Timer(true);

	ProgressDialog progressDialog;

	/**
	 * Static, so every instance of this screen shares one share-service object.
	 */
	final static UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	View.OnClickListener backClickListener = new CopyResultFinishClickListener(this);

	View.OnClickListener menuClickListener = new StartAnalysisClickListener(
			this);
	Handler handler = new UploadResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		dynamicView = new ECGDynamicViewImg(CopyOfResultActivity.this);
		backButton = (ImageButton) this.findViewById(R.id.ivTitleBtnLeft);
		backButton.setOnClickListener(backClickListener);
		analysisButton = (Button) this.findViewById(R.id.analysis);
		ecgContainer = (LinearLayout) this.findViewById(R.id.vly);
		// The launching intent must carry a DataBean under "datas". Without it, bean is null and
		// onCreate throws on the next line.
		DataBean bean = (DataBean) this.getIntent().getSerializableExtra(
				"datas");
		ecgData = bean.datas;
		analysisButton.setOnClickListener(this.menuClickListener);
		ecgContainer.addView(dynamicView);

		// getLayoutParams is non-null only because addView above gave the view default params from
		// ecgContainer. The fixed size is then set on those params.
		ViewGroup.LayoutParams param = dynamicView.getLayoutParams();
		
		param.width = 1564;
		param.height = 974;

		dynamicView.setLayoutParams(param);
		progressDialog = ProgressDialog
				.show(CopyOfResultActivity.this, "", "加载中...");
		// Drawing is deferred by one second on the timer thread while the loading dialog is
		// showing.
		DrawDataTask task = new DrawDataTask(this);
		timer.schedule(task, 1000);
		menuButton = (ImageButton) this.findViewById(R.id.btn_any);
		menuButton.setOnClickListener(this);
		username = SharePreferUtil.getUserName(this);
		password = SharePreferUtil.getPassWord(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 forwards fileName and code to AnalysisActivity under request code 2.
		// Every other code is treated as an analysis result that carries an AnalysisResultEntity
		// under "re".
		if (requestCode == 1) {
			final Intent intent = new Intent();
			intent.putExtra("fileName", fileName);
			intent.putExtra("code", code);
			intent.setClass(this, AnalysisActivity.class);
			startActivityForResult(intent, 2);
		} else {
			// An exception at any step is caught and ignored. Steps already done, such as showing
			// the menu button, stay in effect.
			try {
				menuButton.setVisibility(View.VISIBLE);
				result = (AnalysisResultEntity) data
						.getSerializableExtra("re");

				ecgBitmap = new EcgBitmap(CopyOfResultActivity.this, bitmap, result);

				// The layout is the bitmap size plus 200 in width and 400 in height. A 1000x800
				// bitmap gives 1200x1200, and the same size is passed to draw.
				ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(
						bitmap.getWidth() + 200, bitmap.getHeight() + 400);
				ecgBitmap.setLayoutParams(vp);
				ecgBitmap.draw(vp.width, vp.height);

				ecgContainer.removeAllViews();
				ecgContainer.addView(ecgBitmap, 0);

				SaveFileTask task = new SaveFileTask(this);
				
				timer.schedule(task, 1000);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Writes the full image to ECG_FILEPATH + numberCode + ".png", where PNG ignores the quality
	 * 100. It then stores that path and the current time on the result and inserts the result into
	 * the database. A file that cannot be opened is logged and nothing is saved; close errors are
	 * only logged.
	 */
	public void saveToFile() {
		Bitmap b = ecgBitmap.getAllBitmap();
		FileOutputStream fos = null;
		File f = null;
		f = new File(StringUtils.ECG_FILEPATH + result.getNumberCode() + ".png");
		try {
			// createNewFile only returns false when the file already exists. The stream then
			// overwrites it, so one number code always maps to one image.
			f.createNewFile();
			fos = new FileOutputStream(f);
		} catch (Exception e) {
			Log.e("", "", e);
			return;
		}
		b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Log.e("", "", e);
		}
		result.setImgPath(StringUtils.ECG_FILEPATH + result.getNumberCode()
				+ ".png");
		result.setUpdateDate(System.currentTimeMillis());
		UtilConstants.db.insertAnalysisResultEntity(result);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.result, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		// The three popup buttons dismiss popupWindow first; openMenuView has set that field
		// before they can be clicked. The share case falls into default, which only breaks.
		switch (view.getId()) {
		case R.id.btn_any:
			openMenuView();
			break;
		case R.id.btn_upload:
			popupWindow.dismiss();
			openDialog();
			break;
		case R.id.btn_find_doctor:
			popupWindow.dismiss();
			openWirteRemark();
			break;
		case R.id.btn_share:
			popupWindow.dismiss();
			// Shares the image at result.getImgPath(), which saveToFile sets, so sharing needs a
			// saved result.
			shareService.setShareMedia(new UMImage(view.getContext(),
					result.getImgPath()));
			shareService.openShare((Activity) view.getContext(), false);
		default:
			break;
		}
	}

	public void openDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认上传结果到云端");
		builder.setTitle("确认上传");
		// Confirming goes to CopyResultUploadConfirmListener, and the negative button goes to
		// DismissDialogListener.
		builder.setPositiveButton("好", new CopyResultUploadConfirmListener(this));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.create().show();
	}

	public void openWirteRemark() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.write_remak_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		EditText remarkInput = (EditText) view.findViewById(R.id.et_remark);
		ImageButton closeButton = (ImageButton) view.findViewById(R.id.btn_close);
		ImageButton uploadButton = (ImageButton) view.findViewById(R.id.btn_upload);
		// UploadRemarkListener receives the remark field and the dialog; the close button's
		// listener receives only the dialog.
		uploadButton.setOnClickListener(new UploadRemarkListener(this, remarkInput, dialog));
		closeButton.setOnClickListener(new CopyResultDismissListener(this, dialog));
		dialog.show();
	}

	public void openMenuView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.rs_option_menu, null);
		// Each press of btn_any builds a new popup and replaces the field. This activity handles
		// all three of its buttons.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(menuButton);
		ImageButton shareButton = (ImageButton) view
				.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		ImageButton fButton = (ImageButton) view
				.findViewById(R.id.btn_find_doctor);
		ImageButton uButton = (ImageButton) view.findViewById(R.id.btn_upload);
		fButton.setOnClickListener(this);
		uButton.setOnClickListener(this);

	}

	/**
	 * The progress dialog is shown before the UploadThread starts. The upload flag and the remark
	 * are passed to the thread unchanged.
	 */
	public void uploadFile(int upload, String remark) {
		progressDialog = ProgressDialog.show(CopyOfResultActivity.this, "",
				"正在上传,请稍候...");
		UploadThread t = new UploadThread(this, remark, upload);
		t.start();
	}
}
