/*
 * Checks the start-time update prompt and its download. The test offers version 99 on the stub
 * server, starts MainActivity, polls the window manager's views until an AlarmDialogLayout
 * appears, checks its texts, clicks the first button, then compares the downloaded APK byte for
 * byte with what the server serves. The @After method restores the server's version even when an
 * assertion fails, because later tests share that server.
 */
package com.meldafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldafen.version.AlarmDialogLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A newer version on the update server is offered at start; its download button fetches the APK. */
@RunWith(RobolectricTestRunner.class)
public class VersionPromptTest {

    /**
     * Reads the stream to its end in 4 KB chunks and closes it.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Runs after every test, failed or not, so no later test is offered version 99.
     */
    @After
    public void noNewerVersion() {
        StubServer.resetVersion();
    }

    @Test
    public void newerVersionPromptsAndDownloads() throws Exception {
        StubServer.ensureRunning();
        // Code 99 is expected to be above the app's own version code; the returned APK name is
        // used to fetch the same file later.
        String apkName = StubServer.offerVersion(99, "9.9");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();

        // the check runs in the background, the prompt floats over the screen
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        AlarmDialogLayout prompt = null;
        // At most 200 rounds of 25 ms, so about 5 s; each round runs the main looper so the
        // background check's result can reach the screen.
        for (int i = 0; i < 200 && prompt == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            // The prompt is added straight to the window manager rather than through a Dialog, so
            // it is found among the shadow's views.
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
                if (view instanceof AlarmDialogLayout) {
                    prompt = (AlarmDialogLayout) view;
                }
            }
        }
        assertNotNull(prompt);
        // The prompt text must name the offered version "9.9".
        assertTrue(((TextView) prompt.findViewById(R.id.dialog_info)).getText().toString().contains("9.9"));
        // a forced update: now, network settings or leave; no "later"
        assertEquals("立即更新", ((TextView) prompt.findViewById(R.id.dialog_btn_allow)).getText().toString());
        // The refusing button reads as leaving, as expected for a forced update.
        assertEquals("退出", ((TextView) prompt.findViewById(R.id.dialog_btn_refuse)).getText().toString());

        // "now" downloads the APK (the main looper is not run again: installing ends the process)
        prompt.findViewById(R.id.dialog_btn_allow).performClick();
        // The expected bytes come from the server directly, not from the app's download.
        byte[] served = read(new URL("http://www.ecg-update.example/ftproot/apk/" + apkName).openStream());
        // The app writes the APK under the ecg folder of external storage, with the version code
        // in its name.
        File apk = new File(Environment.getExternalStorageDirectory() + "/ecg/", "AspNetworkTester_99.apk");
        // Waits until the file is at least as long as the served APK, at most 5 s; the byte check
        // then catches a short or wrong file.
        for (int i = 0; i < 200 && apk.length() < served.length; i++) {
            Thread.sleep(25);
        }
        assertArrayEquals(served, read(new FileInputStream(apk)));
        // the task has posted its end (the install) to the main looper, which the test's end clears
        final CountDownLatch done = new CountDownLatch(1);
        // Runnables on AsyncTask's serial executor run one after another, so this one runs only
        // after everything queued before it there has finished; the latch proves that within 10 s.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
