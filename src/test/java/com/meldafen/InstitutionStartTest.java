/*
 * Starts RealTimeActivity the way another app would, with an exported VIEW intent whose
 * "information" query parameter holds URL-encoded JSON, and checks that the JSON fills the static
 * UtilConstants.institBean. It then drives ResultActivity in that mode. The record goes to the
 * institution's FTP account on StubServer, and control returns to the caller's URL scheme. Finally
 * an unreachable FTP host must raise a failure toast. institBean is shared static state, so every
 * test must clear it afterwards.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.Button;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.DataBean;
import com.meldafen.entity.InstitBean;
import com.meldafen.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** RealTimeActivity started with ?information=<JSON> runs in institution mode. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionStartTest {

    @After
    public void personalModeAgain() {
        // Clearing the static bean keeps later tests in the same JVM from inheriting institution
        // mode.
        UtilConstants.institBean = null;
    }

    @Test
    public void informationUriEntersInstitutionMode() throws Exception {
        StubServer.ensureRunning();
        // The stub server must know these credentials before the activity sends the same values
        // from the JSON below.
        StubServer.registerInstitution("H001", "k3y", "h001ftp", "ftp-pw1");
        String information = "{\"UserID\":\"P-17\",\"UserAge\":52,\"UserName\":\"王芳\",\"UserSex\":0,"
                + "\"IsAnalysis\":0,\"mechanismNumber\":\"H001\",\"mechanismPassword\":\"k3y\","
                + "\"FtpUrl\":\"open.cardioservice.example\",\"FtpUser\":\"h001ftp\",\"FtpPwd\":\"ftp-pw1\","
                + "\"urlSchemes\":\"hisapp://ecg?\"}";
        Intent start = new Intent(Intent.ACTION_VIEW,
                Uri.parse("ecgapp://realtime?information=" + Uri.encode(information)));
        start.setClass(RuntimeEnvironment.getApplication(), RealTimeActivity.class);
        // another app may start it
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(start.getComponent(), 0).exported);
        // setup() drives create, start and resume, so the information parameter is parsed inside
        // the normal lifecycle before institBean is read.
        Robolectric.buildActivity(RealTimeActivity.class, start).setup();

        InstitBean instit = UtilConstants.institBean;
        assertEquals("P-17", instit.getUserID());
        assertEquals("王芳", instit.getUserName());
        assertEquals(52, instit.getUserAge());
        assertEquals("H001", instit.getMechanismNumber());
        assertEquals("k3y", instit.getMechanismPassword());

        // the record collected there goes to the institution's FTP and back to its app, not analysed here
        DataBean bean = new DataBean();
        // Eight leads of 2512 samples, the same shape RealTimeCaptureTest receives from a real
        // collection.
        bean.datas = new short[8][2512];
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("datas", bean))
                .setup().get();
        // The view needs a size before surfaceCreated, or there is nothing to draw into;
        // chartBitmap is then polled for up to 100 × 50 ms = 5 s.
        result.ecgView.layout(0, 0, 1564, 944);
        for (SurfaceHolder.Callback callback : shadowOf(result.ecgView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(result.ecgView.getHolder());
        }
        for (int i = 0; i < 100 && result.chartBitmap == null; i++) {
            Thread.sleep(50);
        }
        // Runs whatever the drawing thread posted back to the main thread before the button is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Button done = (Button) result.findViewById(R.id.analysis);
        assertEquals("完成", done.getText().toString());
        done.performClick();
        Uri back = shadowOf(result).getNextStartedActivity().getData();
        String ecg = back.getQueryParameter("ECGFile");
        assertTrue(back.toString().startsWith("hisapp://ecg?ECGFile="));
        assertTrue(new File(ecg).exists());
        assertEquals(StringUtils.ECG_FILEPATH + result.fileCode + "_temp.png", back.getQueryParameter("ECGImage"));
        assertTrue(result.isFinishing());
        // StubServer lists uploads as "name<TAB>length", so a match proves the whole file arrived;
        // polling lasts 200 × 25 ms = 5 s.
        String uploaded = new File(ecg).getName() + "\t" + new File(ecg).length();
        for (int i = 0; i < 200 && !StubServer.ftpFiles("h001ftp").contains(uploaded); i++) {
            Thread.sleep(25);
        }
        assertTrue(StubServer.ftpFiles("h001ftp").toString(), StubServer.ftpFiles("h001ftp").contains(uploaded));

        // the institution's FTP server can't be reached: the user is told
        instit.setFtpUrl("ftp.closed.example");
        ResultSaveTest.showResult().findViewById(R.id.analysis).performClick();
        // The failure toast is posted from the upload thread, so the looper is idled on every
        // pass, for at most 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && !"上传文件失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("上传文件失败", ShadowToast.getTextOfLatestToast());
    }
}
