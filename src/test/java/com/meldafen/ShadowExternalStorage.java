/*
 * Shadows Environment so the external storage directory is one temporary folder created on first
 * use and kept for the whole JVM. Robolectric's reset between tests empties that folder instead of
 * replacing it, so paths the app fixed in static fields stay valid.
 */
package com.meldafen;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test set-up (named in robolectric.properties): one external storage folder for the whole run, as
 * a device has, emptied between tests. The app keeps paths under it in static fields
 * (ECG_FILEPATH) set when their class first loads, while Robolectric's own folder changes with
 * every test.
 */
@Implements(Environment.class)
public class ShadowExternalStorage extends ShadowEnvironment {
    /**
     * Created once and never replaced; only its contents are cleared between tests.
     */
    private static File dir;

    @Implementation
    protected static File getExternalStorageDirectory() {
        // Lazy creation on the first call, not class loading, so a run that never asks for
        // external storage creates no folder.
        if (dir == null) {
            try {
                dir = Files.createTempDirectory("external-storage").toFile();
            } catch (IOException e) {
                // An IOException becomes unchecked because the shadowed method declares none.
                throw new IllegalStateException(e);
            }
        }
        return dir;
    }

    @Resetter
    public static void reset() {
        // Resets the parent shadow's state first, then clears the shared folder's contents,
        // keeping the folder itself.
        ShadowEnvironment.reset();
        if (dir != null) {
            empty(dir);
        }
    }

    /**
     * Depth-first delete: a folder's children are removed before the folder, because File.delete
     * fails on a non-empty folder; the top folder passed in is kept.
     */
    private static void empty(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, which ends the loop at
        // once.
        for (int i = 0; files != null && i < files.length; i++) {
            empty(files[i]);
            files[i].delete();
        }
    }
}
