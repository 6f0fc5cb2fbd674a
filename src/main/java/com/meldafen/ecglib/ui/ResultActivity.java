/*
 * Draws the intent's samples once the drawing surface exists. The button uploads the .ecg file on
 * a background thread. A reply with RepCode "0" is turned, on the main thread, into an
 * EcgAnalyzeResponse and an AnalysisResultEntity, which are combined with the chart bitmap into a
 * larger report image, saved as PNG and returned through setResult. A failed upload or a failed
 * write shows a toast and keeps the screen open for another try.
 */
package com.meldafen.ecglib.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldafen.R;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.ecglib.model.EcgAnalyzeResponse;
import com.meldafen.ecglib.model.EcgData;
import com.meldafen.ecglib.model.InstitBean;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.entity.AnalysisResultEntity;
import com.meldafen.utils.DeviceUtil;
import com.meldafen.utils.HttpUtil;
import com.meldafen.utils.UpLoadFile;
import com.meldafen.widget.ECGDynamicViewImg;
import com.meldafen.widget.EcgBitmap;

import org.json.JSONObject;

import java.io.FileOutputStream;

/**
 * 心电结果: shows the ECG of "ecgData", sends "fileCode".ecg to the analysis server, writes the report
 * image ECG_FILEPATH + fileCode + ".png" and returns it with the analysis to the caller.
 */
public class ResultActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private ECGDynamicViewImg ecgView;
    private ProgressDialog progressDialog;
    private String fileCode;
    private String collectTime;
    private InstitBean institBean;
    private EcgData ecgData;
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ecg_result);
        fileCode = getIntent().getStringExtra("fileCode");
        collectTime = getIntent().getStringExtra("collectTime");
        institBean = (InstitBean) getIntent().getSerializableExtra("institBean");
        ecgData = (EcgData) getIntent().getSerializableExtra("ecgData");
        // Without the extra the device type is EL_194, which takes the multi-lead path everywhere
        // below; only EL_191 uses the single-lead data.
        deviceType = getIntent().getIntExtra("DEVICE_TYPE", UtilConstants.EL_194);

        ecgView = (ECGDynamicViewImg) findViewById(R.id.ecg_view);
        if (deviceType != UtilConstants.EL_191) {
            // 8 leads, one row each
            ViewGroup.LayoutParams lParams = ecgView.getLayoutParams();
            // 944 is in pixels, not dp, so this height does not scale with screen density.
            lParams.height = 944;
            ecgView.setLayoutParams(lParams);
        }
        // added after the view's own callback, so its canvas exists when the data is drawn
        ecgView.getHolder().addCallback(this);
        findViewById(R.id.btn_analysis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (deviceType != UtilConstants.EL_191) {
            // The sample count comes from lead 0 and is used for every lead.
            ecgView.DrawNewData(ecgData.getDatas(), ecgData.getDatas()[0].length);
        } else {
            ecgView.DrawNewData_191(ecgData.getSignData(), ecgData.getSignData().length);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void analyse() {
        // Shown before the thread starts and dismissed only in the main-thread runnable, so every
        // path through run, success or exception, closes it.
        progressDialog = ProgressDialog.show(this, "", "正在分析...");
        new Thread() {
            @Override
            public void run() {
                // Stays null unless the reply parses and its RepCode is "0"; null is the only
                // failure signal handed to the main thread.
                JSONObject json = null;
                try {
                    // the account the program logged in with, as the analysis server knows it
                    String result = UpLoadFile.upload(UtilConstants.uName, HttpUtil.Sha256(UtilConstants.uPwd),
                            DeviceUtil.getIMEI(ResultActivity.this), EcgFile.ECG_FILEPATH + fileCode + ".ecg");
                    JSONObject obj = new JSONObject(result);
                    if ("0".equals(obj.optString("RepCode"))) {
                        json = obj;
                    }
                } catch (Exception e) {
                    Log.e("", "", e);
                }
                // Copied into a final local because json is reassigned above, and the anonymous
                // Runnable can capture only final or effectively final variables.
                final JSONObject analysis = json;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (analysis == null) {
                            Toast.makeText(ResultActivity.this, "分析失败!", Toast.LENGTH_LONG).show();
                        } else {
                            // save touches views and the activity result, so it runs here on the
                            // main thread, not on the upload thread.
                            save(analysis);
                        }
                    }
                });
            }
        }.start();
    }

    private void save(JSONObject obj) {
        // Gson fills the response from the same reply by matching keys to field names. The entity
        // below is filled by hand with the values the report shows.
        EcgAnalyzeResponse response = new Gson().fromJson(obj.toString(), EcgAnalyzeResponse.class);
        AnalysisResultEntity entity = new AnalysisResultEntity();
        entity.setHeartRate(obj.optString("HeartRate"));
        entity.setPwaveT(obj.optString("PwaveT"));
        entity.setqRSwaveT(obj.optString("QRSwaveT"));
        entity.setPwaveAxis(obj.optString("PwaveAxis"));
        entity.setTwaveAxis(obj.optString("TwaveAxis"));
        entity.setpR(obj.optString("PR"));
        entity.setqT(obj.optString("QT"));
        entity.setqTc(obj.optString("QTc"));
        entity.setdGSResult(obj.optString("DGSResult"));
        entity.setName(institBean.getUserName());
        entity.setNumberCode(fileCode);
        // Sex 2 gives the female label and any other value the male one. Age becomes text, so 35
        // becomes "35".
        entity.setSex(institBean.getSex() == 2 ? "女" : "男");
        entity.setAge(institBean.getAge() + "");

        Bitmap chart = ecgView.toBitmap();
        EcgBitmap ecgBitmap = new EcgBitmap(this, chart, entity);
        // The report canvas is 200 px wider and 400 px taller than the chart: a 1000 x 600 chart
        // gives a 1200 x 1000 report.
        ecgBitmap.draw(chart.getWidth() + 200, chart.getHeight() + 200 * 2);
        // The report uses the same folder and file code as the uploaded .ecg file, so it replaces
        // an earlier report for this recording.
        String reportPath = EcgFile.ECG_FILEPATH + fileCode + ".png";
        try {
            FileOutputStream outputStream = new FileOutputStream(reportPath);
            ecgBitmap.getAllBitmap().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            Log.e("", "", e);
            Toast.makeText(this, "保存失败!", Toast.LENGTH_LONG).show();
            // Returning here skips setResult and finish, so the screen stays open for a retry.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ReportPath", reportPath);
        intent.putExtra("result", response);
        intent.putExtra("institBean", institBean);
        intent.putExtra("fileCode", fileCode);
        intent.putExtra("collectTime", collectTime);
        setResult(RESULT_OK, intent);
        finish();
    }
}
