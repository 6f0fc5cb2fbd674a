/*
 * Runs the ECG record flows through their activities against StubServer: the cloud list, the local
 * list, the report screen and the doctor-answer poller. setUp empties the LocalEcgDbHelper table
 * and creates EcgFile.ECG_FILEPATH. Each test logs in through LoginActivity and makes records with
 * localRecord, which writes a PNG into that folder and inserts its row. Helpers drive the toolbar
 * menu, the sort popup, the filter dialogs and the list rows. Every wait polls through waitFor,
 * which idles the main looper so posted work and callbacks run between checks.
 */
package com.meldafen.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldafen.R;
import com.meldafen.StubServer;
import com.meldafen.ecglib.utils.EcgFile;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.task.QueryDrEcgResultTask;
import com.meldafen.widget.ECGDynamicViewImg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The record jobs through their screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    private Context ctx;
    /**
     * setUp empties this shared table, so records left by earlier tests never enter the list
     * counts.
     */
    private LocalEcgDbHelper db;

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        ctx = RuntimeEnvironment.getApplication();
        // localRecord and EcgFile.create write straight into this folder, so it must exist first.
        new File(EcgFile.ECG_FILEPATH).mkdirs();
        db = LocalEcgDbHelper.getInstance(ctx);
        db.deleteAll();
    }

    /** List, filters, remark, delete and download of the cloud records. */
    @Test
    public void cloudRecords() throws Exception {
        login();
        // c1 dates from three days ago and c2 from one day ago, and both are uploaded so the cloud
        // list holds two. a is the row reloaded after the upload, so it carries the fid StubServer
        // assigned.
        LocalEcg a = upload(localRecord("c1.png", daysAgo(3), null));
        upload(localRecord("c2.png", daysAgo(1), null));
        // With c1's local PNG removed, the later row click has to fetch the report from the
        // server.
        new File(EcgFile.ECG_FILEPATH + "c1.png").delete();

        CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class).setup().get();
        final TextView info = (TextView) cloud.findViewById(R.id.tv_list_info);
        // The header gives the shown count over the total, here two of two.
        waitText(info, "当前显示2例/共2例");
        ListView lv = (ListView) cloud.findViewById(R.id.lv_cloud);

        // remark on the newest row (c2), then the server's remark filter finds it
        remark(cloud, row(lv, 0), "胸闷");
        waitToast("更新ECG记录成功");
        filterRemark(cloud, "胸闷");
        waitText(info, "当前显示1例/共2例");

        // The date filter for c1's day also shows one of two. The count alone would match the
        // remark filter's result, so the wait checks that the row is c1.
        filterDate(cloud, a.getCollectTime());
        // A final copy so the anonymous Callable can read the list.
        final ListView shown = lv;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "c1.png".equals(((com.meldafen.model.gbean.CloudEcg) shown.getAdapter().getItem(0)).getFileName());
            }
        });
        assertEquals("当前显示1例/共2例", info.getText().toString());

        // Popup entry 2 brings both rows back, as the header confirms.
        sort(cloud, 2);
        waitText(info, "当前显示2例/共2例");

        // a row click downloads the missing report and opens it
        lv.performItemClick(row(lv, 1), 1, 1);
        // waitStarted keeps draining started intents until one for ViewImageActivity appears,
        // since the download has to finish first.
        Intent view = waitStarted(cloud, ViewImageActivity.class);
        assertEquals("c1.png", ((LocalEcg) view.getSerializableExtra("localEcg")).getFileName());
        assertTrue(new File(EcgFile.ECG_FILEPATH + "c1.png").length() > 0);
        // The downloaded record is stored locally under the fid its upload got.
        assertEquals(a.getFid(), db.loadByEcgFileName("c1.png").getFid());

        // a second list still shows the newest row when the first deletes it
        CloudActivity other = Robolectric.buildActivity(CloudActivity.class).setup().get();
        waitText((TextView) other.findViewById(R.id.tv_list_info), "当前显示2例/共2例");
        // delete the newest row: the header drops at once, the server list too
        click(row(lv, 0), R.id.ll_delete);
        waitToast("删除ECG记录成功");
        assertEquals("当前显示1例/共1例", info.getText().toString());
        // the other list's download of it, its report gone here too, fails as a download does
        new File(EcgFile.ECG_FILEPATH + "c2.png").delete();
        ListView otherLv = (ListView) other.findViewById(R.id.lv_cloud);
        otherLv.performItemClick(row(otherLv, 0), 0, 0);
        waitToast("网络异常，请重试");
        // Sorting again reloads from the server, which now counts one record.
        sort(cloud, 1);
        waitText(info, "当前显示1例/共1例");
    }

    /** Local list, filters, remark, delete, view and re-analysis. */
    @Test
    public void localReports() throws Exception {
        login();
        // the app restarts: the start restores the account the analysis logs in with
        com.meldafen.ecglib.constant.UtilConstants.uName = null;
        com.meldafen.ecglib.constant.UtilConstants.uPwd = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        LocalEcg a = localRecord("l1.png", daysAgo(2), "复查");
        localRecord("l2.png", daysAgo(0), null);
        // Only l2 gets a .ecg wave file, which is what gives its row the re-analysis entry checked
        // below.
        com.meldafen.utils.EcgFile.create(wave(), "l2.ecg");

        LocalReportActivity local = Robolectric.buildActivity(LocalReportActivity.class).setup().get();
        final TextView info = (TextView) local.findViewById(R.id.tv_list_info);
        waitText(info, "当前显示2例/共2例");
        ListView lv = (ListView) local.findViewById(R.id.lv_local_report);

        filterRemark(local, "复查");
        waitText(info, "当前显示1例/共2例");
        // The date filter on l1's day also keeps one of two, and the item check confirms it is l1.
        filterDate(local, a.getCollectTime());
        waitText(info, "当前显示1例/共2例");
        assertEquals("l1.png", ((LocalEcg) lv.getAdapter().getItem(0)).getFileName());
        sort(local, 2);
        waitText(info, "当前显示2例/共2例");
        // l2 has no remark: its row does not keep the one l1 showed there
        assertEquals("l2.png", ((LocalEcg) lv.getAdapter().getItem(0)).getFileName());
        assertEquals("", ((TextView) row(lv, 0).findViewById(R.id.tv_remark)).getText().toString());
        sort(local, 1);
        waitText(info, "当前显示2例/共2例");

        // a click opens the report
        lv.performItemClick(row(lv, 1), 1, 1);
        Intent view = waitStarted(local, ViewImageActivity.class);
        // ReportPath is the full path of l1's PNG under ECG_FILEPATH.
        assertEquals(EcgFile.ECG_FILEPATH + "l1.png", view.getStringExtra("ReportPath"));

        remark(local, row(lv, 1), "心悸");
        // The remark is in the local table as soon as the result is received, with no wait as the
        // cloud remark needs.
        assertEquals("心悸", db.loadByEcgFileName("l1.png").getRemark());

        // re-analysis of l2, whose .ecg exists
        View anysis = row(lv, 0).findViewById(R.id.tv_anysis);
        assertEquals(View.VISIBLE, anysis.getVisibility());
        // its .ecg gone since the list showed it: a message, and no analysis of empty data
        File ecg = new File(EcgFile.ECG_FILEPATH + "l2.ecg"), moved = new File(EcgFile.ECG_FILEPATH + "l2.bak");
        // Moving the file away and back keeps the same wave for the successful attempt below.
        assertTrue(ecg.renameTo(moved));
        tap(anysis);
        assertEquals("读取文件出错了", ShadowToast.getTextOfLatestToast());
        // Drains every started activity and fails if any is ResultActivity, so the failed read
        // started no analysis.
        for (Intent i; (i = shadowOf(local).getNextStartedActivity()) != null; ) {
            assertNotEquals(com.meldafen.ecglib.ui.ResultActivity.class.getName(), i.getComponent().getClassName());
        }
        assertTrue(moved.renameTo(ecg));
        tap(anysis);
        // ResultActivity is started for a result, which lets its outcome be delivered to the list
        // below.
        ShadowActivity.IntentForResult req = shadowOf(local).getNextStartedActivityForResult();
        assertEquals(com.meldafen.ecglib.ui.ResultActivity.class.getName(), req.intent.getComponent().getClassName());
        final com.meldafen.ecglib.ui.ResultActivity result =
                Robolectric.buildActivity(com.meldafen.ecglib.ui.ResultActivity.class, req.intent).setup().get();
        ECGDynamicViewImg ecgView = (ECGDynamicViewImg) result.findViewById(R.id.ecg_view);
        // the chart's surface comes up as the system brings it: laid out, then created
        ecgView.layout(0, 0, ecgView.getLayoutParams().width, ecgView.getLayoutParams().height);
        // Both the chart and the activity are told the surface exists, the chart first.
        ecgView.surfaceCreated(ecgView.getHolder());
        result.surfaceCreated(ecgView.getHolder());
        // Deleting l2's PNG first means the size check below proves the analysis wrote a new
        // report.
        new File(EcgFile.ECG_FILEPATH + "l2.png").delete();
        tap(result.findViewById(R.id.btn_analysis));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result.isFinishing();
            }
        });
        // Handing ResultActivity's result code and intent to the list is what makes it store the
        // analysis read back next.
        shadowOf(local).receiveResult(req.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        LocalEcg analysed = db.loadByEcgFileName("l2.png");
        // 75 follows from wave(): R peaks every 200 samples at 250 Hz are 0.8 s apart, and 60 /
        // 0.8 = 75 beats per minute.
        assertEquals("75", analysed.getHeartRate());
        assertEquals("窦性心律", analysed.getDGSResult());
        assertTrue(new File(EcgFile.ECG_FILEPATH + "l2.png").length() > 0);

        // delete l1: row and report go
        click(row(lv, 1), R.id.ll_delete);
        // Deletion is checked without a wait: the row, the table entry and the PNG are gone at
        // once.
        assertEquals(null, db.loadByEcgFileName("l1.png"));
        assertTrue(!new File(EcgFile.ECG_FILEPATH + "l1.png").exists());
        assertEquals("当前显示1例/共1例", info.getText().toString());
    }

    /** The report is shown, shared, uploaded and sent to a doctor. */
    @Test
    public void reportImage() throws Exception {
        login();
        LocalEcg rec = localRecord("v1.png", daysAgo(0), null);
        ViewImageActivity view = open(rec);
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.iv_show)).getDrawable());

        tap(view.findViewById(R.id.btn_share));
        // The share button starts a chooser wrapping an ACTION_SEND whose stream is the PNG's file
        // URI.
        Intent chooser = nextStarted(view);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("file://" + EcgFile.ECG_FILEPATH + "v1.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        tap(view.findViewById(R.id.btn_upload));
        waitToast("上传成功！");
        // localRecord stores fid "0", so any other value shows the upload got an id from
        // StubServer.
        String fid = db.loadByEcgFileName("v1.png").getFid();
        assertNotEquals("0", fid);

        // a record without an id is uploaded first, then sent to the doctor
        ViewImageActivity ask = open(localRecord("v2.png", daysAgo(0), null));
        // v2 still has fid "0", so the consult request first has to upload it.
        menu(ask, R.id.item_action);
        waitToast("咨询医生成功！");
        LocalEcg asked = db.loadByEcgFileName("v2.png");
        // State 1 follows a successful consult request.
        assertEquals(1, asked.getState());
        assertNotEquals("0", asked.getFid());
    }

    /** The doctor's answer is saved, stamped on the report and notified. */
    @Test
    public void doctorResultPoller() throws Exception {
        login();
        ViewImageActivity ask = open(localRecord("d1.png", daysAgo(0), null));
        menu(ask, R.id.item_action);
        waitToast("咨询医生成功！");
        LocalEcg asked = db.loadByEcgFileName("d1.png");
        File png = new File(EcgFile.ECG_FILEPATH + "d1.png");
        // Setting the modified time to 0 lets the check below tell whether the report file was
        // written again.
        png.setLastModified(0);

        StubServer.answerConsult(asked.getFid(), "窦性心律，未见明显异常");
        // The poller's run is called directly on the test thread, and its notification is then
        // awaited.
        new QueryDrEcgResultTask().run();
        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(nm).getAllNotifications().size() > 0;
            }
        });
        LocalEcg answered = db.loadByEcgFileName("d1.png");
        // State 2 once the answer has arrived, with the answer text saved on the record.
        assertEquals(2, answered.getState());
        assertEquals("窦性心律，未见明显异常", answered.getConsultResult());
        assertTrue(png.lastModified() > 0); // the answer was drawn into the report and saved
        // The notification has id 1, and its tap intent opens SplashActivity.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("医生结果通知", shadowOf(n).getContentTitle().toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // ---- helpers

    private String account;

    private void login() throws Exception {
        // The account is "139" followed by nanoTime mod 100000000, giving a new number per call.
        // The field keeps it for the rest of the test.
        account = "139" + (System.nanoTime() % 100000000L);
        StubServer.registerAccount(account, "123456");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        // The login screen finishing is the signal the wait uses that login went through.
        tap(login.findViewById(R.id.btn_login));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** A stored report with its PNG, as the capture saves one. */
    private LocalEcg localRecord(String name, Date collectTime, String remark) throws Exception {
        // A 400 × 1300 white bitmap saved as PNG, so a readable report image exists under the
        // name.
        Bitmap bmp = Bitmap.createBitmap(400, 1300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        FileOutputStream out = new FileOutputStream(EcgFile.ECG_FILEPATH + name);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        LocalEcg e = new LocalEcg();
        // fid "0" marks a record that was never uploaded, and the tests compare against it.
        e.setFid("0");
        e.setFileName(name);
        e.setCollectTime(collectTime);
        e.setRemark(remark);
        e.setChs(4);
        e.setHeartRate("72");
        e.setDGSResult("窦性心律");
        e.setIsApply(0);
        e.setState(0);
        // userId and patientId are read from zrq_share.pref, falling back to an empty string when
        // absent.
        e.setUserID(com.meldafen.core.utils.PreferenceHelper.readString(ctx, "zrq_share.pref", "userId", ""));
        e.setPatientID(com.meldafen.core.utils.PreferenceHelper.readString(ctx, "zrq_share.pref", "patientId", ""));
        db.insert(e);
        return e;
    }

    /**
     * The record reaches ViewImageActivity as the serializable extra localEcg.
     */
    private ViewImageActivity open(LocalEcg rec) {
        Intent i = new Intent(ctx, ViewImageActivity.class).putExtra("localEcg", rec);
        return Robolectric.buildActivity(ViewImageActivity.class, i).setup().get();
    }

    /** Uploads the record through its report screen. */
    private LocalEcg upload(LocalEcg rec) throws Exception {
        tap(open(rec).findViewById(R.id.btn_upload));
        waitToast("上传成功！");
        // Reloads from the table because the upload stores the server's fid there, not in rec.
        return db.loadByEcgFileName(rec.getFileName());
    }

    /**
     * For n = 3 this gives three calendar days back at 10 o'clock, keeping the current minutes and
     * seconds.
     */
    private static Date daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        c.set(Calendar.HOUR_OF_DAY, 10);
        return c.getTime();
    }

    /** Ten seconds at 250 Hz, four channels: a slow baseline with an R peak every 0.8 s (75 bpm). */
    private static short[][] wave() {
        // Eight rows are allocated but only the first four are written. Each row holds 2500
        // samples: ten seconds at 250 Hz.
        short[][] d = new short[8][2500];
        for (int n = 0; n < 2500; n++) {
            // k is the distance from sample 100 of each 200-sample cycle. While k is below 8, a
            // peak of 900 − 110k is added, from 900 at the centre down to 130 at k = 7. The peak
            // sits on a sine of amplitude 80 with a 600-sample period.
            int k = Math.abs(n % 200 - 100);
            double v = 80 * Math.sin(2 * Math.PI * n / 600.0) + (k < 8 ? 900 - 110 * k : 0);
            for (int ch = 0; ch < 4; ch++) d[ch][n] = (short) v;
        }
        return d;
    }

    /** A row's remark, typed into InputActivity and handed back to the list. */
    private static void remark(Activity list, View row, String text) {
        // The remark entry starts InputActivity for a result. The action item ends it, and its
        // result is handed to the list as the system would hand it back.
        click(row, R.id.ll_remark);
        ShadowActivity.IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
        InputActivity input = Robolectric.buildActivity(InputActivity.class, req.intent).setup().get();
        ((EditText) input.findViewById(R.id.et_big)).setText(text);
        menu(input, R.id.item_action);
        shadowOf(list).receiveResult(req.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    private void filterRemark(Activity list, String text) {
        // Popup entry 3 opens the remark dialog, whose first EditText takes the text.
        sort(list, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        tap(((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void filterDate(Activity list, Date date) {
        // Popup entry 0 opens the date dialog. Its DatePicker is set to the given day, with months
        // counted from 0 as in Calendar.
        sort(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The date dialog is cast to the framework AlertDialog, while the remark dialog is the
        // support-library one.
        tap(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks a choice of the toolbar's sort popup. */
    private void sort(Activity a, int position) {
        // The action item opens a popup whose content children are the choices in order.
        menu(a, R.id.item_action);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(position).performClick();
    }

    private static void menu(Activity a, int id) {
        Toolbar tb = (Toolbar) a.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item with that id was performed, which
        // fails the test.
        assertTrue(tb.getMenu().performIdentifierAction(id, 0));
    }

    private static View row(ListView lv, int pos) {
        // Measuring and laying out at 1080 × 4000 makes the ListView build its child views. The
        // position is then shifted by the first visible position to turn an adapter position into
        // a child index.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 4000);
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    private static void click(View row, int id) {
        tap(row.findViewById(id));
    }

    /** A click as a user makes it: after what is pending on the main thread (ButterKnife debounces). */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns false when no listener handled the click.
        assertTrue(v.performClick());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search in child order: the first match wins, and null comes back when
        // nothing matches.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits until the screen starts the given activity; returns its intent. */
    private static Intent waitStarted(final Activity a, final Class<?> type) throws Exception {
        final Intent[] got = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Intent i;
                // Every queued intent is taken off the queue and non-matching ones are dropped.
                // The last match is kept, and polling continues until one turns up.
                while ((i = shadowOf(a).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                        got[0] = i;
                    }
                }
                return got[0] != null;
            }
        });
        return got[0];
    }

    /** The activity the screen started last. */
    private static Intent nextStarted(Activity a) {
        Intent i, last = null;
        // Drains the queue and returns only the last intent, failing when nothing was started.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            last = i;
        }
        assertNotNull(last);
        return last;
    }

    private static void waitText(final TextView tv, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(tv.getText().toString());
            }
        });
    }

    /** Waits for the toast, then forgets it so that the next wait needs a new one. */
    private static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    private static void waitFor(Callable<Boolean> c) throws Exception {
        // The deadline is 20 seconds. Each round idles the main looper, checks the condition, then
        // sleeps 20 ms, and a timeout fails with the latest toast text.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
    }
}
