/*
 * Login screen that fills its fields from saved preferences and keeps two toggles, remember
 * password and auto login. Each toggle is written back as "1" or "0". The click listeners and
 * handler are separate classes that receive this activity, and saveRememberPwd and saveAutoLogin
 * persist the current toggle values.
 */
package com.meldafen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldafen.utils.SharePreferUtil;

public class LoginActivity extends Activity {
	
	EditText nameEdit,pwdEdit;
	Button loginButton;
	ImageView pwdImage,loginImage;
	ProgressDialog progressDialog;
	String userName, password;
	/**
	 * Both toggles start true, and onCreate turns them off only when the stored value is exactly
	 * "0", so a missing value counts as on.
	 */
	boolean rememberPwd = true;
	boolean autoLogin = true;
	View.OnClickListener clickListener = new LoginClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		nameEdit = (EditText)findViewById(R.id.name);
		pwdEdit = (EditText)findViewById(R.id.pwd);
		loginButton = (Button)findViewById(R.id.btn_login);
		pwdImage = (ImageView)findViewById(R.id.img_pwd);
		loginImage = (ImageView)findViewById(R.id.img_login);
		pwdImage.setOnClickListener(clickListener);
		loginImage.setOnClickListener(clickListener);
		
		nameEdit.setText(SharePreferUtil.getUserName(this));
		// The password is filled in only on an explicit "1"; a missing value leaves it blank even
		// though rememberPwd stays true.
		if("1".equals(SharePreferUtil.getParamValue(this, "isRbpwd"))){
			pwdEdit.setText(SharePreferUtil.getPassWord(this));
		}
		if("0".equals(SharePreferUtil.getParamValue(this, "isRbpwd"))){
			rememberPwd = false;
			pwdImage.setImageResource(R.drawable.pwd_btn_2);
		}
		if("0".equals(SharePreferUtil.getParamValue(this, "isAutoLogin"))){
			autoLogin = false;
			loginImage.setImageResource(R.drawable.login_btn_2);
		}		
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
	}
    /**
     * Stores rememberPwd as "1" or "0" under isRbpwd, the same key onCreate reads back on the next
     * launch.
     */
    final void saveRememberPwd(){
    	if(rememberPwd){
			SharePreferUtil.setParamValue(this, "isRbpwd", "1");			
		}else{
			SharePreferUtil.setParamValue(this, "isRbpwd", "0");
		}
    }
    /**
     * Same pattern for autoLogin under isAutoLogin, which the application class also reads into
     * UtilConstants at startup.
     */
    final void saveAutoLogin(){
    	if(autoLogin){
			SharePreferUtil.setParamValue(this, "isAutoLogin", "1");			
		}else{
			SharePreferUtil.setParamValue(this, "isAutoLogin", "0");
		}
    }
    Handler handler = new LoginHandler(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

}
