/*
 * Static helper for one classic Bluetooth serial (SPP) link, plus adapter, headset and SCO audio
 * broadcasts. init stores the context and default adapter and registers one receiver that turns
 * those broadcasts into StateListener calls; release unregisters it. connectSPP opens an RFCOMM
 * socket on a worker thread and, once it is connected, starts a reader thread that hands each
 * chunk to the DataListeners. writeToSpp writes through an output stream fetched lazily from the
 * same socket. All state is static, so there is one socket, one reader and one output stream per
 * process, and init must run before the receiver or adapter are used.
 */
package com.qd.calrito.yueyi_android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.qd.calrito.yueyi_android.utils.Logg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙工具类
 */
public class BluetoothUtilsNew {

    private static final String tag = "BluetoothUtils";

    /**
     * Set by init. registerStateReceiver and unregistStateReceiver use it, so release before init
     * fails inside its catch and does nothing.
     */
    private static Context context;


    /**
     * Default adapter taken in init. getConnectedDevices reflects on it, and a null here ends up
     * in that method's catch, which returns null.
     */
    private static BluetoothAdapter bluetoothAdapter;

    /**
     * The well-known Serial Port Profile service UUID. createRfcommSocketToServiceRecord looks up
     * this service on the remote device.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");


    /**
     * 注册蓝牙sppSocket时返回的socket
     */
    private static BluetoothSocket socket = null;

    /**
     * The running reader, if any. startReadFromSpp stops the previous one before replacing it, so
     * this field refers to at most one live reader.
     */
    private static ReadSPPdataThread readSPPThread = null;

    /**
     * Fetched from the socket on the first write and reused after that. stopWriteToSpp closes it
     * and nulls it, so the next write fetches it again from whatever socket is current.
     */
    private static OutputStream outputStream = null;


    /**
     * Must run before anything that needs the context or adapter. The receiver is registered here
     * and stays registered until release.
     */
    public static void init(Context context) {
        BluetoothUtilsNew.context = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        registerStateReceiver();
    }


    /**
     * 释放资源
     */
    public static void release() {
        // Only the broadcast receiver is dropped here; an open SPP socket stays open until
        // disconnectSPP is called.
        unregistStateReceiver();
    }

    /**
     * 添加状态监听
     *
     * @param listener
     */
    public static void addStateListener(StateListener listener) {
        // Duplicates are kept, so a listener added twice gets every event twice.
        stateListenerList.add(listener);
    }


    public static void removeStateListener(StateListener listener) {
        // List.remove drops only the first matching entry.
        stateListenerList.remove(listener);
    }



    /**
     * Reads the socket in chunks of up to 24 bytes until close, end of stream or a read error, and
     * passes each chunk to every DataListener.
     */
    private static class ReadSPPdataThread extends Thread {

        /**
         * Checked once per loop turn, so clearing it alone does not wake a read that is already
         * blocked.
         */
        boolean isReading = true;

        /**
         * Kept in a field so that close, running on another thread, can close it.
         */
        InputStream inputStream;

        @Override
        public void run() {
            try {
                // Reads the static socket when the thread starts, so the reader follows whichever
                // socket is current at that moment.
                inputStream = socket.getInputStream();
            } catch (Exception e) {
                Logg.e(tag, e);
                return;
            }
            if (inputStream == null) {
                return;
            }
            // Each read returns at most 24 bytes, so a longer message arrives across several
            // onData calls. For example, 30 bytes may come in as 24 and then 6.
            byte[] bytes = new byte[24];
            while (isReading) {
                try {
                    int read = inputStream.read(bytes);
                    // -1 means the remote side closed the stream.
                    if (read < 0) {
                        break;
                    }
                    if (read > 0) {
                        // Every listener gets the same copy of just the bytes of this read.
                        byte[] data = Arrays.copyOf(bytes, read);
                        for (DataListener dataListener : dataListenerList) {
                            dataListener.onData(data);
                        }
                    }
                } catch (Exception e) {
                    // Any read failure ends the thread. This includes the failure caused by close
                    // closing the stream.
                    Logg.e(tag, e);
                    break;
                }
            }
            Logg.e(tag, "readSpp stopped");
        }


        /**
         * The flag is cleared first. Closing the stream is what ends a read blocked in run: that
         * read fails and the loop ends.
         */
        public void close() {
            isReading = false;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //*********************************************监听相关***********************************************************************************



    private static List<StateListener> stateListenerList = new ArrayList<>();
    /**
     * onData is called on the reader thread, not on the main thread.
     */
    private static List<DataListener> dataListenerList = new ArrayList<>();


    /**
     * onSppError comes from writeToSpp on the writing thread. The other callbacks come from
     * stateReceiver on the thread the receiver is run on.
     */
    public interface StateListener {
        void onBluetoothOn();

        void onBluetoothOff();

        void onSppError();

        void onHeadsetConnected();

        void onHeadsetDisconnected(BluetoothDevice device);

        void onScoConnected();

        void onScoDisconnected();
    }

    /**
     * Each call receives a new array holding exactly the bytes of one read.
     */
    public interface DataListener {
        void onData(byte[] data);
    }

    //*********************************************广播相关***********************************************************************************

    private static BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action switch sits inside the listener loop, so each listener receives each
            // event. With no listeners, the action is only logged.
            Logg.e(tag, intent.getAction());
            for (StateListener listener : stateListenerList) {
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // -1 stands in for a missing extra. TURNING_ON, TURNING_OFF and -1 all
                        // fall to default and are ignored.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        switch (state) {
                            case BluetoothAdapter.STATE_ON:
                                listener.onBluetoothOn();
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                listener.onBluetoothOff();
                                break;
                            default:
                                break;
                        }
                        break;
                    case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                        // Only disconnection is forwarded, with the device taken from
                        // EXTRA_DEVICE. Connecting and connected states are ignored.
                        int connectState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                        switch (connectState) {
                            case BluetoothHeadset.STATE_DISCONNECTED:
                                listener.onHeadsetDisconnected(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                                break;
                            default:
                                break;
                        }
                        break;
                    case AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED:
                        // A missing extra counts as disconnected, so onScoDisconnected still
                        // fires. Other states, such as connecting or error, are ignored.
                        int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                        switch (scoState) {
                            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                                listener.onScoConnected();
                                break;
                            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                                listener.onScoDisconnected();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private static void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关状态
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);//蓝牙耳机连接状态
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);//SCO状态
        // The receiver gets only these three actions. Any other action would reach the default
        // branches and be ignored.
        context.registerReceiver(stateReceiver, filter);
    }


