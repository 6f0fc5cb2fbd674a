/*
 * Uses a fake EL-194 device to drive RealTimeActivity through scan, choose and connect, with live
 * drawing on a fake surface. A 10 s collection follows, during which the surface is destroyed and
 * recreated. The collected intent must reach ResultActivity with plausible lead data. queued()
 * inspects the main looper's message queue so that repeated pause/resume is shown to leave exactly
 * one rescan task pending.
 */
package com.meldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.widget.ListView;
import android.widget.TextView;

import com.meldafen.device.El194Device;
import com.meldafen.entity.DataBean;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.widget.ECGDynamicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Live capture from the EL-194 over Bluetooth LE, then 10 s collected into ResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeCaptureTest {

    @Test
    public void scanConnectDrawAndCollect() {
        // Bluetooth must be enabled for the activity to scan instead of stopping at the Bluetooth
        // prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        El194Device device = new El194Device("EL-194", "00:11:22:33:44:55");
        ActivityController<RealTimeActivity> controller = Robolectric.buildActivity(RealTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealTimeActivity.class)).setup();
        RealTimeActivity activity = controller.get();
        // back on the screen twice (e.g. from the Bluetooth prompt): still one rescan every 5 s
        controller.pause().resume().pause().resume();
        // Each resume must replace the pending rescan, not add another, so the same Runnable
        // appears once in the queue.
        assertEquals(1, queued(activity.rescanTask));

        // the scan lists the device
        device.advertise(-60);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_ble).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.blelist);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.device_name);
        // The row shows the name and address joined by a space.
        assertEquals("EL-194 00:11:22:33:44:55", row.getText().toString());

        // choosing it connects and saves it
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The chosen address is saved under "device" before the connection is accepted.
        assertEquals("00:11:22:33:44:55", SharePreferUtil.getParamValue(activity, "device"));
        assertTrue(device.acceptConnection());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已连接上设备", ShadowToast.getTextOfLatestToast());

        // the surface comes up as the system would bring it; the view draws the frames it is sent
        // (it keeps only what it drew: the samples collected below)
        ECGDynamicView view = (ECGDynamicView) activity.findViewById(R.id.eCGDynamicView1);
        // The view needs a size before surfaceCreated, or nothing can be drawn into it.
        view.layout(0, 0, 1000, 600);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        // sendFrames must report all 20 frames back.
        assertEquals(20, device.sendFrames(20));

        // the title button collects 10 s and opens ResultActivity with the samples; the screen
        // going off and on meanwhile (its surface destroyed and made again) does not end it
        activity.findViewById(R.id.ivTitleName).performClick();
        device.sendFrames(57);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(view.getHolder());
            callback.surfaceCreated(view.getHolder());
        }
        device.sendFrames(100);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        DataBean bean = (DataBean) next.getSerializableExtra("datas");
        // Index 1 is lead II; 2512 samples, the same length InstitutionStartTest builds by hand.
        assertEquals(2512, bean.datas[1].length);
        short min = Short.MAX_VALUE, max = Short.MIN_VALUE;
        for (short s : bean.datas[1]) {
            min = (short) Math.min(min, s);
            max = (short) Math.max(max, s);
        }
        // lead II: the R waves stand well above the rest of the beat (200 units a mV)
        assertTrue("range " + min + ".." + max, max - min > 150);
        assertNotEquals(0, max);
        // lead I is 0.6 of lead II here: III (II - I) is smaller than aVF (II - I/2)
        assertTrue(range(bean.datas[2]) < range(bean.datas[5]));
    }

    /**
     * Walks the queue's linked list through its private mMessages and next fields and counts
     * messages whose callback is this very Runnable instance.
     */
    private static int queued(Runnable task) {
        int n = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            n += m.getCallback() == task ? 1 : 0;
        }
        return n;
    }

    private static int range(short[] lead) {
        // Kept in int so the difference cannot overflow a short: 32767 - (-32768) = 65535.
        int min = Short.MAX_VALUE, max = Short.MIN_VALUE;
        for (short s : lead) {
            min = Math.min(min, s);
            max = Math.max(max, s);
        }
        return max - min;
    }
}
