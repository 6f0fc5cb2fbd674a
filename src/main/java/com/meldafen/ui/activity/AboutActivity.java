/*
 * Shows the About screen with the app name and version name, a link to the function introduction
 * and a manual update check. The check compares a stored version code with the installed one and,
 * if the stored code is newer, offers a download through UpdateService using a stored package
 * path.
 */
package com.meldafen.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.SystemTool;
import com.meldafen.service.UpdateService;
import com.meldafen.ui.base.BaseActivity;

public class AboutActivity extends BaseActivity {
	@Bind(R.id.tv_app_info)
	TextView tv_app_info;
	@OnClick(R.id.rl_introduce)
	void introduce(){
		readyGo(FunctionActivity.class);
	}

	@OnClick(R.id.rl_check_version)
	void checkＶersion(){
		// Missing keys fall back to 23 for the version code and 1 for the force flag, so with no
		// stored flag either button exits the process.
		int systemVersion = PreferenceHelper.readInt(EcgApplication.context(), "zrq_share.pref", "key_apk_version", 23);
		final int isForceUpdate = PreferenceHelper.readInt(this, "zrq_share.pref", "key_isForceUpdate", 1);
		// Only a strictly greater stored code counts as an update; an equal code shows the
		// up-to-date toast.
		if(systemVersion>SystemTool.getAppVersionCode(this)){
			new AlertDialog.Builder(this).setTitle("提示").setMessage("好朋友心电图有新版本，是否更新 。")
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if(isForceUpdate==1){
										System.exit(1);
									}
								}
							})
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									update();
									// With the force flag at 1 the process exits right after
									// update returns, whether the download started or the failure
									// toast was shown.
									if(isForceUpdate==1){
										System.exit(1);
									}
								}
							})
					.show();

		}else{
			showToast("当前版本是最新版本");
		}
	}
	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.aty_about;
	}

	@Override
	protected void initViewsAndEvents() {
		String name= SystemTool.getAppVersionName(this);
		tv_app_info.setText("好朋友心电图"+name);
		if(tvTitle!=null){
			tvTitle.setText("关于");
		}
	}

	/**
	 * 启动新版本安装包的下载更新
	 * */

	private void update() {
		// A missing path reads as empty, which shows the failure toast instead of starting the
		// download.
		String apkPath=PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "key_apk_path","");
		if (!StringUtils.isEmpty(apkPath)){
			UpdateService.startActionUpdate(EcgApplication.context(),apkPath);
		} else{
			showToast("更新失败");
		}
	}

}
