/*
 * Callbacks a Bluetooth layer raises for support, scan, pairing, bonding, headset, A2DP, socket
 * and BLE GATT events. BluetoothPrivateReceiver invokes some of them: the two status callbacks,
 * the paired-list and BLE-scan results, the socket, GATT-state and services-discovered callbacks,
 * and data receipt.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface CalritoBlueToothCoreListener {
    void onUnSupportBluetooth();

    /**
     * BluetoothPrivateReceiver passes null here to mean no connected headset, and does the same
     * for the A2DP callback.
     */
    void onGetCurrentHeadsetConnectStatus(BluetoothDevice bluetoothDevice);

    void onGetCurrentA2dpConnectStatus(BluetoothDevice bluetoothDevice);

    void onGetCurrentPairedDeviceListResult(List<BluetoothDevice> deviceList);

    void onScanBcDeviceResult(List<BluetoothDevice> deviceList);

    void onScanBleDeviceResult(List<BluetoothDevice> deviceList);

    void onDeviceBonded();

    void onDeviceUnBond();

    void onDeviceBondeding();

    void onDeviceConnectSuccess();

    void onDeviceConnectFailed();

    void onDeviceLostConnection();

    void onHeadsetConnectSuccess();

    void onHeadsetConnectFailed();

    void onHeadsetLostConnection();

    void onA2dpConnectSuccess();

    void onA2dpConnectFailed();

    void onA2dpLostConnection();

    void onSocketConnect(BluetoothDevice device);

    /**
     * BluetoothPrivateReceiver passes BluetoothProfile.STATE_CONNECTED or STATE_DISCONNECTED.
     */
    void onBleServiceConnectStatusChanged(int connectStatus);

    void onBleServicesDiscovered();

    void onReceiveBleData(String data);

}
