/*
 * Tests the start sequence and the main screen's tab bar. The first test empties the local member
 * table and the stored user name, has StubServer offer version 31, and launches the splash. After
 * the splash hands over to MainActivity, the test waits until the background sync has restored the
 * profile, the single family member and the version offer. It then opens the main screen, which
 * shows the update dialog. The second test checks that the cloud and settings tabs lead to login
 * until has_login is set, that touches and the touch broadcast toggle the bar, and that one back
 * press only warns.
 */
package com.meldafen.ui;

import static com.meldafen.ProgramRun.click;
import static com.meldafen.ProgramRun.nextStarted;
import static com.meldafen.ProgramRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldafen.ProgramRun;
import com.meldafen.R;
import com.meldafen.StubServer;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.model.dbhelper.MemberDbHelper;
import com.meldafen.model.gbean.Member;
import com.meldafen.ui.activity.CloudActivity;
import com.meldafen.ui.activity.LocalReportActivity;
import com.meldafen.ui.activity.LoginActivity;
import com.meldafen.ui.activity.MainActivity;
import com.meldafen.ui.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The start and splash sync, the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The reset keeps the offered version 31 from bringing up an update dialog in later tests.
     */
    @After
    public void offerNoNewerVersion() {
        StubServer.resetVersion();
    }

    @Before
    public void setUp() {
        StubServer.ensureRunning();
        // Granting these up front lets the splash and the main screen run with storage and
        // location access already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void startSyncsProfileFamilyAndVersionThenMain() throws Exception {
        final String account = ProgramRun.newAccount();
        JsonObject server = new JsonParser().parse(StubServer.registerAccount(account, "pw1")).getAsJsonObject();
        ProgramRun.login(account, "pw1");
        // With the member table and user name emptied, the checks below can only pass if the start
        // sync fills them again from StubServer.
        MemberDbHelper.getInstance(app).deleteAll();
        PreferenceHelper.write(app, ProgramRun.PREF, "user_name", "");
        String apk = StubServer.offerVersion(31, "3.1");

        Activity splash = ProgramRun.launch().get();
        assertEquals("2.3", text(splash, R.id.splash_version_name));
        assertEquals(app.getString(R.string.splash_copyright), text(splash, R.id.splash_copyright));
        // The hand-over to MainActivity is checked first. The sync results arrive in the
        // background and are awaited separately below.
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ProgramRun.waitFor(splash::isFinishing);

        // The loop polls until all three results have landed, whatever order they come in.
        ProgramRun.waitFor(() -> PreferenceHelper.readInt(app, ProgramRun.PREF, "key_apk_version", 0) == 31
                && MemberDbHelper.getInstance(app).loadAll().size() == 1 && !ProgramRun.pref("user_name").isEmpty());
        assertEquals(apk, ProgramRun.pref("key_apk_path"));
        assertEquals(account, ProgramRun.pref("user_name"));
        assertEquals(account, UtilConstants.institBean.getUserName());
        List<Member> members = MemberDbHelper.getInstance(app).loadAll();
        // The single stored member is the account holder, with the registration's patientId as its
        // fid.
        assertEquals(server.get("patientId").getAsInt(), members.get(0).getFid());
        assertEquals(account, members.get(0).getName());

        // The main screen is built from the very intent the splash started.
        Activity main = ProgramRun.start(MainActivity.class, next);
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tab).getVisibility());
        // the older menu's blocks are not on the program's main screen
        assertNull(main.findViewById(R.id.pink));
        // the newer version the splash stored is offered on the main screen
        assertEquals("好朋友心电图有新版本，是否更新 。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tabsAreLoginGatedTouchTogglesTheBarBackAsksAgain() throws Exception {
        // Nothing logs in here. The first clicks therefore expect the local tab to open directly
        // while the cloud and me tabs lead to the login screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        click(main.findViewById(R.id.rl_local));
        assertEquals(LocalReportActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.rl_yun));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.rl_me));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Writing has_login alone is enough for the same clicks to reach CloudActivity and
        // SettingsActivity, so the gate reads this preference on each click.
        PreferenceHelper.write(app, ProgramRun.PREF, "has_login", true);
        click(main.findViewById(R.id.rl_yun));
        assertEquals(CloudActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.rl_me));
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        View tab = main.findViewById(R.id.ll_tab);
        View window = main.getWindow().getDecorView();
        // Touches land at the centre of the window. The first ACTION_DOWN hides the bar and the
        // second shows it again.
        float x = window.getWidth() / 2f, y = window.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(View.GONE, tab.getVisibility());
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(View.VISIBLE, tab.getVisibility());
        // back from another screen, the touch broadcast toggles the bar once
        screen.pause().resume();
        app.sendBroadcast(new Intent(MainActivity.ACTION_ONTOUCH));
        // Idling the main looper delivers the broadcast before the bar is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tab.getVisibility());

        // One back press only shows the toast, and the activity stays open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
