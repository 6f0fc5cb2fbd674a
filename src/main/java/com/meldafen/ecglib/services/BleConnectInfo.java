/*
 * Connection record for one BLE peripheral: its type code, the BluetoothDevice, the GATT handle, a
 * selected and a notify characteristic, a connected flag, a key buffer, and a Handler/Runnable
 * pair for one delayed task. callHandler posts the current runnable with a 10000 ms delay and
 * removeHandler cancels it. The default runnable does nothing, so setRunnable should come before
 * callHandler.
 */
package com.meldafen.ecglib.services;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import java.io.Serializable;

public class BleConnectInfo implements Serializable {
    /**
     * Type codes meant for setDeviceType.
     */
    public static int DEVICE_TYPE_ECG = 1;
    public static int DEVICE_TYPE_POD = 2;
    public static int DEVICE_TYPE_WBP = 3;
    private int deviceType;
    private BluetoothDevice bleDevice;
    private BluetoothGatt bluetoothGatt = null;
    private BluetoothGattCharacteristic selectCharacteristic = null;
    private BluetoothGattCharacteristic notifyCharacteristic = null;
    private boolean isHead = false;
    /**
     * The default is a 12-byte buffer. setKey stores the caller's array itself and getKey returns
     * that same array, so writes made through either one are shared.
     */
    private byte[] key = new byte[12];
    private boolean isConnected = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction needs a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean isHead) {
        this.isHead = isHead;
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

    /**
     * Replacing the runnable after callHandler leaves the earlier post pending, because
     * removeHandler only cancels the runnable held at the moment it is called.
     */
    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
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

    /**
     * Writes the same field as setConnected.
     */
    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void callHandler() {
        handler.postDelayed(runnable, 10000);
    }

    public void removeHandler() {
        handler.removeCallbacks(runnable);
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
