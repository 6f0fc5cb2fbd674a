/*
 * Writes a 10 s sine recording and opens it in RealTimeActivity through the fileName and summinis
 * extras. It checks the playback controls and the hidden Bluetooth button. After 1.5 s the seek
 * bar must have advanced in whole 64 ms steps, with the time label matching.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldafen.utils.EcgFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An .ecg file played back in RealTimeActivity, its seek bar moving. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Test
    public void playsFileAndMovesSeekBar() throws Exception {
        // All eight channels get the same sine, amplitude 200 and period 208 samples.
        short[][] leads = new short[8][2500];
        for (int n = 0; n < 2500; n++) {
            for (int ch = 0; ch < 8; ch++) {
                leads[ch][n] = (short) (200 * Math.sin(2 * Math.PI * n / 208.0));
            }
        }
        String path = EcgFile.create(leads, "play.ecg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeActivity.class);
        intent.putExtra("fileName", path);
        intent.putExtra("summinis", 10);
        ActivityController<RealTimeActivity> controller = Robolectric.buildActivity(RealTimeActivity.class, intent).setup();
        RealTimeActivity activity = controller.get();

        assertEquals("00:10", ((TextView) activity.findViewById(R.id.tx_summinis)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_seekbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_ble).getVisibility());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // summinis 10 gives "00:10" and a seek bar counted in milliseconds, 10 × 1000 = 10000.
        assertEquals(10000, seekBar.getMax());

        // the player reads a 128-byte chunk every 40 ms, each moving the bar 64 ms on
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        int progress = seekBar.getProgress();
        // 1500 ms at 40 ms a chunk is about 37 chunks; at least 10 chunks (640 ms) must have
        // played, and progress stays a multiple of 64.
        assertTrue("progress " + progress, progress >= 64 * 10 && progress % 64 == 0);
        // "00:0" plus whole seconds is right only under 10 s, which holds because progress never
        // passes 10000 ms here.
        assertEquals("00:0" + progress / 1000,
                ((TextView) activity.findViewById(R.id.tx_currentime)).getText().toString());
        // Destroying the activity ends playback before the next test starts.
        controller.destroy();
    }
}
