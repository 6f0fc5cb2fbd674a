/*
 * Hosts the main screen: three tabs that open the cloud, local-report and settings screens, and a
 * tab bar that the user shows or hides by touching the screen or through broadcasts. On creation
 * it requests storage and location permissions and hands itself to a splash presenter as its
 * SplashView. initializeViews copies the stored user profile into the shared
 * UtilConstants.institBean and offers an update when a newer version code is stored.
 * onActivityResult saves a finished ECG analysis as a LocalEcg row and opens the report image. A
 * Handler message hides the tab bar five seconds after it appears, and a double back press ends
 * the whole process.
 */
package com.meldafen.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.rx.RxPermissions;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.SystemTool;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.model.EcgAnalyzeResponse;
import com.meldafen.ecglib.model.InstitBean;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.presenter.impl.SplashPresenterImpl;
import com.meldafen.service.UpdateService;
import com.meldafen.utils.Utils;
import com.meldafen.view.SplashView;

import java.io.File;

import rx.functions.Action1;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,SplashView {

    /**
     * Holds the popup built by showPopwindow; it stays null until that method runs.
     */
    PopupWindow window;
    /**
     * ACTION_ONTOUCH and ACTION_LOGIN are the only two actions the filter from
     * makeOnTouchIntentFilter accepts, so onTouchReceiver only ever sees these.
     */
    public static String ACTION_ONTOUCH = "com.zrq.ecg.onTouchEvent";
    public static String ACTION_LOGIN = "com.zrq.ecg.Longin";
    /**
     * ll_tab is the tab bar that touches and ACTION_ONTOUCH broadcasts toggle; handler message 1
     * hides it again.
     */
    View ll_tab;
    View rl_yun;
    View rl_local;
    View rl_me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ll_tab = findViewById(R.id.ll_tab);
        rl_yun = findViewById(R.id.rl_yun);
        rl_local = findViewById(R.id.rl_local);
        rl_me = findViewById(R.id.rl_me);
        rl_yun.setOnClickListener(this);
        rl_local.setOnClickListener(this);
        rl_me.setOnClickListener(this);
        // The callback gets a single Boolean for the three permissions together, and a false value
        // closes the activity.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (!aBoolean) {
                    finish();
                }
            }
        });
        // Passes this activity both as the Context and as the SplashView whose callbacks,
        // waitForAWhile and initializeViews, are implemented below.
        new SplashPresenterImpl(this, this).initialized();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 2 are ignored; any other code builds and saves a record, but
        // only when it comes back RESULT_OK with a data Intent.
        if (requestCode != 2) {
            if (resultCode == RESULT_OK && data != null) {
                String reportPath = data.getStringExtra("ReportPath");
                // The getters of response and institBean are called without null checks, so the
                // result and institBean extras must both be present.
                EcgAnalyzeResponse response = (EcgAnalyzeResponse) data.getSerializableExtra("result");

                InstitBean institBean = (InstitBean) data.getSerializableExtra("institBean");

                String fileCode = data.getStringExtra("fileCode");
                String collectTime = data.getStringExtra("collectTime");

                LocalEcg localEcg = new LocalEcg();
                localEcg.setDGSResult( response.getDGSResult());
                localEcg.setCollectTime(DateUtils.convertServerDate(collectTime));
                // Channel count depends on DEVICE_TYPE: EL_194 gives 4 channels, EL_198 gives 8,
                // and any other value gives 1.
                if (UtilConstants.DEVICE_TYPE == UtilConstants.EL_194) {
                    // EL_194 gives a 4-channel record.
                    localEcg.setChs(4);
                } else if (UtilConstants.DEVICE_TYPE == UtilConstants.EL_198) {
                    localEcg.setChs(8);
                } else {
                    localEcg.setChs(1);
                }
                localEcg.setFileName(fileCode);
                // A missing heart rate is stored as the string "0" rather than null.
                localEcg.setHeartRate(response.getHeartRate() == null ? "0" : response.getHeartRate());
                // A new record starts with state 0, isApply 0, fid "0" and an empty local file
                // code; the cloud side is tracked through setCloudFileCode.
                localEcg.setState(0);
                localEcg.setCloudFileCode(response.getFileCode());
                localEcg.setDevSn(Utils.getSn());
                localEcg.setIsApply(0);
                localEcg.setUserID(institBean.getUserID());
                localEcg.setPatientID(institBean.getFid());

                localEcg.setNormalECG(response.getNormalECG());
                localEcg.setFid("0");
                localEcg.setPatientName(institBean.getUserName());
                localEcg.setPatientSex("" + institBean.getSex());

                localEcg.setUserAge("" + institBean.getAge());
                // This second setFileName replaces the one above, so the stored name gets the
                // suffix, e.g. fileCode "A1" is saved as "A1.png".
                localEcg.setFileName(fileCode + ".png");
                File file = new File(reportPath);
                // The length is the report file's size in bytes as a string; File.length gives 0
                // when nothing exists at reportPath.
                localEcg.setLength("" + file.length());
                localEcg.setFileCode("");

                // The row is inserted before the viewer opens, so ViewImageActivity receives a
                // record that is already stored.
                LocalEcgDbHelper.getInstance(this).insert(localEcg);

                Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("localEcg", localEcg);
                intent.putExtra("ReportPath", reportPath);

                intent.setClass(this, ViewImageActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread and may
     * touch ll_tab; message 1 is the delayed hide.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    ll_tab.setVisibility(View.GONE);
                    ll_tab.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop_exit_anim));

                    break;
            }
        }
    };

    /**
     * Registered only between onResume and onPause, so broadcasts that arrive while the activity
     * is paused are not handled.
     */
    private final BroadcastReceiver onTouchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_ONTOUCH.equals(action)) {
                if (View.GONE == ll_tab.getVisibility()) {
                    ll_tab.setVisibility(View.VISIBLE);
                    ll_tab.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop_enter_anim));

                    // Queues the hide, so the bar disappears five seconds after it appears unless
                    // it is toggled off sooner.
                    handler.sendEmptyMessageDelayed(1, 5000);
                } else {
                    ll_tab.setVisibility(View.GONE);
                    ll_tab.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop_exit_anim));
                }
            } else if (ACTION_LOGIN.equals(action)) {
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                // Request code 103 is not 2, so a RESULT_OK reply that carries data goes through
                // the save path in onActivityResult.
                MainActivity.this.startActivityForResult(loginIntent, 103);
            }

        }

    };

    private static IntentFilter makeOnTouchIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ONTOUCH);
        intentFilter.addAction(ACTION_LOGIN);
        return intentFilter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each registration is matched by the unregister in onPause; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(onTouchReceiver, makeOnTouchIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(onTouchReceiver);
    }

    /**
     * The activity gets only touches that no view consumed; ACTION_DOWN toggles the tab bar the
     * same way the ACTION_ONTOUCH broadcast does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (View.GONE == ll_tab.getVisibility()) {
                    ll_tab.setVisibility(View.VISIBLE);
                    ll_tab.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop_enter_anim));

                    handler.sendEmptyMessageDelayed(1, 5000);
                } else {
                    ll_tab.setVisibility(View.GONE);
                    ll_tab.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop_exit_anim));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Move events are reported as consumed and do not toggle the bar; other actions
                // such as UP return false.
                return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_yun) {
            // The cloud and settings tabs both require the stored has_login flag, which defaults
            // to false, and open LoginActivity instead when it is not set.
            if (PreferenceHelper.readBoolean(EcgApplication.context(), "zrq_share.pref", "has_login", false)) {
                Intent intent = new Intent(MainActivity.this, CloudActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_me) {
            if (PreferenceHelper.readBoolean(EcgApplication.context(), "zrq_share.pref", "has_login", false)) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_local) {
            // Local reports open without a login check.
            Intent intent = new Intent(MainActivity.this, LocalReportActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 显示popupwindow
     */
    private void showPopwindow() {


        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.pop_tab, null);
        // Full-width popup whose height wraps the pop_tab layout; focus, background and animation
        // are all set before showAtLocation anchors it to the bottom of R.id.start.
        window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.Animation_Popup);
        //后两个时相对于要弹出的popwindow 你可以通过Gravity.CENTER，BOTTOM等设置 后面俩个是相对位移量
         window.showAtLocation(findViewById(R.id.start), Gravity.BOTTOM, 0, 0);


        //popwindow消失监听方法
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
     * the first press always only warns.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: a press at 10000 ms warns and stores 10000; a second press at 11500 (gap
            // 1500) exits, while one at 12500 (gap 2500) warns again.
            if (secondTime - firstTime > 2000) { //如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime
            } else {//两次按键小于2秒时，退出应用
                // Exit sends the task back, finishes, then kills this process, so nothing after
                // these calls runs.
                moveTaskToBack(false);
                this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        } else {
            // Keys other than back are passed to the superclass's onKeyUp handler, and its return
            // value becomes the result.
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    private void update() {

        // The APK path must already be stored under key_apk_path; an empty value only shows the
        // failure toast.
        String apkPath = PreferenceHelper.readString(this, "zrq_share.pref", "key_apk_path", "");

        if (!StringUtils.isEmpty(apkPath)) {
            UpdateService.startActionUpdate(this, apkPath);
        } else {
            Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void waitForAWhile() {

    }

    @Override
    public void initializeViews(String verName, String appCopyright) {

        // Fills the shared institBean from saved preferences, with gender defaulting to 1, patient
        // id to "0" and age computed from the stored birthday.
        UtilConstants.institBean.setUserName(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "user_name", ""));
        UtilConstants.institBean.setSex(PreferenceHelper.readInt(EcgApplication.context(), "zrq_share.pref", "user_gender", 1));
        UtilConstants.institBean.setAge(DateUtils.getAge(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "user_birthday", "")));
        UtilConstants.institBean.setFid(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "patientId", "0"));
        UtilConstants.institBean.setUserID(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "userId", ""));

        // With no stored version the default is 0x17 (23), so the dialog appears only when the
        // installed version code is below 23.
        int systemVersion = PreferenceHelper.readInt(this, "zrq_share.pref", "key_apk_version", 0x17);
        final int isForceUpdate = PreferenceHelper.readInt(this, "zrq_share.pref", "key_isForceUpdate", 1);
        int appVersionCode = SystemTool.getAppVersionCode(this);

        if (systemVersion > appVersionCode) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("好朋友心电图有新版本，是否更新 。")
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // With isForceUpdate equal to 1, which is also the default, declining
                            // the update ends the process.
                            if (isForceUpdate == 1) {
                                System.exit(1);
                            }
                        }

                    }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Accepting starts the update first and then, under a forced update, still
                    // ends the process.
                    update();
                    if (isForceUpdate == 1) {
                        System.exit(1);
                    }
                }
            }).show();
        }
    }
}
