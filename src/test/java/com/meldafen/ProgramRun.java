/*
 * Static helpers for tests that run the program as a whole. They start activities, type and tap,
 * and read the program's preferences. waitFor idles the main looper and polls a condition, since
 * worker threads post their results to it. The other waits, the login flow and nextStarted are
 * built on waitFor. launch() resolves the launcher activity from the manifest, and describe()
 * dumps a view tree as indented text.
 */
package com.meldafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Test helper: starts the program as the launcher does and waits on its worker threads. */
public final class ProgramRun {
    /**
     * Only static members, so no instances.
     */
    private ProgramRun() {
    }

    /** Runs the main looper until the condition holds (the app's io threads post back to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 passes of 50 ms, about 10 s; the looper is idled before each check so posted
        // results are already applied.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the next activity the program starts. */
    public static Intent nextStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous Callable hand its result out, as a captured local
        // must stay effectively final.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The application's shadow sees starts from any activity, and each call consumes
                // the intent it returns.
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits until a toast with this text is shown. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // showedToast matches any toast shown so far, not only the latest one.
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static final String PREF = "zrq_share.pref";
    private static int accounts;

    /** A new phone-number account name, unique in this run of the server stand-in. */
    public static String newAccount() {
        // "13" plus nine digits, eleven in all; millis 1123456789 gives 11234567890 mod 10^9 =
        // 234567890, so "13234567890", and the counter separates calls in the same millisecond.
        return "13" + String.format("%09d", (System.currentTimeMillis() * 10 + accounts++) % 1000000000L);
    }

    public static String pref(String key) {
        // Missing keys read as "".
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), PREF, key, "");
    }

    /** A user's tap: the click, then the main looper runs what it posted. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in through the program's login screen, as a user does before the logged-in screens. */
    public static void login(String account, String pwd) throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, pwd);
        click(login.findViewById(R.id.btn_login));
        // Finishing the login screen is taken as success; a login that never finishes ends in
        // waitFor's "timed out".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The manifest's MAIN/LAUNCHER activity, started as the launcher starts it. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the launch intent's component, so the test follows the
        // manifest rather than a fixed class.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launch).setup();
    }

    /** Lines "id class: text" for the views of a screen. */
    public static String describe(View v) {
        StringBuilder sb = new StringBuilder();
        describe(v, sb, "");
        return sb.toString();
    }

    private static void describe(View v, StringBuilder sb, String indent) {
        // The resource entry name plus a trailing space, or "" for a view without an id.
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()) + " ";
        String text = v instanceof TextView ? ": " + ((TextView) v).getText() : "";
        // Views with neither an id nor text are not printed, but their children are still visited
        // one indent deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            sb.append(indent).append(id).append(v.getClass().getSimpleName())
                    .append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), sb, indent + "  ");
            }
        }
    }
}
