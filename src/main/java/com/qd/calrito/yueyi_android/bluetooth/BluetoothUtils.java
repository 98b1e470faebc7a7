/*
 * Static helper that drives one kind of device over Bluetooth in three ways. The first is a BLE
 * scan that picks out one advertiser by an address carried in its advertising data. The second is
 * a GATT connection that turns on notifications and forwards incoming values. The third is a
 * classic RFCOMM (SPP) socket with a reader thread and a serial writer. init must return 0 first,
 * because it stores the adapter, context and name prefix that every other method reads from shared
 * static fields. Scan results, GATT callbacks and SPP reads become broadcasts limited to this
 * app's package, which the receiver installed by registerReceiver turns into calls on the state
 * and data listeners. A Handler and two Timers move stop and reconnect work off callback threads,
 * and while needReconnectGatt is set a dropped link is retried every eight seconds.
 */
package com.qd.calrito.yueyi_android.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qd.calrito.yueyi_android.fragment.DeviceConnectionFragmentNew;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.SystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothUtils {
    private final static String tag = "BluetoothUtils";
    private static BluetoothAdapter btAdapter;
    /**
     * Name prefix given to init. Scanned, bonded and connected devices count as ours only when
     * their name starts with it.
     */
    private static String deviceName;
    private static BluetoothLeScanner bluetoothLeScanner;
    /**
     * Scan timeout in milliseconds, set by startLeScan and used by setScanTimer to schedule the
     * timeout task.
     */
    private static long duration;

    /**
     * Returns 1 for a null context, 2 for an empty name, 3 below API 18, 4 when the device has no
     * adapter, 5 when BLE is required but missing, and 0 on success. Each later method depends on
     * a prior 0.
     */
    public static int init(Context cont, String name, boolean needBle) {
        if (cont == null) {
            return 1;
        }

        if (TextUtils.isEmpty(name)) {
            return 2;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return 3;
        }

        // The adapter is stored before the BLE feature check, so a return of 5 leaves btAdapter
        // set while context and deviceName keep their old values.
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            return 4;
        }

        if (needBle) {
            if (!cont.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                return 5;
            }
        }

        // Context and name are stored only on full success. registerReceiver, the broadcasts and
        // profile lookups all use this context.
        context = cont;
        deviceName = name;
        return 0;
    }

    /**
     * Prefix match on both non-empty names. For example, with deviceName ABC the name ABC-123
     * matches, but xABC and a null scanned name do not.
     */
    public static boolean isDeviceNameCorrect(String nameScanned) {
        return !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(nameScanned) && nameScanned.startsWith(deviceName);
    }

    ///////////////////////////////// 通用动作 /////////////////////////////////
    private static BluetoothStateListener stateListener;

    /**
     * Must be set before registerReceiver takes effect, because most receiver branches call
     * stateListener without checking for null.
     */
    public static void setStateListener(BluetoothStateListener listener) {
        stateListener = listener;
    }

    private static BluetoothDataListener dataListener;

    /**
     * Receives byte arrays from both the GATT and the SPP paths. The receiver checks this listener
     * for null, so it may stay unset.
     */
    public static void setDataListener(BluetoothDataListener dataL) {
        dataListener = dataL;
    }

    private static Context context;

    /**
     * Internal actions. Each is sent with setPackage set to this app's package and handled in
     * bluetoothReceiver, which turns it into a listener call.
     */
    private static final String ACTION_SCAN_FINISH = "ACTION_SCAN_FINISH";
    private static final String ACTION_START_RECONNECT = "ACTION_START_RECONNECT";
    private static final String ACTION_LE_RECONNECTED = "ACTION_LE_RECONNECTED";
    private static final String ACTION_LE_CONNECTED = "ACTION_LE_CONNECTED";
    private static final String ACTION_LE_DISCONNECTED = "ACTION_LE_DISCONNECTED";
    private static final String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    /**
     * Payload key: a BluetoothDevice (possibly null) for ACTION_SCAN_FINISH, and a byte array for
     * ACTION_DATA_AVAILABLE.
     */
    private static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Flags updated from adapter, headset and A2DP broadcasts. createBond and connect reset the
     * headset and A2DP flags to false before a new attempt.
     */
    private static boolean isDeviceConnected;
    private static boolean isHeadsetConnected;
    private static boolean isA2dpConnected;

    /**
     * Registers bluetoothReceiver on the context stored by init. It listens for adapter state,
     * profile connection, bond, discovery and SCO audio events, plus the internal actions above.
     * It therefore needs init to have succeeded.
     */
    public static void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        //蓝牙状态监听
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // 蓝牙连接的状态广播
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        // 经典蓝牙搜索的广播
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        // 连接Mix或者Lite的状态广播
        filter.addAction(ACTION_SCAN_FINISH);
        filter.addAction(ACTION_START_RECONNECT);
        filter.addAction(ACTION_LE_RECONNECTED);
        filter.addAction(ACTION_LE_CONNECTED);
        filter.addAction(ACTION_LE_DISCONNECTED);
        filter.addAction(ACTION_DATA_AVAILABLE);

        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        // From API 33 a dynamic receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it, while system broadcasts still
        // arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(bluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(bluetoothReceiver, filter);
        }
    }

    /**
     * Unregistering a receiver that is not registered throws. The catch turns a repeated or early
     * call into a printed stack trace instead of a crash.
     */
    public static void unRegistBluetoothReceiver() {
        try {
            context.unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ///////////////////////////////// LeScan动作 /////////////////////////////////
    private static Timer scanTimer;
    private static TimerTask scanTask;
    /**
     * Replaces any pending timeout with a one-shot task that fires after duration milliseconds.
     * The task stops the scan and broadcasts whatever was found, which is null when nothing
     * matched.
     */
    private static void setScanTimer(){
        clearScanTimer();
        scanTimer = new Timer();
        scanTask = new TimerTask() {
            @Override
            public void run() {
                Logg.e(tag, "time out");
                clearScanTimer();
                // Stopping goes through the handler so stopLeScan runs on the handler's looper
                // instead of the timer thread. The result broadcast is still sent from here.
                handler.sendEmptyMessage(STOP_SCAN);
                returnLeScanResult();
            }
        };
        scanTimer.schedule(scanTask, duration);
    }
    /**
     * Cancels and drops both the Timer and its task. It runs before every new timer and on every
     * stop or match, so at most one scan timeout is ever pending.
     */
    private static void clearScanTimer(){
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }

        if (scanTask != null){
            scanTask.cancel();
            scanTask = null;
        }
    }


    /**
     * Target address with colons removed and in upper case. For example, 11:22:33:44:55:66 becomes
     * 112233445566, the same form that getAddressFromScanRecord returns.
     */
    private static String addressToLeScan;
    /**
     * Matches from the current scan. The list is cleared at each scan start and holds at most one
     * entry, because both callbacks add only while it is empty. The reconnect path reads its first
     * entry.
     */
    private static List<MyBluetoothDevice> devicesLeScanned = new ArrayList<>();


    /**
     * Pairs a scanned device with the RSSI it was seen at, so matches can be ordered by signal
     * strength.
     */
    private static class MyBluetoothDevice{
        public BluetoothDevice device;
        public int rssi;
        public MyBluetoothDevice(BluetoothDevice device, int rssi){
            this.device = device;
            this.rssi = rssi;
        }
    }

    /**
     * Time the scan started. It is used only to log how long a match took.
     */
    private static long startLescanTime = 0L;
    /**
     * Returns 1 if init has not stored a name, 2 if the adapter is off, 3 if a scan is already
     * running, 4 for an empty address, and 0 once scanning starts. btAdapter is used directly, so
     * init must have succeeded.
     */
    public static int startLeScan(String address, long scanTime) {
        if (TextUtils.isEmpty(deviceName)) {
            return 1;
        }

        if (!btAdapter.isEnabled()) {
            return 2;
        }

        if (isLeScanning) {
            Logg.e(tag, "already LeScanning");
            return 3;
        }

        if(TextUtils.isEmpty(address)) {
            return 4;
        }
        addressToLeScan = address.replace(":", "").toUpperCase();
        duration = scanTime;
        devicesLeScanned.clear();
        // Drops any open GATT link and clears the reconnect timer before a new scan begins.
        disconnectGatt();

        Logg.e(tag, "startLeScan");
        isLeScanning = true;
        startLescanTime = System.currentTimeMillis();
        // The legacy API scans only for advertisers that list one of the two service UUIDs. The
        // BluetoothLeScanner branch scans with no filter. Both rely on the address check in their
        // callback.
        if (Build.VERSION.SDK_INT < 100) {
            btAdapter.startLeScan(new UUID[]{RX_SERVICE_UUID, BATTERY_UUID}, leScanCallback);
        } else {
            bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
            bluetoothLeScanner.startScan(scanCallback);
        }

        // A scanTime of zero or less schedules no timeout. The scan then ends only on a match or
        // an explicit stopLeScan.
        if(scanTime > 0){
            setScanTimer();
        }

        return 0;
    }

    /**
     * Converts the raw advertising bytes to hex, pulls the embedded address, and ignores every
     * advertiser whose address differs from addressToLeScan. This keeps other brands' devices out
     * even when they pass the UUID filter.
     */
    private static BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if(device.getName() != null) {
                Logg.e(tag, "scanned：" + device.getAddress() + "--" + device.getName() + "--Rssi:" + rssi);
            }

            //去除其他品牌设备的干扰
            if (scanRecord == null){
                return;
            }
            String recordStr = bytes2HexString(scanRecord).toUpperCase();
            if (TextUtils.isEmpty(recordStr)){
                return;
            }
            String recordAddress = getAddressFromScanRecord(recordStr);
            if (TextUtils.isEmpty(recordAddress)){
                return;
            }
            if (!recordAddress.equalsIgnoreCase(addressToLeScan)){
                return;
            }
            Logg.e(tag, "recordStr:" + recordStr);

            Logg.e(tag, "recordAddress=" + recordAddress);
            Logg.e(tag, "addressToLeScan=" + addressToLeScan);
            // Only the first match counts. Callbacks that arrive before the scan has actually
            // stopped are ignored here.
            if (!devicesLeScanned.isEmpty()) {
                return;
            }
            devicesLeScanned.add(new MyBluetoothDevice(device, rssi));
            Logg.e(tag, "> device found <, with time: " + (System.currentTimeMillis() - startLescanTime));
            // Cancels the timeout first, so the timer cannot send a second result broadcast after
            // this one.
            clearScanTimer();
            handler.sendEmptyMessage(STOP_SCAN);
            returnLeScanResult();
        }
    };

    /**
     * Applies the same address filtering as leScanCallback, but for the newer scanner, reading raw
     * bytes from ScanRecord. Batch results are not handled, and scan failures are only logged.
     */
    private static ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null){
                return;
            }
            BluetoothDevice device = result.getDevice();
            if (device == null){
                return;
            }
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord == null){
                return;
            }

            if(device.getName() != null) {
                Logg.e(tag, "scanned：" + device.getAddress() + "--" + device.getName() + "--Rssi:" + result.getRssi());
            }
            Logg.e(tag, "onScanResult.callbackType=" + callbackType);

            //去除其他品牌设备的干扰
            String recordStr = bytes2HexString(scanRecord.getBytes()).toUpperCase();
            if (TextUtils.isEmpty(recordStr)){
                return;
            }
            String recordAddress = getAddressFromScanRecord(recordStr);
            if (TextUtils.isEmpty(recordAddress)){
                return;
            }
            if (!recordAddress.equalsIgnoreCase(addressToLeScan)){
                return;
            }
            Logg.e(tag, "recordStr:" + recordStr);
            Logg.e(tag, "recordAddress=" + recordAddress);
            Logg.e(tag, "addressToLeScan=" + addressToLeScan);
            if (!devicesLeScanned.isEmpty()) {
                return;
            }

            devicesLeScanned.add(new MyBluetoothDevice(device, result.getRssi()));
            Logg.e(tag, "> device found <, with time: " + (System.currentTimeMillis() - startLescanTime));
            clearScanTimer();
            handler.sendEmptyMessage(STOP_SCAN);
            returnLeScanResult();
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logg.e(tag, "onScanFailed.errorCode=" + errorCode);
            super.onScanFailed(errorCode);
        }
    };

    /**
     * 从蓝牙广播数据中取出厂商自定义数据（FF）里的设备地址
     * **/
    private static String getAddressFromScanRecord(String recordStr){
        try {
            // Works on the hex string at two characters per byte: characters 0-1 hold an AD length
            // and 2-3 its type. A first structure of type 03 is skipped by length*2+2 characters.
            // For example, 0303AABB0BFFCCDDEE112233445566 has length 03, so substring(8) leaves
            // 0BFFCCDDEE112233445566.
            String fsStr = recordStr.substring(2, 4);
            if ("03".equalsIgnoreCase(fsStr)) {
                recordStr = recordStr.substring(Integer.valueOf(recordStr.substring(0, 2), 16) * 2 + 2);
            }
            String ffStr = recordStr.substring(2, 4);
            // An address is returned only when the structure in this position has type FF.
            // Characters 10-22 are then its six address bytes, 112233445566 in the example above.
            // Any other type returns null, and the callback drops the advertiser.
            if ("FF".equalsIgnoreCase(ffStr)){
                return recordStr.substring(10, 22);
            } else {
                return null;
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Masks each byte with 0xFF so negative bytes map to 0-255, then pads each to two upper-case
     * digits. For example, -1 becomes FF and 5 becomes 05. An empty array gives an empty string,
     * which the callbacks reject.
     */
    private static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }

    /**
     * Public flag that keeps startLeScan from starting a second scan. It is set when a scan starts
     * and cleared only by stopLeScan.
     */
    public static boolean isLeScanning = false;
    /**
     * Runs through the handler after a match or timeout, or directly from callers. It clears the
     * timeout and stops the scan through the same API branch that startLeScan chose.
     */
    public static void stopLeScan() {
        Logg.e(tag, "stopLeScan");
        clearScanTimer();
        if (Build.VERSION.SDK_INT < 100) {
            btAdapter.stopLeScan(leScanCallback);
        } else {
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
            }
        }
        isLeScanning = false;
    }

    /**
     * Orders matches by RSSI and broadcasts the strongest device as ACTION_SCAN_FINISH, or null
     * when the list is empty.
     */
    private static void returnLeScanResult(){
        sortMyDevicesByRssi();
        Intent i = new Intent(ACTION_SCAN_FINISH).setPackage(context.getPackageName());
        i.putExtra(EXTRA_DATA, devicesLeScanned.isEmpty() ? null : devicesLeScanned.get(0).device);
        context.sendBroadcast(i);
    }


    ///////////////////////////////// ConnectingGatt动作 /////////////////////////////////

    private static final UUID RX_SERVICE_UUID = UUID.fromString("0000170d-0000-1000-8000-00805f9b34fb");
    /**
     * Characteristic whose successful reads are broadcast as data. enableTXNotification2 collects
     * it for reading only when it sits under the BATTERY_UUID service.
     */
    private static final UUID TX_CHAR_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    /**
     * Descriptor UUID that receives ENABLE_NOTIFICATION_VALUE so the device starts sending
     * notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Characteristic written by sendGattData, looked up inside the RX_SERVICE_UUID service.
     */
    private static final UUID RX_CHAR_UUID = UUID.fromString("00001a37-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    /**
     * Looks the device up again from the adapter by address before connecting. It returns false
     * only when that lookup yields null; otherwise it returns the result of realConnectGatt.
     */
    public static boolean connectGatt(BluetoothDevice device) {
        BluetoothDevice selectedDevice = btAdapter.getRemoteDevice(device.getAddress());
        if (selectedDevice == null) {
            return false;
        }
        return realConnectGatt(selectedDevice);
    }

    private static long startConnectGattTime = 0L;
    /**
     * Closes any existing GATT client first so only one connection object exists. It then resets
     * the connected and discovered flags, so the new link goes through service discovery again. It
     * returns true once the request is issued, not when the link is up.
     */
    private static boolean realConnectGatt(BluetoothDevice device) {
        if(bluetoothGatt != null){
            Logg.e(tag, "disconnecGatt exit before realConnectGatt");
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        isLeConnected = false;
        isDiscovered = false;

        if (bluetoothGatt != null) {
            if (device.getAddress().equalsIgnoreCase(addressToConnectGatt)) {
                boolean result = bluetoothGatt.connect();
                Logg.e(tag, "reconnectResult=" + result);
                return result;
            }
        }

        // From API 23 the LE transport is requested explicitly, so the link uses LE even when the
        // device also supports classic Bluetooth.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bluetoothGatt = device.connectGatt(context, false, mGattCallback);
        } else {
            bluetoothGatt = device.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        Logg.e(tag, "work connectGatt");
        startConnectGattTime = System.currentTimeMillis();
        // Remembered so that ACTION_LE_CONNECTED can report which address connected.
        addressToConnectGatt = device.getAddress();
        return true;
    }

    /**
     * Clears the reconnect timer first so a pending tick cannot reopen the link. It only requests
     * a disconnect: the client is closed and nulled later, in the STATE_DISCONNECTED branch of
     * mGattCallback.
     */
    public static void disconnectGatt() {
        clearReconnectTimer();
        if (bluetoothGatt != null) {
            Logg.e(tag, "disconnectGatt");
            bluetoothGatt.disconnect();
        }
    }

    private static BluetoothGatt bluetoothGatt;
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            // Message codes are STOP_DISCOVER 1, STOP_SCAN 2, START_RECONNECT 3 and
            // STOP_CONNECTGATT 4, each mapped to the matching stop or reconnect action.
            switch (msg.what) {
                case STOP_DISCOVER:
                    stopDiscover();
                    break;
                case STOP_SCAN:
                    stopLeScan();
                    break;
                case STOP_CONNECTGATT:
                    disconnectGatt();
                    break;
                // Tells listeners a reconnect is starting, then starts the periodic retry.
                // deviceToReconnect was set by the disconnect branch before this message was sent.
                case START_RECONNECT:
                    context.sendBroadcast(new Intent(ACTION_START_RECONNECT).setPackage(context.getPackageName()));
                    startReconnectTimer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Address of the last device passed to realConnectGatt, reported along with
     * ACTION_LE_CONNECTED.
     */
    private static String addressToConnectGatt;
    /**
     * Both flags are reset on each new connect. The link counts as ready only when it is connected
     * and notifications are set up, whichever of the two events happens last.
     */
    private static boolean isLeConnected = false;
    private static boolean isDiscovered = false;
    /**
     * On connect it discovers services. After discovery it enables notifications and then
     * announces the link, or in reconnect mode sends the enable command. On disconnect it closes
     * the client and either reports the drop or schedules a retry. Reads and notifications are
     * rebroadcast as ACTION_DATA_AVAILABLE.
     */
    private static BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (BluetoothGatt.STATE_CONNECTED == newState) {
                clearReconnectTimer();
                isLeConnected = true;
                Logg.e(tag, "【BLE connected】,with time: " + (System.currentTimeMillis() - startConnectGattTime));
                // A link whose services are still marked discovered skips discovery. In reconnect
                // mode it sends the enable command instead of announcing a fresh connection.
                if (isDiscovered) {
                    if(!needReconnectGatt){
                        context.sendBroadcast(new Intent(ACTION_LE_CONNECTED).setPackage(context.getPackageName()));
                    } else {
                        sendEnable();
                    }
                } else {
                    Logg.e(tag, "discoverServices");
                    gatt.discoverServices();
                }

            } else if (BluetoothGatt.STATE_DISCONNECTED == newState) {
                // The client is closed and nulled here, so the next connect always builds a new
                // one.
                isLeConnected = false;
                if(bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                }
                Logg.e(tag, "【BLE disconnected】，status=" + status);

                // Status 0 or 19 ends the session with ACTION_LE_DISCONNECTED and no retry. Any
                // other status retries only when the adapter is on, a matching classic device is
                // still connected, needReconnectGatt is set and a scanned device exists.
                if (status == 0 || 19 == status) {
                    context.sendBroadcast(new Intent(ACTION_LE_DISCONNECTED).setPackage(context.getPackageName()));
                } else {
                    if (!btAdapter.isEnabled() ||
                            getConnectedJovetransDevice() == null) {
                        context.sendBroadcast(new Intent(ACTION_LE_DISCONNECTED).setPackage(context.getPackageName()));
                    } else {
                        // The condition also assigns deviceToReconnect from the first scanned
                        // device, so the reconnect timer has its target before START_RECONNECT is
                        // handled.
                        if (needReconnectGatt  && devicesLeScanned.size() > 0 && !devicesLeScanned.isEmpty()
                                && (deviceToReconnect = btAdapter.getRemoteDevice(devicesLeScanned.get(0).device.getAddress())) != null) {
                            handler.sendEmptyMessage(START_RECONNECT);
                        } else {
                            context.sendBroadcast(new Intent(ACTION_LE_DISCONNECTED).setPackage(context.getPackageName()));
                        }
                    }
                }

            }
        }

        // Only a successful discovery continues. It stops any reconnect loop and makes the
        // notification setup result the new isDiscovered value.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                clearReconnectTimer();
                Logg.e(tag, "services discovered");
                isDiscovered = enableTXNotification2();
                Logg.e(tag, "enableTXNotification2结果：" + isDiscovered);
                if (isDiscovered) {
                    if(isLeConnected) {
                        if (!needReconnectGatt){
                            Logg.e(tag, "【【【【【——Ready——】】】】enableTXNotification2=" + isDiscovered);
                            context.sendBroadcast(new Intent(ACTION_LE_CONNECTED).setPackage(context.getPackageName()));
                        } else {
                            sendEnable();
                        }
                    }
                } else {
                    // When no characteristics or descriptors are found, the link is dropped. The
                    // disconnect callback then decides between retrying and reporting.
                    disconnectGatt();
                }
            }
        }

        // Write results are only logged. Callers of sendGattData never learn the outcome of a
        // write.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logg.e(tag, "onCharacteristicWrite-SUCCESS");
            } else if (BluetoothGatt.GATT_FAILURE == status) {
                Logg.e(tag, "onCharacteristicWrite-FAILURE");
            }
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Each finished descriptor write starts the next queued one, whatever its status, so
            // one failed write does not stop the rest.
            writeNextDescriptor(gatt);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Reads requested by readBatteryByBLE arrive here. Only successful reads of
            // TX_CHAR_UUID are broadcast, with the raw value bytes.
            if (status != BluetoothGatt.GATT_SUCCESS) return;
            if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
                Intent intent = new Intent(ACTION_DATA_AVAILABLE).setPackage(context.getPackageName());
                intent.putExtra(EXTRA_DATA, characteristic.getValue());
                context.sendBroadcast(intent);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications from any characteristic are broadcast without a UUID check, because
            // enableTXNotification2 turns them on for every characteristic.
            Intent intent = new Intent(ACTION_DATA_AVAILABLE).setPackage(context.getPackageName());
            intent.putExtra(EXTRA_DATA, characteristic.getValue());
            context.sendBroadcast(intent);
        }
    };

    /**
     * State of the reconnect loop. The timer exists only while a loop runs, and each tick
     * reconnects to deviceToReconnect.
     */
    private static Timer reconnectTimer;
    private static TimerTask reconnectTask;
    private static BluetoothDevice deviceToReconnect;
    /**
     * Attempt counter for the log, reset to 1 each time a reconnect loop starts.
     */
    private static int reconnectIndex = 1;

    /**
     * Public switch. When true, a link dropped with another status is retried. A link that becomes
     * ready then sends the enable command and reports ACTION_LE_RECONNECTED instead of
     * ACTION_LE_CONNECTED.
     */
    public static boolean needReconnectGatt = false;

    /**
     * Parses each hex string with radix 16 and narrows it to a byte, then writes the two bytes
     * through sendGattData.
     */
    private static void sendEnable() {
        String[] hexStrings = {"BA", "01"};
        byte[] datas = new byte[hexStrings.length];
        for (int i = 0; i < datas.length; i++) {
            datas[i] = (byte) Integer.parseInt(hexStrings[i], 16);
        }
        sendGattData(datas);

        // The reconnected broadcast is sent whether or not the write was accepted.
        context.sendBroadcast(new Intent(ACTION_LE_RECONNECTED).setPackage(context.getPackageName()));
    }

    private final static int START_RECONNECT = 3;
    /**
     * Only one loop runs at a time: a second call while the timer exists only logs. The first
     * attempt comes 300 ms after the start, then one every 8000 ms until clearReconnectTimer runs
     * on connect, on discovery or in disconnectGatt.
     */
    private static void startReconnectTimer() {
        if (reconnectTimer != null) {
            Logg.e(tag, "Already reconnecting");
            return;
        }

        reconnectIndex = 1;
        reconnectTimer = new Timer();
        reconnectTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. It disconnects the current link before
                // realConnectGatt, which also closes the client and replaces it.
                if(bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
                Logg.e(tag, "reconnect:" + (reconnectIndex++));
                realConnectGatt(deviceToReconnect);
            }
        };
        // 300ms后开始，每8s重连一次
        reconnectTimer.schedule(reconnectTask, 300, 8000);

    }

    /**
     * Can be called from the timer, the GATT callbacks and the main thread. The check is repeated
     * under the class lock so two callers cannot both cancel and null the same timer or task.
     */
    private static void clearReconnectTimer() {
        if (reconnectTimer != null) {
            synchronized (BluetoothUtils.class) {
                if (reconnectTimer != null) {
                    Logg.e(tag, "clearReconnectTimer");
                    reconnectTimer.cancel();
                    reconnectTimer = null;
                }
            }
        }

        if (reconnectTask != null) {
            synchronized (BluetoothUtils.class) {
                if (reconnectTask != null) {
                    reconnectTask.cancel();
                    reconnectTask = null;
                }
            }
        }
    }

    /**
     * Handler message codes. START_RECONNECT, declared above, uses 3.
     */
    private static final int STOP_DISCOVER = 1;
    private static final int STOP_SCAN = 2;
    private static final int STOP_CONNECTGATT = 4;

    /**
     * Narrow variant of the notification setup. It enables notifications only on RX_CHAR_UUID
     * inside RX_SERVICE_UUID and writes that characteristic's descriptor directly. It returns
     * false when the service or characteristic is missing.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean enableTXNotification1() {
        BluetoothGattService RxService = bluetoothGatt.getService(RX_SERVICE_UUID);
        if (RxService == null) {
            Logg.e(tag, "service not found---enableTXNotification");
            return false;
        }
        BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(RX_CHAR_UUID);
        if (TxChar == null) {
            Logg.e(tag, "characteristic not found---enableTXNotification");
            return false;
        }
        bluetoothGatt.setCharacteristicNotification(TxChar, true);
        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(CCCD);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);

        return true;
    }

    /**
     * Characteristics that readBatteryByBLE cycles through, with currentReadIndex as the next
     * position. enableTXNotification2 resets both.
     */
    private static List<BluetoothGattCharacteristic> chars = new ArrayList<>();
    private static int currentReadIndex = 0;
    /**
     * FIFO of descriptors already set to the enable value, waiting to be written one at a time.
     */
    private static List<BluetoothGattDescriptor> descriptorsToWrite = new ArrayList<>();

    // GATT只能同时进行一个操作：上一个描述符写完（onDescriptorWrite）后再写下一个
    private static void writeNextDescriptor(BluetoothGatt gatt) {
        // Takes the head of the queue. An empty queue ends the chain that enableTXNotification2
        // started.
        if (!descriptorsToWrite.isEmpty()) {
            gatt.writeDescriptor(descriptorsToWrite.remove(0));
        }
    }

    /**
     * Walks every service and characteristic. It turns on local notifications for each one, queues
     * the enable descriptor writes, and collects the characteristics to read. It returns whether
     * anything was found.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean enableTXNotification2() {
        List<BluetoothGattService> gattServices = bluetoothGatt.getServices();
        if (gattServices == null || gattServices.isEmpty()) {
            return false;
        }

        //获取所有Server下的所有Characteristic
        int numOfChars = 0;
        int numOfDescriptors = 0;

        chars.clear();
        descriptorsToWrite.clear();
        currentReadIndex = 0;
        for (BluetoothGattService gattService: gattServices){
            List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
            if (characteristics == null || characteristics.isEmpty()) {
                continue;
            }

            numOfChars += characteristics.size();

            for (BluetoothGattCharacteristic characteristic: characteristics){
                // Because the UUIDs are compared as strings, only TX_CHAR_UUID characteristics of
                // the BATTERY_UUID service are kept for later reads.
                if (BATTERY_UUID.toString().equals(gattService.getUuid().toString())
                        && TX_CHAR_UUID.toString().equals(characteristic.getUuid().toString())){
                    chars.add(characteristic);
                }

                // Local notification is enabled for every characteristic. The device only starts
                // sending them once the matching descriptor write succeeds.
                bluetoothGatt.setCharacteristicNotification(characteristic, true);

                List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                if (descriptors == null || descriptors.isEmpty()) {
                    continue;
                }

                // This count includes every descriptor, not only enable descriptors. It serves
                // only the empty check below.
                numOfDescriptors += descriptors.size();

                for (BluetoothGattDescriptor descriptor: descriptors){
                    if (CCCD.equals(descriptor.getUuid())) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        descriptorsToWrite.add(descriptor);
                    }
                }
            }
        }
        // Starts the write chain, and onDescriptorWrite pulls the rest. For example, three
        // characteristics with one enable descriptor each queue three writes, performed in list
        // order.
        writeNextDescriptor(bluetoothGatt);

        // Returns false when no service has any characteristics. A true result does not mean any
        // descriptor was written.
        if (numOfChars + numOfDescriptors == 0){
            return  false;
        }
        return true;
    }

    /**
     * Writes the bytes to RX_CHAR_UUID. It returns false when the service or characteristic is
     * missing, or when an exception occurs, such as no client being open.
     */
    public static boolean sendGattData(byte[] data) {
        try {
            BluetoothGattService RxService = bluetoothGatt.getService(RX_SERVICE_UUID);
            if (RxService == null) {
                Logg.e(tag, "service not found---sendGattData");
                return false;
            }

            BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(RX_CHAR_UUID);
            if (RxChar == null) {
                Logg.e(tag, "characteristic not found---sendGattData");
                return false;
            }

            RxChar.setValue(data);
            // True only means the write was queued. The outcome arrives later in
            // onCharacteristicWrite.
            boolean result = bluetoothGatt.writeCharacteristic(RxChar);
            Logg.e(tag, "sendGattData result=" + result);
            return result;
        } catch (Exception e){
            Logg.e(tag, "e=" + e.getMessage());
            return false;
        }
    }

    /**
     * Reads the collected characteristics in turn, one per call. With two entries the calls read
     * index 0, then 1, then 0 again. It returns false when nothing was collected, and the value
     * arrives in onCharacteristicRead.
     */
    public static boolean readBatteryByBLE(){
        try {
            //可以用蓝牙读电量，依次循环读取这些characteristic
            if (!chars.isEmpty()) {
                boolean result = bluetoothGatt.readCharacteristic(chars.get(currentReadIndex++));
                if(currentReadIndex >= chars.size()){
                    currentReadIndex = 0;
                }
                return  result;
            }
        } catch (Exception e){
            Logg.e(tag, "e=" + e.getMessage());
        }

        return false;
    }

    /**
     * Sorts matches by RSSI, strongest first. An empty list is left untouched.
     */
    private static void sortMyDevicesByRssi() {
        if (!devicesLeScanned.isEmpty()) {
            Collections.sort(devicesLeScanned, new Comparator<MyBluetoothDevice>() {
                @Override
                public int compare(MyBluetoothDevice scanResult1, MyBluetoothDevice scanResult2) {
                    // For example, RSSI -40 against -70 gives -30, so the -40 device sorts ahead
                    // of the weaker one.
                    return scanResult2.rssi - scanResult1.rssi;
                }
            });
        }
    }


    /**
     * Shared SPP socket. Both connectSPP variants set it, and startReadSpp, writeSppData and
     * isSppConnected use it.
     */
    private static BluetoothSocket socket = null;
    /**
     * First classic discovery hit whose name starts with deviceName. It is reset when discovery
     * starts and reported when discovery finishes.
     */
    private static BluetoothDevice mixDeviceDiscovered;
    /**
     * Reader thread for the SPP input stream. stopReadSPP clears its loop flag and drops the
     * reference.
     */
    static ReadSPPdataThread readSPPThread = null;
    private static InputStream inputStream = null;
    /**
     * Cached output stream, fetched lazily on the writer thread and cleared by stopWriteSPP.
     */
    private static OutputStream outputStream = null;


    /**
     * Single dispatch point for system Bluetooth events and the internal actions. It updates the
     * connection flags, drives discovery and forwards results to stateListener and dataListener on
     * the receiver's thread.
     */
    private static BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = null;
            int state = 0;
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            Logg.e(tag, "bluetooth ON");
                            // STATE_ON and STATE_OFF call stateListener without a null check.
                            // Turning the adapter off also drops the GATT link.
                            stateListener.onBluetoothEnable(true);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Logg.e(tag, "bluetooth OFF");
                            stateListener.onBluetoothEnable(false);
                            disconnectGatt();
                            break;
                    }
                    break;
                case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED://Proxy接口的连接状态
                    state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_CONNECTED:
                            Logg.e(tag, "[Bluetooth connected]");
                            isDeviceConnected = true;
                            break;
                        // An adapter-level disconnect clears the flag and drops the GATT link,
                        // whatever the log text says.
                        case BluetoothAdapter.STATE_DISCONNECTED:
                            Logg.e(tag, "[Bluetooth disconnected]，忽略");
                            isDeviceConnected = false;
                            disconnectGatt();
                            break;
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED://Profile接口的连接状态
                    state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothHeadset.STATE_CONNECTED:
                            Logg.e(tag, "[Headset connected]");
                            isHeadsetConnected = true;
                            if (stateListener != null) {
                                stateListener.onBluetoothConnected();
                            }
                            return;
                        case BluetoothHeadset.STATE_DISCONNECTED:
                            Logg.e(tag, "[Headset disconnected]");
                            isHeadsetConnected = false;
                            // Only a headset drop for the device held by the SPP connection
                            // reaches onBluetoothDisconnected. Other devices, or a null current
                            // device, are ignored.
                            BluetoothDevice HeadsetdevicetoDisconnect = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            if((HeadsetdevicetoDisconnect != null)  && (currentConnectedDevice != null)){
                                if (currentConnectedDevice.getAddress().equals(HeadsetdevicetoDisconnect.getAddress())){
                                    Logg.e("当前连接SPP的设备断开");
                                    stateListener.onBluetoothDisconnected();
                                } else {
                                    Logg.e("非当前连接SPP的设备，忽略");
                                }
                            }
                            break;
                        default:
                            return;
                    }
                    break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED://Profile接口的连接状态
                    state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothA2dp.STATE_CONNECTED:
                            Logg.e(tag, "[A2dp connected]，忽略");
                            isA2dpConnected = true;
                            break;
                        case BluetoothA2dp.STATE_DISCONNECTED:
                            Logg.e(tag, "[A2dp disconnected]，忽略");
                            isA2dpConnected = false;
                            break;
                        default:
                            return;
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:

                    // The bond state is read from the device object itself, not from the intent's
                    // state extra.
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Logg.e(tag, "ACTION_BOND_STATE_CHANGED = " + device.getBondState());

                    int bondState = device.getBondState();
                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDED:
                            Logg.e(tag, "Bluetooth bonded: " + device.getAddress() + " / " + device.getName());
                            stateListener.onBluetoothBonded(device);
                            break;
                        case BluetoothDevice.BOND_NONE:
                            Logg.e(tag, "Bluetooth unbonded: " + device.getAddress() + " / " + device.getName());
                            stateListener.onBluetoothUnbonded(device);
                            break;
                    }
                    break;

                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Logg.e(tag, "ACTION_DISCOVERY_STARTED");
                    // Clears the previous hit so that DISCOVERY_FINISHED reports only devices
                    // found in this run.
                    mixDeviceDiscovered = null;
                    stateListener.onDiscoverStarted();
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Logg.e(tag, "found: " + device.getAddress() + " / " + device.getBluetoothClass().getDeviceClass() + " / " + device.getName());
                    // The first device whose name starts with deviceName is kept, and discovery is
                    // stopped through the handler. The system then sends DISCOVERY_FINISHED, which
                    // reports that device.
                    if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(device.getName()) && device.getName().startsWith(deviceName)) {
                        mixDeviceDiscovered = device;
                        handler.sendEmptyMessage(STOP_DISCOVER);
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Logg.e(tag, "ACTION_DISCOVERY_FINISHED");
                    if (stateListener != null) {
                        stateListener.onDiscoverFinished(mixDeviceDiscovered);
                    }
                    break;
                // The extra is null when the scan timed out without a match.
                case ACTION_SCAN_FINISH:
                    device = intent.getParcelableExtra(EXTRA_DATA);
                    stateListener.onLeScanFinished(device);
                    break;

                case ACTION_LE_DISCONNECTED:
                    stateListener.onLeDisconnected();
                    break;
                case ACTION_LE_CONNECTED:
                    stateListener.onLeConnected(addressToConnectGatt);
                    break;
                case ACTION_LE_RECONNECTED:
                    stateListener.onLeReconnected();
                    break;
                case ACTION_START_RECONNECT:
                    stateListener.onStartReconnected();
                    break;
                // Both GATT values and SPP reads arrive here. Without a data listener they are
                // dropped.
                case ACTION_DATA_AVAILABLE:
                    byte[] readdatas = intent.getByteArrayExtra(EXTRA_DATA);
                    if (dataListener == null) {
                        //NO Listener
                        return;
                    }
                    dataListener.onDataFromHardware(readdatas);
                    break;
                // The SCO audio state is passed on as the raw EXTRA_SCO_AUDIO_STATE value, which
                // defaults to 0.
                case AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED:
                    state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);
                    if (dataListener != null) {
                        dataListener.onBluetoothScoConnected(state);
                    }
                    break;
            }

        }
    };


    ///////////////////////////////// 获取已连接/已配对的蓝牙设备 /////////////////////////////////
    public static BluetoothDevice getConnectedJovetransDevice() {
        // Returns the first connected bonded device whose name starts with deviceName. The Mix and
        // Lite checks only choose the log line, so a matching name that contains neither is still
        // returned.
        List<BluetoothDevice> devices = getConnectedDevices();
        if (devices == null || devices.isEmpty()) {
            Logg.e(tag, "find no connected JoveTrans device");
            return null;
        }

        for (BluetoothDevice device: devices){
            if (isDeviceNameCorrect(device.getName())){
                if (device.getName().contains(Settings.Mix_Name)){
                    Logg.e(tag, "find a connected Mix device:" + device.getAddress());
                }else if (device.getName().contains(Settings.Lite_Name)){
                    Logg.e(tag, "find a connected Lite device:" + device.getAddress());
                }
                return device;
            }
        }

        Logg.e(tag, "find no connected JoveTrans device");
        return null;
    }

    /**
     * List variant. It keeps only name matches that also contain Settings.Mix_Name or
     * Settings.Lite_Name, and returns an empty list, never null, when none qualify.
     */
    public static List<BluetoothDevice> getConnectedJovetransDevices() {
        List<BluetoothDevice> devices = getConnectedDevices();
        List<BluetoothDevice> JoveTransDevices = new ArrayList<>();
        if (devices == null || devices.isEmpty()) {
            Logg.e(tag, "find no connected JoveTrans device");
            return JoveTransDevices;
        }

        for (BluetoothDevice device: devices){
            if (isDeviceNameCorrect(device.getName())){
                if (device.getName().contains(Settings.Mix_Name)){
                    Logg.e(tag, "find a connected Mix device:" + device.getAddress());
                    JoveTransDevices.add(device);
                }else if (device.getName().contains(Settings.Lite_Name)){
                    Logg.e(tag, "find a connected Lite device:" + device.getAddress());
                    JoveTransDevices.add(device);
                }
            }
        }
        if(JoveTransDevices.isEmpty()){
            Logg.e(tag, "find no connected JoveTrans device");
        }
        return JoveTransDevices;
    }

    /**
     * Returns the first bonded device whose name starts with deviceName. When several match, the
     * one returned depends on the set's iteration order.
     */
    public static BluetoothDevice getBondedMixDevice() {
        Set<BluetoothDevice> devices = btAdapter.getBondedDevices();
        if (devices == null || devices.isEmpty()) {
            Logg.e(tag, "find no bonded Mix device");
            return null;
        }

        for (BluetoothDevice device : devices) {
            if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(device.getName()) && device.getName().startsWith(deviceName)) {
                Logg.e(tag, "find a bonded Mix device");
                return device;
            }
        }

        Logg.e(tag, "find no bonded Mix device");
        return null;
    }

    /**
     * Calls the hidden BluetoothAdapter.getConnectionState and BluetoothDevice.isConnected methods
     * through reflection, because neither is public API. Bonded devices are the only candidates.
     */
    private static List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> connectedDevices = null;
        Method getConnectionState = null;
        try {
            getConnectionState = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class<?>[]) null);
            getConnectionState.setAccessible(true);
            int state = (int) getConnectionState.invoke(btAdapter, (Object[]) null);
            // Per-device checks run only when the adapter as a whole reports a connection.
            // Otherwise null is returned.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
                if (pairedDevices != null && !pairedDevices.isEmpty()) {
                    for (BluetoothDevice device : pairedDevices) {
                        Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class<?>[]) null);
                        getConnectionState.setAccessible(true);
                        if ((boolean) isConnected.invoke(device, (Object[]) null)) {
                            if (connectedDevices == null) connectedDevices = new ArrayList<>();
                            connectedDevices.add(device);
                        }
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            Logg.e(tag, e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logg.e(tag, e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logg.e(tag, e);
            e.printStackTrace();
        }
        // Null means either no device was found or a reflection step failed. Callers treat both
        // cases the same way.
        return connectedDevices;
    }

    /**
     * Asks the device object for its bond state directly, so a null device throws.
     */
    public static boolean isDeviceBondedNew(BluetoothDevice device){
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Null-safe variant. It compares the address case-insensitively against the adapter's bonded
     * set.
     */
    public static boolean isDeviceBonded(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        // 判断设备是不是已经配对的设备
        Set<BluetoothDevice> bondedDevices = btAdapter.getBondedDevices();
        if (bondedDevices == null || bondedDevices.isEmpty()) {
            return false;
        }

        for (BluetoothDevice bd : bondedDevices) {
            if (bd.getAddress().equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }

        return false;
    }


    ///////////////////////////////// discover动作 /////////////////////////////////
    public static void startDiscover(){
        // The guard keeps a running discovery from being restarted. A started discovery ends in
        // ACTION_DISCOVERY_FINISHED, which the receiver handles.
        if(!btAdapter.isDiscovering()) {
            Logg.e(tag, "startDiscover");
            btAdapter.startDiscovery();
        }
    }

    /**
     * Called from the handler after a name match. Cancelling makes the system send
     * DISCOVERY_FINISHED.
     */
    public static void stopDiscover(){
        if(btAdapter.isDiscovering()) {
            Logg.e(tag, "stopDiscover");
            btAdapter.cancelDiscovery();
        }
    }

    ///////////////////////////////// createBond动作 /////////////////////////////////
    public static boolean createBond(BluetoothDevice device) {
        // Clears the headset and A2DP flags so the broadcasts after bonding set them fresh. The
        // result only says whether bonding started, and the outcome comes as
        // ACTION_BOND_STATE_CHANGED.
        isHeadsetConnected = isA2dpConnected = false;
        boolean result = device.createBond();
        Logg.e(tag, "createBond().invokeResult = " + result);
        return result;
    }

    public static boolean createBond2(BluetoothDevice device) {
        boolean result = false;
        try {
            // Reflection call of the same createBond method. Any lookup or invoke failure leaves
            // the result false.
            Method method = BluetoothDevice.class.getMethod("createBond");
            result = (boolean) method.invoke(device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        Logg.e(tag, "createBond().invokeResult = " + result);
        return result;
    }

    ///////////////////////////////// Bounded后的后台通道的connect连接 /////////////////////////////////
    public static void connect(BluetoothDevice device) {
        // Clears the headset and A2DP flags, then asks for both profile proxies. The profiles are
        // connected once the proxies arrive.
        isHeadsetConnected = isA2dpConnected = false;
        initA2dpHeadsetProfiles(device);
    }

    /**
     * Releases the headset proxy and nulls it, so a later connect has to wait for a new proxy.
     */
    public static void closeProfileHEADSET(){
        if (mBluetoothHeadset != null){
            Logg.e(tag, "closeProfileProxy HEADSET");
            btAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
    }

    public static void closeProfileA2DP(){
        if (mBluetoothA2dp != null){
            Logg.e(tag, "closeProfileProxy A2DP");
            btAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);//关闭Service，不再监听
            mBluetoothA2dp = null;
        }
    }

    /**
     * Proxies delivered asynchronously by getProfileProxy. Each is nulled when its service
     * disconnects or is closed.
     */
    private static BluetoothHeadset mBluetoothHeadset = null;
    private static BluetoothA2dp mBluetoothA2dp = null;

    /**
     * Invokes the hidden connect(BluetoothDevice) on a profile proxy through reflection. A missing
     * method or a failed invoke throws to the caller.
     */
    private static boolean connectProfile(Class cls, BluetoothProfile proxy, BluetoothDevice device) throws Exception {
        Method connect = cls.getDeclaredMethod("connect", BluetoothDevice.class);
        connect.setAccessible(true);
        return (Boolean) connect.invoke(proxy, device);
    }

    /**
     * Requests the A2DP and headset proxies asynchronously. Whichever callback finds the other
     * proxy already present connects both profiles to the device. If a proxy was kept from an
     * earlier call, the first callback to arrive does this.
     */
    public static void initA2dpHeadsetProfiles(final BluetoothDevice device) {
        btAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.A2DP) {
                    Logg.e(tag, "A2DP onServiceConnected");
                    mBluetoothA2dp = (BluetoothA2dp) proxy;
                    // 两个代理都已拿到后，连接耳机和A2DP
                    if (mBluetoothHeadset != null) {
                        try {
                            connectProfile(BluetoothHeadset.class, mBluetoothHeadset, device);
                            connectProfile(BluetoothA2dp.class, mBluetoothA2dp, device);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.A2DP) {
                    mBluetoothA2dp = null;
                }
            }
        }, BluetoothProfile.A2DP);

        btAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.HEADSET) {
                    Logg.e(tag, "HEADSET onServiceConnected");
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    if (mBluetoothA2dp != null) {
                        try {
                            connectProfile(BluetoothHeadset.class, mBluetoothHeadset, device);
                            connectProfile(BluetoothA2dp.class, mBluetoothA2dp, device);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = null;
                }
            }
        }, BluetoothProfile.HEADSET);
    }

    ///////////////////////////////// 连接建立点对点通道SPP /////////////////////////////////
    public static BluetoothDevice currentConnectedDevice = null;
    /**
     * Service UUID for the serial RFCOMM channel. Both connectSPP variants and the socket in
     * disconnectSPP(device) use it.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Blocking variant, so it must not run on the main thread. It returns the connected socket,
     * which is also kept in the shared field, or null on any failure.
     */
    public static BluetoothSocket connectSPP(BluetoothDevice device) {
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);

            // Falls back to the hidden channel-1 socket, through reflection, only when the
            // record-based factory returns null.
            if(socket == null){
                try {
                    Method m = device.getClass().getMethod("createRfcommSocket", int.class);
                    socket = (BluetoothSocket) m.invoke(device, 1);
                } catch (Exception e) {
                    Logg.e(tag, e);
                }
            }

            if (socket != null) {
                Logg.e(tag, "获取socket成功");
                try {
                    // connect blocks until the link is up or fails with IOException.
                    socket.connect();
                    Logg.e(tag, "socket connect成功");
                    return socket;
                } catch (IOException e){
                    try {
                        socket.close();
                    } catch (IOException e2) {
                        Logg.e(tag, e2);
                    }
                    // On failure the shared field is cleared so isSppConnected reports false.
                    socket = null;
                    Logg.e(tag, e);
                }
            }
        } catch (IOException e) {
            Logg.e(tag, e);
        }

        Logg.e(tag, "connectSPP().invokeResult="+socket);
        return null;
    }

    /**
     * Asynchronous variant. The socket is created on the calling thread and connected on a new
     * thread, and the listener gets exactly one result.
     */
    public static void connectSPP(final BluetoothDevice device, final ConnectSppListener connectSppListener) {
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);

            if(socket == null){
                try {
                    Method m = device.getClass().getMethod("createRfcommSocket", int.class);
                    socket = (BluetoothSocket) m.invoke(device, 1);
                } catch (Exception e) {
                    Logg.e(tag, e);
                }
            }

            if (socket != null) {
                Logg.e(tag, "获取socket成功, isSppConnected=" + isSppConnected());
                //开辟新的线程处理连接
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Logg.e(tag, "开始尝试连接SPP");
                            // When DeviceConnectionFragmentNew.deviceType is 1, the record-based
                            // socket is closed and replaced by the channel-1 socket before
                            // connecting.
                            if(DeviceConnectionFragmentNew.deviceType == 1) {
                                socket.close();
                                Method m = device.getClass().getMethod("createRfcommSocket", int.class);
                                socket = (BluetoothSocket) m.invoke(device, 1);
                            }
                            socket.connect();
                            Logg.e(tag, "socket connect成功！！！！socket.isConnected()=" + socket.isConnected());
                            // Recorded only on success. The headset receiver branch and
                            // disconnectSPP(device) compare against it.
                            currentConnectedDevice = device;
                            connectSppListener.onResult(true);
                        } catch (Exception e) {
                            Logg.e(tag, "socket connect失败", e);
                            // After a failure the closed socket stays in the shared field, so
                            // isSppConnected reports false.
                            try {
                                if(socket != null) {
                                    socket.close();
                                }
                            } catch (Exception e2) {
                                Logg.e(tag, e2);
                            }
                            connectSppListener.onResult(false);
                        }

                    }
                }.start();
            } else {
                Logg.e(tag, "获取socket失败");
                connectSppListener.onResult(false);
            }
        } catch (Exception e) {
            Logg.e(tag, e);
            connectSppListener.onResult(false);
        }

    }

    /**
     * Called once per connectSPP attempt: from the worker thread after a connect attempt, or from
     * the caller's thread when the socket could not be created.
     */
    public interface ConnectSppListener {
        void onResult(boolean result);
    }

    /**
     * Closes the socket first, which makes a blocked read in the reader thread fail so the thread
     * exits. It then stops the reader and closes the cached output stream.
     */
    public static void closeAllAboutSPP(){
        disconnectSPP();
        stopReadSPP();
        stopWriteSPP();
    }

    /**
     * Closes and drops the shared socket and forgets the current device. It is safe to call with
     * no socket.
     */
    public static void disconnectSPP(){
        if(socket != null) {
            try {
                socket.close();
                Logg.e(tag, "断开SPP");
            } catch (Exception e) {
                Logg.e(tag, "断开SPP异常" + e);
            }
            socket = null;
        }

        currentConnectedDevice = null;
    }

    /**
     * True only while a socket exists and reports itself connected.
     */
    public static boolean isSppConnected(){
        return socket != null && socket.isConnected();
    }

    /**
     * For the device held by the current connection, closes that socket and returns true. For any
     * other device it creates an insecure socket to it and closes it at once, returning true
     * unless that throws.
     */
    public static boolean disconnectSPP(BluetoothDevice device) {
        if (currentConnectedDevice != null && currentConnectedDevice.getAddress().equals(device.getAddress())) {
            disconnectSPP();
            return true;
        }
        boolean result = false;
        try {
            BluetoothSocket s = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            s.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 从socket中读取sppData
     **/
    public static boolean startReadSpp() {
        Logg.e(tag, "startReadFromSpp");
        // Any earlier reader is stopped first so only one thread reads the stream. A null socket
        // makes the stream lookup throw, and the method returns false.
        stopReadSPP();
        try {
            inputStream = socket.getInputStream();
        } catch (Exception e) {
            Logg.e(tag, e);
            return false;
        }

        if (inputStream == null) {
            return false;
        }

        // The thread broadcasts every read until stopReadSPP or closeAllAboutSPP ends it.
        readSPPThread = new ReadSPPdataThread();
        readSPPThread.start();
        return true;
    }

    /**
     * Clearing the flag alone would wait for the next read to return. Closing the stream makes a
     * blocked read throw, so the thread exits promptly.
     */
    public static void stopReadSPP() {
        if (readSPPThread != null) {
            readSPPThread.isReading = false;
            readSPPThread = null;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
    }

    // 所有写入按顺序在同一个线程上进行
    private static final ExecutorService sppWriter = Executors.newSingleThreadExecutor();

    /**
     * 发送数据到socket
     **/
    public static boolean writeSppData(final byte[] bytes) {
        // Queues the write on the single-thread executor so writes keep their call order and never
        // block the caller. It returns true at once; failures are only logged on the writer
        // thread.
        sppWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (outputStream == null) {
                        // The stream is fetched once and reused until stopWriteSPP clears it. A
                        // null socket makes this throw, and the write is only logged.
                        outputStream = socket.getOutputStream();
                    }
                    outputStream.write(bytes);
                    outputStream.flush();

                } catch (Exception e) {
                    Logg.e(tag, "writeToSpp()", e);
                    if(!Settings.testMode && "BA08".equalsIgnoreCase(bytes2HexString(bytes))) {
                    }
                }
            }
        });

        return true;
    }

    /**
     * Closes and drops the cached stream, so the next write fetches a stream from the current
     * socket.
     */
    public static void stopWriteSPP(){
        if (outputStream != null){
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
    }

    /**
     * Loops on blocking reads from the shared inputStream and broadcasts each non-empty read as
     * ACTION_DATA_AVAILABLE. It stops on end of stream, on an error, or when isReading is cleared.
     */
    private static class ReadSPPdataThread extends Thread {
        boolean isReading = false;

        @Override
        public void run() {
            isReading = true;
            while (isReading) {
                try {
                    // A new buffer on each pass keeps an already broadcast array from being
                    // overwritten by the next read.
                    byte[] sppDataBuffer = new byte[24];//每次最多读24个字节
                    int len = inputStream.read(sppDataBuffer);
                    // A negative length means the remote side closed the stream, so the loop ends.
                    if (len < 0) {
                        break;
                    }
                    if(len != 0){
                        Logg.e(tag, "read 到 数据,len=" + len);
                        Intent i = new Intent(ACTION_DATA_AVAILABLE).setPackage(context.getPackageName());
                        // The whole 24-byte array is sent whatever len is. A 5-byte read therefore
                        // arrives with 19 trailing zero bytes.
                        i.putExtra(EXTRA_DATA, sppDataBuffer);
                        context.sendBroadcast(i);
                    }
                } catch (Exception e) {
                    Logg.e(tag, e);
                    // Any read error ends the thread, including the one caused by stopReadSPP
                    // closing the stream.
                    break;
                }
            }
        }
    }


    ///////////////////////////////// 获取蓝牙的MAC地址 /////////////////////////////////
    private static String getBluetoothMacAddress() {
        // Returns this phone's adapter address, or null when there is no adapter. When reflection
        // fails it returns an empty string.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if(bluetooth == null){
            return null;
        }

        String macAddress= "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // From API 23 the address is read through the adapter's hidden mService field and
                // its getAddress method, via reflection.
                Field field = bluetooth.getClass().getDeclaredField("mService");
                field.setAccessible(true);
                Object obj = field.get(bluetooth);
                if (obj != null) {
                    Method method = obj.getClass().getMethod("getAddress");
                    macAddress =  (String) method.invoke(obj);
                }
            } catch (NoSuchFieldException |
                    NoSuchMethodException |
                    IllegalAccessException |
                    InvocationTargetException ex) {
            }
        } else {
            // Before API 23 the public getAddress call is used.
            macAddress = bluetooth.getAddress();
        }

        if(TextUtils.isEmpty(macAddress)){
            Map<String, String > map = new HashMap<>();
            map.put("DeviceBrand", SystemUtils.getDeviceBrand());
            map.put("SystemModel", SystemUtils.getSystemModel());
            map.put("SystemVersion", SystemUtils.getSystemVersion());
        }

        return macAddress;
    }

}