    private static void unregistStateReceiver() {
        try {
            // Unregistering a receiver that is not registered throws. Catching it lets release run
            // twice without failing.
            context.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //********************************************* SPP ***************************************************************


    /**
     * 返回已连接的蓝牙设备
     */
    public static List<BluetoothDevice> getConnectedDevices() {
        // The result is null, not an empty list, when nothing is connected or reflection fails, so
        // callers must check for null.
        List<BluetoothDevice> list = null;
        try {
            // Calls the adapter's non-public getConnectionState. Bonded devices are checked only
            // when it reports STATE_CONNECTED.
            Method method = bluetoothAdapter.getClass().getDeclaredMethod("getConnectionState");
            method.setAccessible(true);
            int state = (int) method.invoke(bluetoothAdapter);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                if (devices != null && !devices.isEmpty()) {
                    Iterator<BluetoothDevice> di = devices.iterator();
                    BluetoothDevice device;
                    while (di.hasNext()) {
                        device = di.next();
                        // Each bonded device is tested through its non-public isConnected. An
                        // exception partway through jumps to the catch, and the devices already
                        // added are still returned.
                        Method isConnectedMethod = device.getClass().getDeclaredMethod("isConnected");
                        method.setAccessible(true);
                        boolean isConnected = (boolean) isConnectedMethod.invoke(device);
                        if (isConnected) {
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(device);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logg.e(tag, e);
        }
        return list;
    }


    /**
     * onResult runs on the connect thread after the socket has been attempted. It runs on the
     * calling thread when no socket could be created.
     */
    public static void connectSPP(BluetoothDevice device, final ConnectSppListener connectSppListener) {
        try {
            // Replaces the static socket. A fallback through the reflected createRfcommSocket is
            // tried only if this returns null.
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            if (socket == null) {
                try {
                    Method createRfcommSocket = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                    socket = (BluetoothSocket) createRfcommSocket.invoke(device, -1);
                } catch (Exception e) {
                    Logg.e(tag, e);
                }
            }
            if (socket != null) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // connect blocks until the link is up or fails, which is why it runs
                            // on its own thread.
                            socket.connect();
                            Logg.e(tag, "SPP已连接。。socket.isConnected()=" + socket.isConnected());
                            // Success is reported before the reader starts. Bytes that arrive in
                            // between wait in the socket's input stream.
                            connectSppListener.onResult(true);
                            startReadFromSpp();
                        } catch (Exception e) {
                            Logg.e(tag, "SPP连接失败", e);
                            try {
                                // The failed socket is closed, but the field still refers to it,
                                // so a later writeToSpp fails and triggers onSppError.
                                socket.close();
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
            // Failures while creating the socket are reported synchronously on the caller's
            // thread.
            connectSppListener.onResult(false);
        }
    }


    public interface ConnectSppListener {
        void onResult(boolean success);
    }

    /**
     * 断开SPP
     */
    public static void disconnectSPP() {
        // The reader is stopped first; closing its stream ends a blocked read. The cached output
        // stream is closed next, and the socket last.
        stopReadFromSPP();
        stopWriteToSpp();
        if (socket != null) {
            try {
                socket.close();
                Logg.e(tag, "断开SPP");
            } catch (Exception e) {
                Logg.e(tag, "断开SPP异常" + e);
            }
            // Cleared even when close failed.
            socket = null;
        }
    }


    //****************************************************** SPP读写 ***************************************************************

    private static void startReadFromSpp() {
        stopReadFromSPP();
        Logg.e(tag, "startReadFromSpp");
        readSPPThread = new ReadSPPdataThread();
        readSPPThread.start();
    }


    /**
     * The thread is not joined. It ends on its own once its read fails after close.
     */
    private static void stopReadFromSPP() {
        if (readSPPThread != null) {
            Logg.e(tag, "stopReadSpp");
            readSPPThread.close();
            readSPPThread = null;
        }
    }

    /**
     * Blocks the calling thread until write and flush finish. It returns true only after the
     * flush. Any exception, including a null socket before connectSPP, returns false and calls
     * onSppError on every StateListener.
     */
    public static boolean writeToSpp(byte[] bytes) {
        boolean result;
        try {
            if (outputStream == null) {
                outputStream = socket.getOutputStream();
            }
            outputStream.write(bytes);
            outputStream.flush();
            result = true;
        } catch (Exception e) {
            result = false;
            for (StateListener listener : stateListenerList) {
                listener.onSppError();
            }
        }
        return result;
    }


    /**
     * disconnectSPP also calls this. Calling it on its own makes the next write fetch a new stream
     * from the same socket.
     */
    public static void stopWriteToSpp() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
    }
}
