/*
 * Holds app-wide Bluetooth state in one lazily created instance: scan and connect mode, bonding
 * and connection flags, the current BleDevice, lists of scanned and paired devices, and filtered
 * subsets of them. The three list-filter methods follow one pattern. Each fetches its cached
 * filtered list, clears it, refills it with devices whose names match a fixed literal, and reports
 * whether at least one matched. Because the cached list object is reused, any caller still holding
 * a list returned earlier by a filtered-list getter sees it emptied and refilled on the next
 * filter call.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.helper;

import android.bluetooth.BluetoothDevice;

import com.qd.calrito.yueyi_android.bean.BleDevice;
import com.qd.calrito.yueyi_android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BlueToothHelper {
    private static final String TAG = "BlueToothHelper";
    public static final String ACTION_C2_COMMAND = "BlueToothHelper.ACTION_C2_COMMAND";
    public static final String ACTION_C1_COMMAND = "BlueToothHelper.ACTION_C1_COMMAND";
    public static final String ACTION_COMMAND = "BlueToothHelper.ACTION_COMMAND";
    public static final String ACTION_CONNECT_SUCCESS = "BlueToothHelper.ACTION_CONNECT_SUCCESS";
    public static final String ACTION_CONNECT_FAILED = "BlueToothHelper.ACTION_CONNECT_FAILED";
    public static final String ACTION_DEVICE_BONDED = "BlueToothHelper.ACTION_DEVICE_BONDED";
    public static final String ACTION_DEVICE_BONDEDINH = "BlueToothHelper.ACTION_DEVICE_BONDEDINH";
    public static final String ACTION_DEVICE_UNBONDED = "BlueToothHelper.ACTION_DEVICE_UNBONDED";
    public static final int SCAN_BLE_MODE = 1;
    public static final int SCAN_NORMAL_MODE = 2;
    public static final int SCAN_SOCKET_MODE = 3;
    public static final int SCAN_HAS_CALRITO_RESULT = 0x33;
    public static final int SCAN_NO_CALRITO_RESULT = 0x22;
    public static final int HAS_CALRITO_PAIRED_DEVICE = 0x11;

    private int scanMode;
    private boolean isBonding;
    private boolean isCurrentHeadsetConnected;
    private boolean isCurrentA2dpConnected;
    private boolean isCurrentDeviceConnected;
    private int connectMode;

    public int getScanMode() {
        return scanMode;
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public boolean isBonding() {
        return isBonding;
    }

    public void setBonding(boolean bonding) {
        isBonding = bonding;
    }

    public boolean isCurrentHeadsetConnected() {
        return isCurrentHeadsetConnected;
    }

    public void setCurrentHeadsetConnected(boolean currentHeadsetConnected) {
        isCurrentHeadsetConnected = currentHeadsetConnected;
    }

    public boolean isCurrentA2dpConnected() {
        return isCurrentA2dpConnected;
    }

    public void setCurrentA2dpConnected(boolean currentA2dpConnected) {
        isCurrentA2dpConnected = currentA2dpConnected;
    }

    /**
     * Derived rather than stored: true only when both flags are set, e.g. headset true and A2DP
     * false gives false.
     */
    public boolean isCurrentDeviceConnected() {
        return isCurrentHeadsetConnected && isCurrentA2dpConnected;
    }

    public void setCurrentDeviceConnected(boolean currentDeviceConnected) {
        isCurrentDeviceConnected = currentDeviceConnected;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    private static BlueToothHelper instance;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static BlueToothHelper getInstance() {
        if (instance == null) {
            instance = new BlueToothHelper();
        }
        return instance;
    }

    private BleDevice bleDevice;

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }


    /**
     * Every list starts empty, so it is null only if a setter is passed null.
     */
    private List<BluetoothDevice> bcDeviceList = new ArrayList<>();
    private List<BluetoothDevice> bleDeviceList = new ArrayList<>();
    private List<BluetoothDevice> pairedDeviceList = new ArrayList<>();

    private List<BluetoothDevice> calrito_bcDeviceList = new ArrayList<>();
    private List<BluetoothDevice> calrito_bleDeviceList = new ArrayList<>();

    public List<BluetoothDevice> getBcDeviceList() {
        return bcDeviceList;
    }

    public void setBcDeviceList(List<BluetoothDevice> bcDeviceList) {
        this.bcDeviceList = bcDeviceList;
    }

    public List<BluetoothDevice> getBleDeviceList() {
        return bleDeviceList;
    }

    public void setBleDeviceList(List<BluetoothDevice> bleDeviceList) {
        this.bleDeviceList = bleDeviceList;
    }

    public List<BluetoothDevice> getCalrito_bcDeviceList() {
        return calrito_bcDeviceList;
    }

    public void setCalrito_bcDeviceList(List<BluetoothDevice> calrito_bcDeviceList) {
        this.calrito_bcDeviceList = calrito_bcDeviceList;
    }

    public List<BluetoothDevice> getPairedDeviceList() {
        return pairedDeviceList;
    }

    public void setPairedDeviceList(List<BluetoothDevice> pairedDeviceList) {
        this.pairedDeviceList = pairedDeviceList;
    }

    public List<BluetoothDevice> getCalrito_bleDeviceList() {
        return calrito_bleDeviceList;
    }

    public void setCalrito_bleDeviceList(List<BluetoothDevice> calrito_bleDeviceList) {
        this.calrito_bleDeviceList = calrito_bleDeviceList;
    }

    public List<BluetoothDevice> getCalrito_pairedDeviceList() {
        return calrito_pairedDeviceList;
    }

    public void setCalrito_pairedDeviceList(List<BluetoothDevice> calrito_pairedDeviceList) {
        this.calrito_pairedDeviceList = calrito_pairedDeviceList;
    }

    private List<BluetoothDevice> calrito_pairedDeviceList = new ArrayList<>();


    /**
     * This is the only filter that also saves its input, as the scanned classic-device list.
     * Matching is by substring, so a longer name containing the literal also counts. A null input
     * list throws NullPointerException in the loop.
     */
    public boolean isCalritoBcDeviceList(List<BluetoothDevice> bcDeviceList) {
        getInstance().setBcDeviceList(bcDeviceList);
        List<BluetoothDevice> calritoBcDeviceList = getInstance().getCalrito_bcDeviceList();
        calritoBcDeviceList.clear();
        for (BluetoothDevice device : bcDeviceList) {
            // Skipping null or empty names keeps the contains call below from failing on a null
            // name.
            if (StringUtils.isNullOrEmpty(device.getName())) {
                continue;
            }

            //判断指定设备名称
            if (device.getName().contains("Mix-L-v1.1")) {
                calritoBcDeviceList.add(device);
            }
        }
        // Stores back the same list object that was just filled, so the field keeps its reference.
        getInstance().setCalrito_bcDeviceList(calritoBcDeviceList);
        return calritoBcDeviceList.size() > 0;
    }

    /**
     * Unlike the classic filter, the input list is not saved, and matching requires the whole name
     * to equal the literal. A null name is skipped, and an empty one simply fails the comparison.
     */
    public boolean isCalritoBleServiceList(List<BluetoothDevice> bleDeviceList) {
        List<BluetoothDevice> calritoBleDeviceList = getInstance().getCalrito_bleDeviceList();
        calritoBleDeviceList.clear();
        for (BluetoothDevice device : bleDeviceList) {
            if (device.getName() == null) {
                continue;
            }
            if (device.getName().equals("JoveTransL")) {
                calritoBleDeviceList.add(device);
            }
        }
        getInstance().setCalrito_bleDeviceList(calritoBleDeviceList);
        return calritoBleDeviceList.size() > 0;
    }

    /**
     * The literal is the receiver of equals, so a device with a null name gives false without a
     * separate check. Only an exact name match is kept.
     */
    public boolean isCalritoPairedDeviceList(List<BluetoothDevice> pairedDeviceList) {
        List<BluetoothDevice> calritoPairedDeviceList = getInstance().getCalrito_pairedDeviceList();
        calritoPairedDeviceList.clear();
        for (BluetoothDevice device : pairedDeviceList) {

            //判断指定设备名称
            if ("Mix-L-v1.1".equals(device.getName())) {
                calritoPairedDeviceList.add(device);
            }
        }
        getInstance().setCalrito_pairedDeviceList(calritoPairedDeviceList);
        return calritoPairedDeviceList.size() > 0;
    }

    /**
     * 判断是否指定的蓝牙设备
     *
     * @param bluetoothDevice
     * @return
     */
    public boolean isCalritoBleDevice(BluetoothDevice bluetoothDevice) {
        // Matching is exact here, unlike the substring match in isCalritoBcDeviceList. A null or
        // empty name returns false.
        if (StringUtils.isNullOrEmpty(bluetoothDevice.getName())) {
            return false;
        }

        //判断指定设备名称
        if (bluetoothDevice.getName().equals("Mix-L-v1.1")) {
            return true;
        }
        return false;
    }
}
