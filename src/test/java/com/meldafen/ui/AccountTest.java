/*
 * Drives the account screens against the stub server with ProgramRun's helpers. Each test
 * registers or creates its own account, starts the screens in the order a user reaches them,
 * following started intents from one to the next, and then checks toasts, the stored session
 * preferences or the password the server now holds. waitFor and waitForToast cover replies that
 * arrive after a server call, while local field checks are asserted right after the click.
 */
package com.meldafen.ui;

import static com.meldafen.ProgramRun.click;
import static com.meldafen.ProgramRun.nextStarted;
import static com.meldafen.ProgramRun.pref;
import static com.meldafen.ProgramRun.type;
import static com.meldafen.ProgramRun.waitFor;
import static com.meldafen.ProgramRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldafen.ProgramRun;
import com.meldafen.R;
import com.meldafen.StubServer;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.ui.activity.ForgetPwdActivity;
import com.meldafen.ui.activity.LoginActivity;
import com.meldafen.ui.activity.ModifyPwdActivity;
import com.meldafen.ui.activity.PwdActivity;
import com.meldafen.ui.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, register, forgotten password, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own fresh account
     * name.
     */
    private final String account = ProgramRun.newAccount();

    @Before
    public void setUp() {
        // Every test talks to the server, so it is started or reused first.
        StubServer.ensureRunning();
    }

    /**
     * The server's JSON record for the account, used to compare with what the app stored.
     */
    private static JsonObject server(String account) {
        return new JsonParser().parse(StubServer.account(account)).getAsJsonObject();
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenStoresTheSession() throws Exception {
        StubServer.registerAccount(account, "pw1");
        final LoginActivity login = ProgramRun.start(LoginActivity.class, null);
        // Empty fields are refused at once, with no server call, so the toast can be read directly
        // after the click.
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, account);
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "wrong");
        click(login.findViewById(R.id.btn_login));
        // The wrong password is judged by the server, so its toast arrives later and is waited
        // for; the screen stays open.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_pwd, "pw1");
        click(login.findViewById(R.id.btn_login));
        // A correct login finishes the screen with RESULT_OK once the reply is handled.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        JsonObject s = server(account);
        assertTrue(PreferenceHelper.readBoolean(RuntimeEnvironment.getApplication(), ProgramRun.PREF, "has_login", false));
        // The session copies the server's patientId and userID, a non-empty token and the typed
        // account name into preferences.
        assertEquals(s.get("patientId").getAsString(), pref("patientId"));
        assertEquals(s.get("userID").getAsString(), pref("userId"));
        assertFalse(pref("token").isEmpty());
        assertEquals(account, pref("user_name"));
    }

    @Test
    public void registerFromLoginCreatesTheAccount() throws Exception {
        LoginActivity login = ProgramRun.start(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_register));
        Intent intent = nextStarted();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        final RegisterActivity register = ProgramRun.start(RegisterActivity.class, intent);
        type(register, R.id.et_account, account);
        type(register, R.id.et_pwd, "pw1");
        // Mismatched passwords are refused locally before any server call.
        type(register, R.id.et_pwd_again, "pw2");
        click(register.findViewById(R.id.btn_register));
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pwd_again, "pw1");
        click(register.findViewById(R.id.btn_register));
        // The screen closes only after the server accepted the registration.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pw1", server(account).get("password").getAsString());
        // The registered name is also kept under the account preference.
        assertEquals(account, pref("account"));
    }

    @Test
    public void forgottenPasswordCodeFromTheSmsThenNewPassword() throws Exception {
        StubServer.registerAccount(account, "pw1");
        LoginActivity login = ProgramRun.start(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_forget_pwd));
        Intent intent = nextStarted();
        ForgetPwdActivity forget = ProgramRun.start(ForgetPwdActivity.class, intent);
        type(forget, R.id.et_mobile, account);
        // The code request goes to the server, which keeps the code for smsCode to read back.
        click(forget.findViewById(R.id.btn_obtain_daynamic_pwd));
        waitForToast("动态密码已发送至您的手机，请输入动态密码进行验证");
        // The code the server recorded for this phone is typed just as a user would read it off
        // the phone.
        type(forget, R.id.et_dynamic_pwd, StubServer.smsCode(account));
        click(forget.findViewById(R.id.btn_apply));

        // An accepted code leads on to PwdActivity, where the new password is set.
        intent = nextStarted();
        assertEquals(PwdActivity.class.getName(), intent.getComponent().getClassName());
        final PwdActivity pwd = ProgramRun.start(PwdActivity.class, intent);
        type(pwd, R.id.et_newPwd, "pw2");
        type(pwd, R.id.et_pwd_again, "pw2");
        click(pwd.findViewById(R.id.btn_apply));
        waitFor(pwd::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The server now holds the new password.
        assertEquals("pw2", server(account).get("password").getAsString());
    }

    @Test
    public void changePasswordOfTheLoggedInAccount() throws Exception {
        StubServer.registerAccount(account, "pw1");
        // ModifyPwdActivity works on the logged-in account, so a session is set up first.
        ProgramRun.login(account, "pw1");
        final ModifyPwdActivity modify = ProgramRun.start(ModifyPwdActivity.class, null);
        type(modify, R.id.et_oldpwd, "pw1");
        type(modify, R.id.et_newPwd, "pw2");
        type(modify, R.id.et_pwd_again, "pw3");
        click(modify.findViewById(R.id.btn_apply));
        // The two new-password fields must match; the check happens before the server is asked.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_pwd_again, "pw2");
        click(modify.findViewById(R.id.btn_apply));
        waitFor(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server holds the new password once the screen has finished.
        assertEquals("pw2", server(account).get("password").getAsString());
    }
}
