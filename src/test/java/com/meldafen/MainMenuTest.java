/*
 * Opens the older MainActivity menu and checks its own layout without ll_tab. Each of the three
 * entries carries the right label and starts the right screen. Back shows an exit dialog that
 * cancels on negative and finishes the activity on positive.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older version's main menu opens its three screens; back asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void opensScreensAndAsksBeforeExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // the menu has a layout of its own, without the program's tab bar
        assertNull(activity.findViewById(R.id.ll_tab));

        // The three arrays run in parallel: index i pairs a button, the screen it opens and its
        // label.
        int[] buttons = {R.id.pink, R.id.green, R.id.orange};
        Class<?>[] screens = {RealTimeActivity.class, LocalStorageActivity.class, OtgStorageActivity.class};
        String[] words = {"采集", "本地存储", "OTG存储"};
        for (int i = 0; i < buttons.length; i++) {
            // The label is the second child of the button's parent.
            ViewGroup entry = (ViewGroup) activity.findViewById(buttons[i]).getParent();
            assertEquals(words[i], ((TextView) entry.getChildAt(1)).getText().toString());
            // getNextStartedActivity consumes the intent it returns, so each pass sees only its
            // own button's start.
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // back shows the exit dialog and leaves the menu open until it is confirmed
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full press, down then up, is sent before the looper runs the dialog's display.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        // Negative only dismisses, so the menu must still be open afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive is the only path shown here that finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
