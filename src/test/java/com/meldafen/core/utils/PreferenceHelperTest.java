/*
 * Reads and writes keys of one preferences file through PreferenceHelper, checking the defaults
 * before any write, that each write replaces them, and that a second file name does not see the
 * first file's values.
 */
package com.meldafen.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Defaults the screens rely on before anything was stored: the token read without a default is
 * "" (it goes into request bodies that reject null), not logged in, and the update check's
 * version default; a written value replaces each.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    /**
     * The file name the app's screens use for these keys.
     */
    private static final String FILE = "zrq_share.pref";

    @Test
    public void unsetKeysReadAsTheirDefaultsUntilWritten() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The three-argument readString has no default parameter and must give "" for a missing
        // key, not null.
        assertEquals("", PreferenceHelper.readString(ctx, FILE, "token"));
        assertEquals("0", PreferenceHelper.readString(ctx, FILE, "patientId", "0"));
        assertFalse(PreferenceHelper.readBoolean(ctx, FILE, "has_login", false));
        assertEquals(23, PreferenceHelper.readInt(ctx, FILE, "key_apk_version", 23));

        // Overloads of write store a String, a boolean and an int, each read back below with the
        // matching reader.
        PreferenceHelper.write(ctx, FILE, "token", "t-1");
        PreferenceHelper.write(ctx, FILE, "has_login", true);
        PreferenceHelper.write(ctx, FILE, "key_apk_version", 30);
        assertEquals("t-1", PreferenceHelper.readString(ctx, FILE, "token"));
        assertTrue(PreferenceHelper.readBoolean(ctx, FILE, "has_login", false));
        assertEquals(30, PreferenceHelper.readInt(ctx, FILE, "key_apk_version", 23));
        // Another file keeps its own values.
        assertEquals("", PreferenceHelper.readString(ctx, "other.pref", "token"));
    }
}
