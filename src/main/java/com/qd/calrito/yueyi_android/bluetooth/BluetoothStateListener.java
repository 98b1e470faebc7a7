/*
 * Declares the callbacks a Bluetooth connection holder reports. They cover adapter on/off,
 * discovery and LE scan results, bonding changes, and connect, reconnect and disconnect events for
 * classic and LE links.
 */
package com.qd.calrito.yueyi_android.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothStateListener {
    void onBluetoothEnable(boolean enable);

    void onStartReconnected();

    void onDiscoverStarted();

    void onLeScanFinished(BluetoothDevice device);

    void onDiscoverFinished(BluetoothDevice device);

    void onBluetoothConnected();

    void onBluetoothBonded(BluetoothDevice device);

    void onBluetoothUnbonded(BluetoothDevice device);

    void onLeConnected(String address);

    void onLeReconnected();

    void onLeDisconnected();

    void onBluetoothDisconnected();
}
