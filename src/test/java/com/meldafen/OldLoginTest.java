/*
 * Drives the older LoginActivity against StubServer. It covers a too-short user name, a too-short
 * password and a wrong password. It then turns off remember-password, logs in successfully and
 * checks the stored preferences, the result code and the session code. A later record goes
 * straight to AnalysisActivity without another login.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meldafen.utils.SharePreferUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older version's login: length checks, ClientLogin, remember/auto-login flags kept. */
@RunWith(ApacheHttpTestRunner.class)
public class OldLoginTest {

    /**
     * Set by the test before login() is used, because login() reads views from it.
     */
    private LoginActivity activity;

    /**
     * Returns the toast text for one attempt; resetting first means null signals that no answer
     * has arrived yet, and polling lasts 200 × 25 ms = 5 s.
     */
    private String login(String name, String pwd) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.pwd)).setText(pwd);
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksLengthsLogsInAndKeepsFlags() throws Exception {
        StubServer.ensureRunning();
        // nanoTime modulo 100000000 adds up to eight digits, so reruns against the same server
        // seldom collide.
        String account = "olduser" + System.nanoTime() % 100000000;
        StubServer.registerAccount(account, "heart-2024");
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();

        // "abc" fails the name format and "12345" (five characters) fails the password length,
        // both before any server call; "wrong-pass" reaches the server and is rejected.
        assertEquals("用户名格式不正确!", login("abc", "heart-2024"));
        assertEquals("提示密码长度不正确!", login(account, "12345"));
        assertEquals("用户名或密码错误", login(account, "wrong-pass"));
        assertFalse(activity.isFinishing());

        // remember-password off, auto-login left on
        activity.findViewById(R.id.img_pwd).performClick();
        assertEquals("0", SharePreferUtil.getParamValue(activity, "isRbpwd"));
        assertEquals("登陆成功!", login(account, "heart-2024"));
        assertTrue(activity.isFinishing());
        // A successful login finishes with result code 1 and keeps the flags as set, isRbpwd "0"
        // and isAutoLogin "1".
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(account, SharePreferUtil.getUserName(activity));
        assertEquals("1", SharePreferUtil.getParamValue(activity, "isAutoLogin"));
        assertEquals("0", SharePreferUtil.getParamValue(activity, "isRbpwd"));
        // the session code the server gave
        assertTrue(SharePreferUtil.getParamValue(activity, "uCode").length() > 0);

        // the next record is analysed without asking for the login again
        ResultActivity result = ResultSaveTest.showResult();
        // Since the login is stored, the analysis button starts AnalysisActivity directly.
        result.findViewById(R.id.analysis).performClick();
        assertEquals(AnalysisActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
