/*
 * Shows one stored ECG image passed in as an analysis result, and offers a popup menu to share it,
 * upload it or ask a doctor about it. onCreate builds the image path from StringUtils.ECG_FILEPATH
 * plus the result's image path, and sharing reuses that same path. Upload goes through a
 * confirmation dialog. The doctor request goes through a remark dialog whose listeners receive
 * this activity. reqDoctor calls uploadFile with 2 as the next step when the result has no file
 * code, and otherwise starts the doctor request thread directly; both paths put a ProgressDialog
 * in the shared progressDialog field.
 */
package com.meldafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.utils.StringUtils;
import com.meldafen.widget.TouchImageView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

public class ImageViewActivity extends Activity implements View.OnClickListener {
	ImageButton leftButton,menuButton;
	TouchImageView imageView;
	AnalysisResultEntity result;
	String imagePath;
	/**
	 * Created anew on each menu open. The share, upload and doctor cases in onClick dismiss it,
	 * which works because those buttons exist only inside this popup, so it is always assigned by
	 * the time they are clicked.
	 */
	PopupWindow menuPopup;
	ProgressDialog progressDialog;
	String remark = "";
	
	/**
	 * Static, so every instance of this activity shares one share service and whatever media was
	 * last set on it.
	 */
	static final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);
		leftButton = (ImageButton) findViewById(R.id.ivTitleBtnLeft);
		leftButton.setOnClickListener(this);
		// The launching intent must carry an AnalysisResultEntity under "re"; without it result is
		// null and the next line throws.
		result = (AnalysisResultEntity) getIntent().getSerializableExtra("re");
		imagePath = StringUtils.ECG_FILEPATH+result.getImgPath();
		menuButton = (ImageButton)findViewById(R.id.btn_any);
		menuButton.setOnClickListener(this);
		imageView = (TouchImageView) findViewById(R.id.touchImageView);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// decodeFile returns null when the file is missing or cannot be decoded, which leaves the
		// view showing no image.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		imageView.setImageBitmap(bitmap);

	}
	
	/**
	 *打开菜单
	 */
	public void openMenuView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.rs_option_menu, null);
		menuPopup = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		menuPopup.setFocusable(true);
		menuPopup.showAsDropDown(menuButton);
	    ImageButton share = (ImageButton)view.findViewById(R.id.btn_share);
		share.setOnClickListener(this);
		ImageButton findDr = (ImageButton)view.findViewById(R.id.btn_find_doctor);
		ImageButton upload_ub = (ImageButton)view.findViewById(R.id.btn_upload);
		findDr.setOnClickListener(this);
		upload_ub.setOnClickListener(this);
	    // Queues message 8 on this activity's handler, to be delivered 5000 ms after the menu
	    // opens.
	    handler.sendEmptyMessageDelayed(8, 5000);

	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ivTitleBtnLeft:
			finish();
			break;
		case R.id.btn_any:
			openMenuView();
			break;
		case R.id.btn_share:
			menuPopup.dismiss();
		    // The popup was inflated with this activity as its context, so v.getContext() is this
		    // activity and the cast below holds.
		    UMImage urlImage = new UMImage(v.getContext(),imagePath);
		    shareService.setShareMedia(urlImage);
			shareService.openShare(((Activity)v.getContext()), false);
			break;
		case R.id.btn_upload:
			menuPopup.dismiss();
				openDialog();
			break;
		case R.id.btn_find_doctor:
			menuPopup.dismiss();
			openWirteRemark();
			break;
		}
	}
	/**
	 * 弹出对话框
	 */
	public void openDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认上传结果到云端");
		builder.setTitle("确认上传");
		builder.setPositiveButton("好", new UploadConfirmListener(this));
		builder.setNegativeButton("取消", new DialogDismissListener(this));
		builder.create().show();
	}
	
	/**
	 * 请求医生意见，备注 
	 */
	public void openWirteRemark(){
		LayoutInflater factroy=LayoutInflater.from(ImageViewActivity.this); 
        View view=factroy.inflate(R.layout.write_remak_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewActivity.this);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		// Setting the content after show replaces the builder's layout with a fresh copy of
		// write_remak_dialog, so the widgets must be looked up through the window, not through the
		// view inflated above.
		window.setContentView(R.layout.write_remak_dialog);
		// This local EditText shadows the remark field of the same name; the listener receives the
		// widget itself rather than its text.
		final EditText remark = (EditText)window.findViewById(R.id.et_remark);
		ImageButton close = (ImageButton)window.findViewById(R.id.btn_close);
		ImageButton btnUpload = (ImageButton)window.findViewById(R.id.btn_upload);
		btnUpload.setOnClickListener(new DoctorReqListener(this, remark, dialog));
		close.setOnClickListener(new DialogCancelListener(this, dialog));
		dialog.show();
	}
	/**
	 * 请求医生服务
	 */
    public void reqDoctor(){
    	// A null or empty file code sends the request through uploadFile first, with 2 passed on
    	// as the next step for the upload thread.
    	if(result.getFileCode()==null||"".equals(result.getFileCode())){
    		uploadFile(2);
    	}else{
    		progressDialog = ProgressDialog.show(this,"","正在提交给医生,请稍候...");   	
    	    new ApplyDrByEcgThread(this).start();
    	}
    }
    /**
     * 上传文件
     */
    public void uploadFile(int nextStep){
		progressDialog = ProgressDialog.show(this,"","正在上传文件,请稍候...");
	   	new UploadFileThread(this,nextStep).start();
	}	

	/**
	 * Built while the activity is constructed on the main thread, so the messages it receives are
	 * handled on that thread.
	 */
	Handler handler = new ImageViewHandler(this);

}
