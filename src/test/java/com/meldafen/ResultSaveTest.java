/*
 * Drives ResultActivity end to end under Robolectric. showResult builds an eight-lead record,
 * starts the activity with it, brings up the chart's surface and waits for the chart bitmap; the
 * test then clicks the analysis button twice. The first run, with no login fields set, checks the
 * saved .ecg file's size, first frame and date bytes, the chart PNG and the LoginActivity request.
 * Only after that does the test set the static login fields in UtilConstants and expect
 * AnalysisActivity, so the two parts must stay in this order.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.meldafen.constants.UtilConstants;
import com.meldafen.entity.DataBean;
import com.meldafen.utils.ByteHelp;
import com.meldafen.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** ResultActivity's analysis button saves the record and its chart, then login or analysis. */
@RunWith(RobolectricTestRunner.class)
public class ResultSaveTest {

    /**
     * Returns a resumed ResultActivity whose chart has had up to 5 s to be drawn; each call starts
     * a fresh activity with a fresh record.
     */
    static ResultActivity showResult() throws InterruptedException {
        DataBean bean = new DataBean();
        // Eight rows of 2512 samples each; the saved file is checked below for 2500 frames of
        // them.
        bean.datas = new short[8][2512];
        for (int n = 0; n < 2512; n++) {
            for (int lead = 0; lead < 8; lead++) {
                // A sine of amplitude 150 with a period of 208 samples, shifted by the lead index,
                // so at n = 0 row lead holds exactly lead (row 6 holds 6); the first-frame check
                // depends on this.
                bean.datas[lead][n] = (short) (150 * Math.sin(2 * Math.PI * n / 208.0) + lead);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        intent.putExtra("datas", bean);
        // setup() takes the activity through create, start and resume before the surface is faked.
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // the chart's surface comes up as the system would bring it (the chart is drawn after 1 s)
        activity.ecgView.layout(0, 0, 1564, 944);
        // Robolectric creates no real surface, so every callback the view registered on its fake
        // holder is called by hand; without it surfaceCreated never fires and chartBitmap stays
        // null.
        for (SurfaceHolder.Callback callback : shadowOf(activity.ecgView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(activity.ecgView.getHolder());
        }
        // Polls at most 100 times 50 ms, so 5 s in all; if the chart never appears the loop still
        // ends and the PNG check below fails.
        for (int i = 0; i < 100 && activity.chartBitmap == null; i++) {
            Thread.sleep(50);
        }
        // Runs whatever was posted to the main looper while the test slept.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void analysisSavesRecordThenAsksLoginOrAnalyses() throws Exception {
        // not logged in: the record and its chart are saved, then LoginActivity is asked for
        ResultActivity activity = showResult();
        activity.findViewById(R.id.analysis).performClick();
        // Without a login the activity starts LoginActivity for a result, so it is read from the
        // for-result queue.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The code extra names both the .ecg file and its _temp.png chart.
        String code = next.getStringExtra("code");
        File ecg = new File(StringUtils.ECG_FILEPATH + code + ".ecg");
        assertEquals(ecg.getAbsolutePath(), next.getStringExtra("fileName"));
        // 1536-byte header, then 2500 frames of four 2-byte samples
        assertEquals(1536 + 2500 * 4 * 2, ecg.length());
        // the file's channels are leads I, II, V2 and V5 (rows 0, 1, 6, 7): the first frame holds 0, 1, 6, 7
        byte[] saved = Files.readAllBytes(ecg.toPath());
        // Channels 0 and 1 map to rows 0 and 1, channels 2 and 3 to rows 6 and 7 through ch + 4;
        // each sample is two bytes at 1536 + 2·ch, joined by ByteHelp.ByteArrayToShort.
        for (int ch = 0; ch < 4; ch++) {
            assertEquals(ch < 2 ? ch : ch + 4, ByteHelp.ByteArrayToShort(saved[1536 + 2 * ch], saved[1537 + 2 * ch]));
        }
        // the header's record date (at 8): the year from 2005, the month from 1, the day of the month
        Calendar today = Calendar.getInstance();
        // Each date part is one byte: a year of 2005 + k is stored as k, and the zero-based
        // Calendar month is stored plus one.
        assertEquals(today.get(Calendar.YEAR) - 2005, saved[8]);
        assertEquals(today.get(Calendar.MONTH) + 1, saved[9]);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), saved[10]);
        assertTrue(new File(StringUtils.ECG_FILEPATH + code + "_temp.png").length() > 0);

        // logged in with auto-login: straight to AnalysisActivity
        UtilConstants.uName = "user01";
        UtilConstants.uPwd = "secret1";
        UtilConstants.isAutoLogin = "1";
        // A second activity with a new record and code; the static login fields set just above now
        // hold.
        activity = showResult();
        activity.findViewById(R.id.analysis).performClick();
        // With a stored login the activity starts AnalysisActivity directly, not for a result.
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnalysisActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("fileName")).exists());
        // The activity finishes itself after handing the file over.
        assertTrue(activity.isFinishing());
    }
}
