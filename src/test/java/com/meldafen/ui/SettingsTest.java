/*
 * Covers the settings and about screens against StubServer. The settings test plants files in two
 * save folders, then checks the account, member count and cache size shown. It also checks that
 * each toggle writes its preference, that clearing the cache deletes both files, and that the
 * account row and quit lead to the editor and the login screen. The about test has StubServer
 * offer version 40 and runs the splash so the offer is stored. It then accepts the update dialog,
 * runs UpdateService by hand and follows its install intent to the downloaded APK.
 */
package com.meldafen.ui;

import static com.meldafen.ProgramRun.click;
import static com.meldafen.ProgramRun.nextStarted;
import static com.meldafen.ProgramRun.text;
import static com.meldafen.ProgramRun.waitFor;
import static com.meldafen.ProgramRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonParser;
import com.meldafen.ProgramRun;
import com.meldafen.R;
import com.meldafen.StubServer;
import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.service.UpdateService;
import com.meldafen.ui.activity.AboutActivity;
import com.meldafen.ui.activity.FunctionActivity;
import com.meldafen.ui.activity.LoginActivity;
import com.meldafen.ui.activity.SettingsActivity;
import com.meldafen.ui.activity.UserInfoManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Settings, about with the version check and the update download. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without the reset, StubServer's offered version would survive into later tests and bring up
     * the update dialog there.
     */
    @After
    public void offerNoNewerVersion() {
        StubServer.resetVersion();
    }

    @Before
    public void setUp() {
        StubServer.ensureRunning();
    }

    /**
     * Writes a file of the given size, all zero bytes, as f.bin in the named save folder,
     * replacing any earlier one.
     */
    private static File fileOf(String folder, int bytes) throws Exception {
        File f = new File(FileUtils.getSaveFolder(folder), "f.bin");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    /**
     * A missing key reads as false, so a true here means the screen wrote the key.
     */
    private boolean pref(String key) {
        return PreferenceHelper.readBoolean(app, ProgramRun.PREF, key, false);
    }

    @Test
    public void settingsShowAccountMembersCacheSaveTogglesClearCacheAndQuit() throws Exception {
        String account = ProgramRun.newAccount();
        String patientId = new JsonParser().parse(StubServer.registerAccount(account, "pw1")).getAsJsonObject().get("patientId").getAsString();
        ProgramRun.login(account, "pw1");
        // 1572864 bytes is 1.5 × 1024 × 1024, which matches the 1.5MB expected below.
        File cache = fileOf("com.meldafen/cache", 1572864);
        File ecg = fileOf("com.meldafen/ecgdata", 10);

        SettingsActivity settings = ProgramRun.start(SettingsActivity.class, null);
        assertEquals(account, text(settings, R.id.tv_account));
        assertEquals("1个", text(settings, R.id.tv_family_member));
        assertEquals("1.5MB", text(settings, R.id.tv_cache));

        click(settings.findViewById(R.id.tbtn_wifi_favor));
        click(settings.findViewById(R.id.tbtn_ble));
        click(settings.findViewById(R.id.tbtn_sendSn));
        // Each toggle is clicked once, and all three keys must then read true.
        assertTrue(pref("just_wifi_upload") && pref("search_ble_type") && pref("auto_getSn"));

        click(settings.findViewById(R.id.rl_remove_cache));
        waitForToast("清空缓存成功");
        assertEquals("0M", text(settings, R.id.tv_cache));
        assertFalse(cache.exists() || ecg.exists());

        click(settings.findViewById(R.id.rl_accout));
        Intent edit = nextStarted();
        assertEquals(UserInfoManageActivity.class.getName(), edit.getComponent().getClassName());
        // The account row opens the editor on the account holder, whose fid is the registration's
        // patientId (read as a string above, hence the parse).
        assertEquals(Integer.parseInt(patientId), edit.getIntExtra("fid", 0));

        click(settings.findViewById(R.id.rl_quit));
        assertFalse(pref("has_login"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionIntroductionAndDownloadsTheOfferedUpdate() throws Exception {
        AboutActivity about = ProgramRun.start(AboutActivity.class, null);
        assertEquals("好朋友心电图2.3", text(about, R.id.tv_app_info));
        click(about.findViewById(R.id.rl_introduce));
        assertEquals(FunctionActivity.class.getName(), nextStarted().getComponent().getClassName());

        String apk = StubServer.offerVersion(40, "4.0");
        ProgramRun.launch();
        // The splash started by launch stores the offer in the background. The version check below
        // can only offer the update once 40 is stored.
        waitFor(() -> PreferenceHelper.readInt(app, ProgramRun.PREF, "key_apk_version", 0) == 40);
        click(about.findViewById(R.id.rl_check_version));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records the started service, so the service is built here and given one
        // start command (flags 0, start id 1) to do its download.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        final File downloaded = new File(FileUtils.getSaveFolder(UpdateService.APK_FOLDER), apk);
        Intent install = nextStarted();
        while (!Intent.ACTION_VIEW.equals(install.getAction())) {
            install = nextStarted(); // the splash's start of the main screen may come first
        }
        // The install intent's data path must be the file saved in UpdateService.APK_FOLDER under
        // the name StubServer offered, and that file must not be empty.
        assertEquals(downloaded.getAbsolutePath(), install.getData().getPath());
        assertTrue(downloaded.length() > 0);
    }
}
