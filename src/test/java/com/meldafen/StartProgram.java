/*
 * Launches the program the way a launcher would and prints each screen's view tree. The stub
 * server must answer and the permissions must be granted before the splash starts; the next screen
 * is then built from whatever intent the splash left, so the test follows the program's own choice
 * of screen.
 */
package com.meldafen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program under Robolectric as a launcher would: the manifest's MAIN/LAUNCHER
 * activity, the splash, then the screen it leads to, whose views are printed.
 * Run: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        // Started first, because the screens may call the server as soon as they are created.
        StubServer.ensureRunning();
        // The user allows what the main screen asks for (storage, coarse location).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The splash is started through ProgramRun's launcher helper and its views are printed.
        Activity splash = ProgramRun.launch().get();
        System.out.println("== " + splash.getClass().getName());
        System.out.println(ProgramRun.describe(splash.getWindow().getDecorView()));
        // The intent the splash started; its component decides which activity is built next.
        Intent next = ProgramRun.nextStarted();
        // The class is loaded from the intent's component name, so whichever activity the splash
        // chose is set up with that same intent and its extras.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Marks the screen when it has already begun finishing during setup.
        System.out.println("== " + main.getClass().getName() + (main.isFinishing() ? " (finishing)" : ""));
        System.out.println(ProgramRun.describe(main.getWindow().getDecorView()));
    }
}
