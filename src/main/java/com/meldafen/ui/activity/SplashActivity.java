package com.meldafen.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.presenter.Presenter;
import com.meldafen.presenter.impl.SplashPresenterImpl;
import com.meldafen.view.SplashView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Splash Page
 */
public class SplashActivity extends Activity implements SplashView {

    TextView splashVersionName;
    TextView splashCopyright;
    /**
     * This field is assigned in initViewsAndEvents.
     */
    private Presenter mSplashPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_splash);

        // Both views must be found before initViewsAndEvents, because the presenter it starts may
        // call initializeViews, which writes to them.
        splashVersionName = (TextView) findViewById(R.id.splash_version_name);
        splashCopyright = (TextView) findViewById(R.id.splash_copyright);

        initViewsAndEvents();
    }


    /**
     * Saves the bitmap as a PNG file in the ECG file folder.
     * @param bm bitmap to save
     * @throws Exception
     */
    public void saveToFile(Bitmap bm) throws Exception{
        // The path is the same on every call, and FileOutputStream truncates an existing file, so
        // each save replaces the previous "1.png". PNG is lossless, so the quality value 100 has
        // no effect.
        File f = new File(EcgFile.ECG_FILEPATH+"1.png");
        f.deleteOnExit();
        f.createNewFile();
        FileOutputStream fOut = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.PNG,100,fOut);
        fOut.flush();
        fOut.close();
    }

    protected void initViewsAndEvents() {
        mSplashPresenter = new SplashPresenterImpl(this, this); // Impl get Info
        mSplashPresenter.initialized();

    }

    @Override
    public void waitForAWhile() {
        waitIn();
    }


    @Override
    public void initializeViews(String versionName, String copyright) {
        splashVersionName.setText(versionName);
        splashCopyright.setText(copyright);

        // 获取用户信息
        UtilConstants.institBean.setUserName(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "user_name", ""));
        // Gender defaults to 1 and patientId to "0", the same patientId default SettingsActivity
        // uses.
        UtilConstants.institBean.setSex(PreferenceHelper.readInt(EcgApplication.context(), "zrq_share.pref", "user_gender", 1));
        UtilConstants.institBean.setAge(DateUtils.getAge(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "user_birthday", "")));
        UtilConstants.institBean.setFid(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "patientId", "0"));
        UtilConstants.institBean.setUserID(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "userId", ""));
        // These are static fields, so the values persist for the process lifetime, beyond this
        // activity.
        UtilConstants.uName = PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "uName", "");
        UtilConstants.uPwd = PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "uPwd", "");
    }


    public void waitIn() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The sleep runs on a background thread so the splash stays responsive. An
                    // interrupt only ends the wait early.
                    Thread.sleep(2000); // waiting for 2 sec
                } catch (InterruptedException e) {
                }

                // Back during the wait has finished the splash: the app is not reopened.
                if (!isFinishing()) {
                    readyGoThenKill(MainActivity.class); // go main menu
                }

            }
        }).start();
    }

    /**
     * 跳转到指定的Activity，并且释放当前Activity
     * @param clazz
     */
    protected void readyGoThenKill(Class<?> clazz) {
        // Finishing the splash takes it off the back stack, so pressing back from the main screen
        // does not return here.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }




}
