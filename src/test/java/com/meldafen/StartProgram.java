package com.meldafen;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program under Robolectric as a launcher would: the manifest's MAIN/LAUNCHER
 * activity, the splash, then the screen it leads to, whose views are printed.
 * Run: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        StubServer.ensureRunning();
        Activity splash = ProgramRun.launch().get();
        System.out.println("== " + splash.getClass().getName());
        System.out.println(ProgramRun.describe(splash.getWindow().getDecorView()));
        Intent next = ProgramRun.nextStarted();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + main.getClass().getName());
        System.out.println(ProgramRun.describe(main.getWindow().getDecorView()));
    }
}
