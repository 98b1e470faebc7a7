/*
 * Callback for SCO connection status and for raw bytes received from the hardware.
 */
package com.qd.calrito.yueyi_android.bluetooth;

public interface BluetoothDataListener {

    void onBluetoothScoConnected(int scoStatus);

    void onDataFromHardware(byte[] data);
}
