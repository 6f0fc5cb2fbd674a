/*
 * Holds the state of one BLE device connection: the device, its GATT client, a selected and a
 * notify characteristic, a 12-byte key and a connected flag. It also pairs a Handler with a
 * Runnable, so callHandler schedules the runnable 20 seconds ahead and removeHandler cancels it.
 * Set the runnable before callHandler and keep it until removeHandler, because cancellation only
 * matches the instance that was posted.
 */
package com.meldafen.ecglib.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import java.io.Serializable;

public class BleConnectInfo implements Serializable {
    private BluetoothDevice bleDevice;
    private BluetoothGatt bluetoothGatt = null;
    private BluetoothGattCharacteristic selectCharacteristic = null;
    private BluetoothGattCharacteristic notifyCharacteristic = null;
    private boolean isHead = false;
    /**
     * Starts as 12 zero bytes; setKey swaps the reference without copying, and getKey returns this
     * same array, so callers share and can mutate it.
     */
    private byte[] key = new byte[12];
    private boolean isConnected = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler();
    // Default timeout callback does nothing; replace it via setRunnable.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Writes the same flag as setIsConnected; either setter is read back through getIsConnected.
     */
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BluetoothDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }

    public BluetoothGattCharacteristic getSelectCharacteristic() {
        return selectCharacteristic;
    }

    public void setSelectCharacteristic(BluetoothGattCharacteristic selectCharacteristic) {
        this.selectCharacteristic = selectCharacteristic;
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    public void setNotifyCharacteristic(BluetoothGattCharacteristic notifyCharacteristic) {
        this.notifyCharacteristic = notifyCharacteristic;
    }

    public boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean connected) {
        isConnected = connected;
    }

    public void callHandler() {
        // Each call posts another copy, so two calls run the runnable twice unless removeHandler
        // runs first.
        handler.postDelayed(runnable, 20000);
    }

    public void removeHandler() {
        // Removes every pending post of the current runnable on the current handler; if either was
        // replaced after posting, the earlier post still fires.
        handler.removeCallbacks(runnable);
    }
}
