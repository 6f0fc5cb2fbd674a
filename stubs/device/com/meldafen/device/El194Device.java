/*
 * Stand-in for the EL-194 Bluetooth LE ECG device (test-scoped, for Robolectric). The real device
 * can't be had here. This one shows up in the LE scan under a name containing "EL", accepts the
 * GATT connection the app opens, offers the ECG service (0000fff0, notify characteristic 0000fff4)
 * and, once the app has switched its notifications on, sends data frames in the format
 * utils.EcgHelp.par_notification reads: AA 55 AA, 16 groups of 6 bytes (low bytes of channels 0-3,
 * then their high nibbles), a checksum byte (low byte of the sum of the 96 data bytes); each sample
 * is the 12-bit change since the last one. The waveform is synthetic: a P-QRS-T beat at 72/min,
 * 250 samples/s, 200 units per mV, on four channels of different gain. Notifications are cut into
 * 20-byte pieces as a BLE link carries them.
 */
package com.meldafen.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class El194Device {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int SAMPLE_RATE = 250;
    public static final double UNITS_PER_MV = 200;
    private static final double[] CHANNEL_GAIN = {0.6, 1.0, 0.8, 1.2};

    public final BluetoothDevice device;
    private final BluetoothGattCharacteristic characteristic;
    private final BluetoothGattService service;
    private BluetoothGatt gatt;
    private final int[] sent = new int[4];
    private int sampleIndex;

    public El194Device(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
    }

    /** One advertisement: every LE scan running now sees the device. */
    public void advertise(int rssi) {
        List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<BluetoothAdapter.LeScanCallback>(
                shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            scan.onLeScan(device, rssi, new byte[0]);
        }
    }

    /** Takes the GATT connection the app opened to this device; false when there is none. */
    public boolean acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        if (gatts.isEmpty()) {
            return false;
        }
        gatt = gatts.get(gatts.size() - 1);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        return true;
    }

    /** Drops the link, as when the device is switched off. */
    public void disconnect() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** Whether the app has written "notify on" into the characteristic's client configuration. */
    public boolean notificationsOn() {
        BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CONFIG);
        return Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /** Sends the next frames (16 samples each); nothing while notifications are off. */
    public int sendFrames(int frames) {
        if (gatt == null || !notificationsOn()) {
            return 0;
        }
        for (int f = 0; f < frames; f++) {
            byte[] frame = nextFrame();
            for (int off = 0; off < frame.length; off += 20) {
                characteristic.setValue(Arrays.copyOfRange(frame, off, Math.min(off + 20, frame.length)));
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
            }
        }
        return frames;
    }

    private byte[] nextFrame() {
        byte[] frame = new byte[100];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) 0xAA;
        int sum = 0;
        for (int s = 0; s < 16; s++) {
            double mv = millivolts(sampleIndex++ / (double) SAMPLE_RATE);
            int[] delta = new int[4];
            for (int ch = 0; ch < 4; ch++) {
                int value = (int) Math.round(mv * CHANNEL_GAIN[ch] * UNITS_PER_MV);
                delta[ch] = Math.max(-2048, Math.min(2047, value - sent[ch]));
                sent[ch] += delta[ch];
            }
            int base = 3 + s * 6;
            for (int ch = 0; ch < 4; ch++) {
                frame[base + ch] = (byte) delta[ch];
            }
            frame[base + 4] = (byte) ((((delta[0] >> 8) & 0x0F) << 4) | ((delta[1] >> 8) & 0x0F));
            frame[base + 5] = (byte) ((((delta[2] >> 8) & 0x0F) << 4) | ((delta[3] >> 8) & 0x0F));
        }
        for (int i = 3; i < 99; i++) {
            sum += frame[i];
        }
        frame[99] = (byte) sum;
        return frame;
    }

    /** One beat every 60/72 s: P, Q, R, S and T waves as Gaussian bumps. */
    static double millivolts(double t) {
        double beat = 60.0 / 72;
        double x = t % beat;
        return bump(x, 0.15, 0.20, 0.025) + bump(x, -0.10, 0.36, 0.008) + bump(x, 1.20, 0.38, 0.010)
                + bump(x, -0.25, 0.40, 0.010) + bump(x, 0.30, 0.60, 0.040);
    }

    private static double bump(double x, double height, double centre, double width) {
        double d = (x - centre) / width;
        return height * Math.exp(-d * d / 2);
    }
}
