package com.qd.calrito.yueyi_android.bean;

/**
 * The BLE device that BlueToothHelper holds; its callers read no member of it.
 */
public class BleDevice {
}
