/*
 * Turns broadcast intents, keyed by action strings with a "BluetoothService." prefix, into calls
 * on one CalritoBlueToothCoreListener. Every payload is read from the same extra key. Depending on
 * the action, it holds a single device, a device list or a string. The two GATT connection actions
 * carry no payload and become BluetoothProfile state constants instead. setListener must be called
 * before any handled action arrives, because onReceive calls the listener without a null check.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.receiver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qd.calrito.yueyi_android.bluetooth.service.listener.CalritoBlueToothCoreListener;

import java.util.List;

public class BluetoothPrivateReceiver extends BroadcastReceiver {

    private CalritoBlueToothCoreListener listener = null;

    public void setListener(CalritoBlueToothCoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions not listed fall to the default branch and are ignored. A null action would throw
        // when the switch unboxes the string.
        switch (intent.getAction()) {
            case "BluetoothService.ACTION_HEADSET_CONNECTED":
                // This variable is declared in the first case and reused by later cases, since all
                // cases share one switch scope.
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra("BluetoothService.EXTRA_DATA");
                listener.onGetCurrentHeadsetConnectStatus(bluetoothDevice);
                break;
            case "BluetoothService.ACTION_HEADSET_NOT_CONNECTED":
                // The not-connected actions carry no device, so null tells the listener that
                // nothing is connected.
                listener.onGetCurrentHeadsetConnectStatus(null);
                break;
            case "BluetoothService.ACTION_A2DP_CONNECTED":
                bluetoothDevice = intent.getParcelableExtra("BluetoothService.EXTRA_DATA");
                listener.onGetCurrentA2dpConnectStatus(bluetoothDevice);
                break;
            case "BluetoothService.ACTION_A2DP_NOT_CONNECTED":
                listener.onGetCurrentA2dpConnectStatus(null);
                break;
            case "BluetoothService.ACTION_BLE_SCAN_FINISH":
                // getParcelableArrayListExtra returns null when the extra is missing, and that
                // null goes straight to the listener.
                List<BluetoothDevice> bluetoothDevices = intent.getParcelableArrayListExtra("BluetoothService.EXTRA_DATA");
                listener.onScanBleDeviceResult(bluetoothDevices);
                break;
            case "BluetoothService.ACTION_DATA":
                bluetoothDevice = intent.getParcelableExtra("BluetoothService.EXTRA_DATA");
                listener.onSocketConnect(bluetoothDevice);
                break;

            case "BluetoothService.ACTION_GATT_CONNECTED":
                // No extra is read; the action alone selects the state constant.
                listener.onBleServiceConnectStatusChanged(BluetoothProfile.STATE_CONNECTED);
                break;

            case "BluetoothService.ACTION_GATT_DISCONNECTED":
                listener.onBleServiceConnectStatusChanged(BluetoothProfile.STATE_DISCONNECTED);
                break;

            case "BluetoothService.ACTION_GATT_SERVICES_DISCOVERED":
                listener.onBleServicesDiscovered();
                break;
            case "BluetoothService.ACTION_PAIRED_DEVICE":
                bluetoothDevices = intent.getParcelableArrayListExtra("BluetoothService.EXTRA_DATA");
                listener.onGetCurrentPairedDeviceListResult(bluetoothDevices);
                break;

            case "BluetoothService.ACTION_DATA_AVAILABLE":
                // BLE data arrives as a String extra, not bytes, and is passed on as is.
                String data = intent.getStringExtra("BluetoothService.EXTRA_DATA");
                listener.onReceiveBleData(data);
                break;
            default:
                break;
        }

    }
}
