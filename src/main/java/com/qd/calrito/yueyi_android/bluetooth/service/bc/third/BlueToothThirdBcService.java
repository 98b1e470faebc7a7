/*
 * Bound service that keeps RFCOMM links to a main and an auxiliary earphone and turns the packets
 * they send into broadcast intents. A caller sets mainDevice and then calls start or mainStart,
 * while setAuxiliaryDevice starts the auxiliary side itself. Each start builds an accept thread
 * when none exists; once that thread connects, it hands the socket to a read thread that loops
 * over the input stream. Read threads compare each chunk with fixed patterns in FormatUtils and
 * send one broadcast action per match. On a read error they call the matching stop method, which
 * clears the thread fields so that a later start can build new ones, and onUnbind stops both
 * links.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.bc.third;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.bluetooth.service.listener.OnCommandListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class BlueToothThirdBcService extends Service {
    /**
     * Filled only by getInstance, with the application as its context; onBind hands out the bound
     * object itself, which is never stored here.
     */
    private static BlueToothThirdBcService instance;
    // 常量和字段
    /**
     * 该协议将文件样式可以是RFCOMM和L2CAP蓝牙插槽
     */
    public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
    private static final String TAG = "BlueService";


    /**
     * Null when the device has no Bluetooth adapter; start, mainStart, auxiliaryStart and
     * setAuxiliaryDevice all check it before doing anything.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    private Main_AcceptAudioThread main_acceptAudioThread;//主耳机接受连接的线程
    private Main_ReadAudioThread main_readAudioThread;//主耳机读取数据线程
    private Auxiliary_AcceptAudioThread auxiliary_acceptAudioThread;//副耳机接受连接的线程
    private Auxiliary_ReadAudioThread auxiliary_readAudioThread;//副耳机读数据线程

    /**
     * Receives the handler's what 17, 34 and 51 messages and is called without a null check, so it
     * has to be set before any of those are sent.
     */
    private OnCommandListener listener;
    private boolean isRecording; // 是否开始录音
    private boolean isMainRecord;//主耳机是否开始录音
    private boolean isAuxiliaryRecord;//副耳机是否开始录音
    private boolean isMainConnected = false; //主耳机是否连接上
    private boolean isAuxiliaryConnected = false; //副耳机是否连接上

    public void setListener(OnCommandListener listener){
        this.listener=listener;
    }


    //提供其它的公共方法和字段
    public static synchronized BlueToothThirdBcService getInstance() {
        // Creates one object on the first call and attaches the application context, so
        // getSystemService and sendBroadcast work on it. Because the method is synchronized, two
        // threads can't create two objects.
        if (instance == null) {
            instance = new BlueToothThirdBcService();
            instance.attachBaseContext(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * 蓝牙服务的启动方法
     */
    public synchronized void start() {
        // Starts only the main link; the auxiliary link is started from setAuxiliaryDevice.
        Log.e(TAG, "BluetoothService work...");
        if (bluetoothAdapter != null) {
            mainStart();
        }
    }

    /**
     * 蓝牙服务停止连接
     */
    public synchronized void stop() {
        Log.e(TAG, "BluetoothService stop...");
        // Ends only the main link; onUnbind calls auxiliaryStop as well.
        mainStop();
    }

 //主耳机服务的连接的相关方法

    public synchronized void mainStart() {
        Log.e(TAG, "mainStart...");
        if (bluetoothAdapter == null) return;
        // 启动接收语音检测线程
        if (main_acceptAudioThread == null) {
            main_acceptAudioThread = new Main_AcceptAudioThread();
            main_acceptAudioThread.start();
        }
    }

    public synchronized void mainStop() {
        Log.e(TAG, "mainStop...");

        if (main_acceptAudioThread != null) {
            // cancel closes the connecting socket and turns Bluetooth SCO off; clearing the field
            // afterwards lets mainStart build a fresh thread.
            main_acceptAudioThread.cancel();
            main_acceptAudioThread = null;
        }
        if (main_readAudioThread != null) {
            // Only the reference is cleared here. The read thread leaves its loop on its own when
            // a read throws, for example after cancel has closed the socket the two threads share.
            main_readAudioThread = null;
        }
    }

    //副耳机服务的连接的相关方法
    public synchronized void auxiliaryStart() {
        Log.e(TAG, "auxiliaryStart...");
        if (bluetoothAdapter == null) return;
        // 启动接收语音检测线程
        if (auxiliary_acceptAudioThread == null) {
            auxiliary_acceptAudioThread = new Auxiliary_AcceptAudioThread();
            auxiliary_acceptAudioThread.start();
        }
    }
    //副耳机的断开连接的方法
    public synchronized void auxiliaryStop() {
        Log.e(TAG, "auxiliaryStop...");
        if (auxiliary_acceptAudioThread != null) {
            auxiliary_acceptAudioThread.cancel();
            auxiliary_acceptAudioThread = null;
        }
        if (auxiliary_readAudioThread != null) {
            auxiliary_readAudioThread = null;
        }
    }

    /**
     * 音频主耳机
     */
    private class Main_AcceptAudioThread extends Thread {
        /**
         * Shared by the constructor, the connecting worker and cancel. The fallback path replaces
         * it with a channel-1 socket, so cancel closes whichever socket was made last.
         */
        BluetoothSocket socket;

        /**
         * mainDevice must already be set through setMainDevice when mainStart builds this thread.
         */
        private Main_AcceptAudioThread() {

            try {
                // If this throws, socket stays null; connect in run then throws inside its
                // catch-all, which falls through to the reflective fallback that builds a new
                // socket.
                socket = mainDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("log", "获取Socket失败");

            }
        }

        @Override
        public void run() {
            Log.e(TAG, "正在等待主耳机AudioLink的连接...");

            // Connecting happens on a further anonymous thread, so run returns at once while
            // connect may still be blocking.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        socket.connect();
                        Log.d("log", "连接成功Main_AcceptAudioThread");
                        main_readAudioThread = new Main_ReadAudioThread(socket);
                        main_readAudioThread.start();
                    } catch (Exception e) {
                        try {
                            // Fallback that calls the hidden createRfcommSocket(int) through
                            // reflection on channel 1. On success it starts the read thread and
                            // returns before the failure handling below.
                            socket = (BluetoothSocket) mainDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class}).invoke(mainDevice, 1);
                            socket.connect();
                            main_readAudioThread = new Main_ReadAudioThread(socket);
                            main_readAudioThread.start();
                            return;
                        } catch (Exception e1) {

                            e1.printStackTrace();
                        }
                        Log.e(TAG, "run: ", e);
                        Log.d("log", "连接失败Main_AcceptAudioThread");
                        // Reached only when both attempts fail: what 1 makes the handler show this
                        // text as a toast on the handler's own thread.
                        Message message=handler.obtainMessage();
                        message.obj="连接失败SPP";
                        message.what=1;
                        handler.sendMessage(message);
                        try {
                            socket.close();
                            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                            am.stopBluetoothSco();
                            am.setBluetoothScoOn(false);
                        } catch (IOException ioe) {
                        }
                    }
                }
            }).start();
        }

        //关闭连接的方法
        public void cancel() {
            Log.e(TAG, "AudioServerSocket cancel()...");
            try {
                // Closing a Bluetooth socket makes a connect or read blocked on it throw, which
                // ends whichever worker holds it. SCO is then switched off so that no audio route
                // stays open.
                socket.close();
                AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                am.stopBluetoothSco();
                am.setBluetoothScoOn(false);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "AudioServerSocket cancel failed...");
            }
        }
    }

    /**
     * Built on the thread that creates the service, so handleMessage runs there and worker threads
     * never touch the toast or the listener directly. what 1 carries a CharSequence for the toast
     * and 51 carries a String for the listener; for 17 and 34 no payload is read.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 显示提示
                    Toast.makeText(MyApplication.getInstance(),(CharSequence)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case 17: // 主耳机指令
                    listener.onMainCommand();
                    break;
                case 34: // 副耳机指令
                    listener.onAuxiliaryCommand();
                    break;
                case 51: // 连接消息
                    listener.onConnectMessage((String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 主耳机读取操作
     */
    private class Main_ReadAudioThread extends Thread {
        /**
         * The streams are taken once, in the constructor. If that fails they stay null, so the
         * first read in run throws and the loop ends through its catch.
         */
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        private Main_ReadAudioThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "主耳机ReadAudio temp socket not created", e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;

        }

        @Override
        public void run() {
            Log.e(TAG, "执行了主耳机readAudio线程...");
            // 24 bytes gives 48 hex characters, the length of each pattern in FormatUtils. A read
            // may fill fewer bytes; the rest are zero, and all 24 are compared.
            byte[] buffer = new byte[24];
            Message message;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            while (true) {

                try {
                    Log.e(TAG, "bytes" + FormatUtils.bytes2HexString(buffer));
                    // Without this reset, leftover bytes from a longer earlier packet would keep a
                    // shorter one from matching.
                    Arrays.fill(buffer, (byte) 0);
                    // read blocks until at least one byte arrives, so it returns 1 to 24 or -1 at
                    // end of stream, and the checks below run either way.
                    if (mmInStream.read(buffer) != 0) {
                        message = new Message();
                        message.what = 17;
                        message.obj = FormatUtils.bytes2HexString(buffer);
                        Log.e(TAG, "bytes" + FormatUtils.bytes2HexString(buffer));
                        // Each check compares the whole buffer's hex with a different fixed
                        // pattern, so at most one of the three can match a read. A match goes out
                        // through sendBroadcast as a global broadcast, unlike the auxiliary
                        // reader's local one.
                        if (FormatUtils.isMainKeyDown(buffer)){
                            Log.e(TAG, "左耳机单击了...");
                            Intent intent=new Intent("BlueToothHelper.ACTION_C1_COMMAND");
                            sendBroadcast(intent);
                        }
                        if (FormatUtils.isMainKeyDown1(buffer)){
                            Log.e(TAG, "右耳单击了...");
                            Intent intent=new Intent("BlueToothHelper.ACTION_C2_COMMAND");
                            sendBroadcast(intent);
                        }
                        if (FormatUtils.isKeyDown(buffer)){
                            Log.e(TAG, "连接了...");
                            Intent intent=new Intent("BlueToothHelper.ACTION_COMMAND");
                            sendBroadcast(intent);
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "readAudio bluetooth is closed...");
                    // Any failed read, including one caused by cancel closing the socket, tears
                    // down the main link and SCO audio, then leaves the loop so the thread ends.
                    mainStop();
                    AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                    am.stopBluetoothSco();
                    am.setBluetoothScoOn(false);
                    break;
                }
            }
            Log.e(TAG, "main_readAudio while true over");
        }

        public void write(byte[] buffer) {
            // Exceptions are logged and swallowed, so a caller can't tell whether the bytes were
            // sent.
            try {
                mmOutStream.write(buffer);
            } catch (Exception e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connectGatt socket failed", e);
            }
        }
    }




    //副耳机连接·
    private class Auxiliary_AcceptAudioThread extends Thread {
        BluetoothSocket socket;

        private Auxiliary_AcceptAudioThread() {
            try {
                // With auxiliaryDevice null, socket stays null.
                if (auxiliaryDevice != null) {
                    socket = auxiliaryDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("log", "获取Socket失败");
            }
        }

        @Override
        public void run() {
            Log.e(TAG, "正在等待副耳机AudioLink的连接...");
            // Discovery is cancelled first because a running scan slows RFCOMM connects; the main
            // connector skips this step.
            bluetoothAdapter.cancelDiscovery();
            try {
                // Unlike the main link, this connects on the thread itself and has no reflective
                // fallback. If the constructor left socket null, connect throws and the catch only
                // logs, with no toast.
                socket.connect();
                Log.d("log", "连接成功Auxiliary_AcceptAudioThread");
                auxiliary_readAudioThread = new Auxiliary_ReadAudioThread(socket);
                auxiliary_readAudioThread.start();

            } catch (Exception e) {
                Log.d("log", "连接失败Auxiliary_AcceptAudioThread");
                try {
                    if (socket != null) socket.close();
                } catch (IOException ioe) {
                }
            }
        }

        public void cancel() {
            Log.e(TAG, "AudioServerSocket cancel()...");
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "AudioServerSocket cancel failed...");
            }

        }
    }


    /**
     * Reads the auxiliary link in 1024-byte chunks and checks only the main-key pattern. A match
     * is sent through LocalBroadcastManager, so only receivers registered with that manager inside
     * this process see it.
     */
    private class Auxiliary_ReadAudioThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        private Auxiliary_ReadAudioThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;

            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "ReadAudio temp socket not created", e);
            }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        @Override
        public void run() {
            Log.e(TAG, "执行了副耳机readAudio线程...");
            byte[] buffer = new byte[1024];
            int bytes = 0;
            Message message;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                try {
                    bytes = mmInStream.read(buffer);
                    Log.e(TAG, "bytes" + bytes);
                    if (bytes != 0) {
                        message = new Message();
                        message.what = 17;
                        message.obj = FormatUtils.bytes2HexString(buffer);
                        Log.e(TAG, "bytes" + FormatUtils.bytes2HexString(buffer));
                        if(FormatUtils.isMainKeyDown(buffer)){
                            Log.e(TAG, "keyCode = 27 主耳机MFB单击了...");
                            Intent intent=new Intent("BlueToothHelper.ACTION_C1_COMMAND");
                            LocalBroadcastManager.getInstance(BlueToothThirdBcService.this).sendBroadcast(intent);
                        }
                    }

                } catch (Exception e) {
                    // Like the main reader, this tears down the auxiliary link so that
                    // auxiliaryStart can reconnect.
                    Log.e(TAG, "readAudio bluetooth is closed...");
                    auxiliaryStop();
                    break;
                }
            }
            Log.e(TAG, "while true over");
        }

        public void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
            } catch (Exception e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connectGatt socket failed", e);
            }
        }
    }
    /**
     * auxiliaryDevice is set by setAuxiliaryDevice, mainDevice by setMainDevice; the auxiliary
     * connect thread reads auxiliaryDevice, the main one mainDevice.
     */
    BluetoothDevice auxiliaryDevice;
    BluetoothDevice mainDevice;
    /**
     * Only stores the device and starts nothing, unlike setAuxiliaryDevice, so start or mainStart
     * must follow.
     */
    public void setMainDevice(BluetoothDevice device){
        mainDevice=device;

    }
    /**
     * Stores auxiliaryDevice, then starts the auxiliary link when an adapter exists.
     */
    public void setAuxiliaryDevice(BluetoothDevice device){
        auxiliaryDevice=device;
        if (bluetoothAdapter!=null){
            auxiliaryStart();
        }

    }




    /**
     * onBind returns this one LocalBinder to every client, and its getService hands clients in the
     * same process this service object directly.
     */
    private final IBinder mBinder = new LocalBinder();


    public class LocalBinder extends Binder{
        public BlueToothThirdBcService getService(){
            return BlueToothThirdBcService.this;
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // stop covers only the main link, so auxiliaryStop is needed as well for unbinding to tear
        // down both.
        stop();
        auxiliaryStop();
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


}
