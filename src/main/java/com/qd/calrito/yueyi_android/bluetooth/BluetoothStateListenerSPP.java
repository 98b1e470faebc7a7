/*
 * Gives empty bodies to the reconnect, discovery, scan, bonding and LE callbacks of
 * BluetoothStateListener. A classic-link subclass then has to implement only onBluetoothEnable,
 * onBluetoothConnected and onBluetoothDisconnected.
 */
package com.qd.calrito.yueyi_android.bluetooth;

import android.bluetooth.BluetoothDevice;

//适用于经典蓝牙
public abstract class BluetoothStateListenerSPP implements BluetoothStateListener {

    /**
     * A reconnect start is ignored by default; override this to react to it.
     */
    @Override
    public void onStartReconnected() {

    }

    @Override
    public void onDiscoverStarted() {

    }

    @Override
    public void onLeScanFinished(BluetoothDevice device) {

    }

    @Override
    public void onDiscoverFinished(BluetoothDevice device) {

    }

    @Override
    public void onBluetoothBonded(BluetoothDevice device) {

    }

    @Override
    public void onBluetoothUnbonded(BluetoothDevice device) {

    }

    @Override
    public void onLeConnected(String address) {

    }

    @Override
    public void onLeReconnected() {

    }

    @Override
    public void onLeDisconnected() {

    }

}
