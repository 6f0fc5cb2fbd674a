/*
 * Home menu with three image tiles, each wired to its own click listener class. onCreate also
 * registers the share platforms with the social SDK and starts a version check thread. Pressing
 * back shows an exit confirmation dialog instead of closing the screen directly.
 */
package com.meldafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageView;

import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class MainActivity extends Activity {
	ImageView pinkImage,greenImage,orangeImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		pinkImage = (ImageView)findViewById(R.id.pink);
		greenImage = (ImageView)findViewById(R.id.green);
		orangeImage = (ImageView)findViewById(R.id.orange);
		pinkImage.setOnClickListener(new MainToRealTimeClickListener(this));
		greenImage.setOnClickListener(new MainToLocalStorageClickListener(this));		
		orangeImage.setOnClickListener(new MainToOtgStorageClickListener(this));
		// The share handlers are registered here on the main thread, and only then does the
		// version check start on its own thread.
		initUM();
		new MainVersionCheckThread(this).start();
	}
	
	/**
	 * 初始化分享
	 */
	public void initUM(){
    	// 添加QQ支持
		new QZoneSsoHandler(this, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY").addToSocialSDK();
		// A second QQ handler, registered alongside the QZone one with the same id and key.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		// 添加邮箱
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

		// 添加微信
		UMWXHandler wxHandler = new UMWXHandler(this,
				"YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				"YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		// Both WeChat handlers use the same id and secret; only this one is set to the circle, so
		// the two are registered as separate targets.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * 监听按键，判断是否退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation; every other key goes on to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			// Returning true consumes the key, so the default back handling never finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The positive and negative buttons use separate listener classes that each receive this
	 * activity.
	 */
	private void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getText(R.string.remind))
				.setMessage(getText(R.string.sureexit))
				.setPositiveButton(getText(R.string.sure), new ExitConfirmListener(this))
				.setNegativeButton(getText(R.string.cancle), new MainDialogClickListener(this))
				.create().show();
	}
	
}
