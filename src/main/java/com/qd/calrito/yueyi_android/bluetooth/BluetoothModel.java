/*
 * Abstract base for an earphone link that turns comma-separated hex command strings into bytes for
 * the subclass's sendCode(byte[]), and decodes incoming byte frames into
 * OnEarphoneStateChangedListener callbacks and BusEvent posts. Several Handlers act as timed retry
 * loops (HFP handshake, start code, exit code, battery polling, upgrade request). Each loop
 * resends its code until a flag such as isHFPconnected, startSuccess, exitSuccess or canUpgrade is
 * set by a matching reply in onDataFromHardware, or until its counter runs out. SCO audio state is
 * tracked in scoState and driven through AudioManager. setListener must run before frames arrive,
 * because the callbacks use listener without a null check.
 */
package com.qd.calrito.yueyi_android.bluetooth;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.blankj.utilcode.util.ThreadUtils;
import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.fragment.DeviceConnectionFragmentNew;
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.PhoneUtils;
import com.qd.calrito.yueyi_android.utils.Toastt;
import com.qd.calrito.yueyi_android.utils.TraceLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BluetoothModel implements BluetoothDataListener {
    private final String tag = "BluetoothModel";
    /**
     * Updated by onBluetoothScoConnected and forced to DISCONNECTED by closeSCO and onPhone;
     * testSCO reports a working link only when this equals SCO_AUDIO_STATE_CONNECTED.
     */
    public int scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;               // SCO 连接状态
    /**
     * Set just before testSCO's background thread may call startSco, and cleared on every SCO
     * state callback.
     */
    public boolean isSCOFromYueyi = false;
    public String channel;                                  // Hfp打开时对应的档位
    boolean canUpgrade = false;              // 可以开始请求升级
    /**
     * 101 marks a battery level not yet read; batteryHandler polls every 1.5 s while either side
     * still holds 101.
     */
    public int batteryLeft = 101;
    public int batteryRight = 101;

    public String macAddress = "";
    public String deviceName = "none";

    int hfpCount = 0;                                       // HFP握手失败的次数
    final int hfpMaxCount = 10;                           // HFP握手最多尝试次数
    public boolean isHFPconnected = false;                  // HFP是否已连接
    /**
     * Retry loop started by testHFP. The counter is compared before it is incremented, so with
     * hfpMaxCount 10 up to ten sends go out 1 s apart, and the eleventh firing calls disconnect.
     * If a send returns false, nothing is rescheduled and the loop ends without a disconnect. An
     * AB03 reply sets isHFPconnected, which makes any later firing do nothing.
     */
    Handler hfpHandler = new Handler(Looper.getMainLooper()) {            // 控制HFP握手次数，超过10次后断开
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isHFPconnected) {
                if (hfpCount++ < hfpMaxCount) {
                    Logg.e(tag, "握手，model =" + BluetoothModel.this.toString() + ", handler = " + hfpHandler.toString());
                    if (sendCode(msg.obj.toString())) {
                        // Drops any queued copy before rescheduling, so only one pending retry
                        // exists per handler.
                        hfpHandler.removeMessages(0);
                        hfpHandler.sendMessageDelayed(obtainMessage(0, msg.obj.toString()), 1000);
                    }
                } else {
                    Logg.e(tag, msg.obj.toString() + "指令达到最大次数：" + hfpMaxCount);
                    disconnect();
                }
            }
        }
    };

    /////////////////////// 耳机就绪 ///////////////////////
    int startCodeCount = 0;                                 // 发送HEADSETS_NOT_IN_BOX和HEADSETS_IN_BOX的次数
    final int startCodeMaxCount = 5;                        // 发送HEADSETS_NOT_IN_BOX和HEADSETS_IN_BOX的最大次数
    public boolean startSuccess = false;                    // 是否已就绪
    /**
     * Same pattern as the HFP loop, with five attempts; the sixth firing disconnects.
     * isInTranslation is set on every attempt, even when the send fails, and AB11 or AB12 replies
     * set startSuccess to stop the loop.
     */
    Handler startCodeHandler = new Handler(Looper.getMainLooper()) {     // 控制HEADSETS_NOT_IN_BOX和HEADSETS_IN_BOX的发送次数
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!startSuccess) {
                if (startCodeCount++ < startCodeMaxCount) {
                    if (sendCode(msg.obj.toString())) {
                        startCodeHandler.removeMessages(0);
                        startCodeHandler.sendMessageDelayed(obtainMessage(0, msg.obj.toString()), 1000);
                    }
                    MyApplication.isInTranslation = true;
                } else {
                    Logg.e(tag, msg.obj.toString() + "指令达到最大次数：" + startCodeMaxCount);
                    disconnect();
                }
            }
        }
    };

    /////////////////////// 耳机退出翻译 ///////////////////////
    int exitCodeCount = 0;                                 // EXIT_STARTED_IN_BOX和EXIT_STARTED_NOT_IN_BOX的次数
    final int exitCodeMaxCount = 1;                        // EXIT_STARTED_IN_BOX和EXIT_STARTED_NOT_IN_BOX的最大次数
    public boolean exitSuccess = false;                    // 是否已成功退出
    /**
     * With exitCodeMaxCount 1, the first firing sends once and reschedules; the second firing 1 s
     * later only logs, so the exit code goes out at most once per stop or onPhone and never
     * triggers a disconnect. An AB83 reply cancels the pending check.
     */
    Handler exitCodeHandler = new Handler(Looper.getMainLooper()) {     // 控制EXIT_STARTED_IN_BOX和EXIT_STARTED_NOT_IN_BOX的发送次数
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!exitSuccess) {
                if (exitCodeCount++ < exitCodeMaxCount) {
                    if (sendCode(msg.obj.toString())) {
                        exitCodeHandler.removeMessages(0);
                        exitCodeHandler.sendMessageDelayed(obtainMessage(0, msg.obj.toString()), 1000);
                    }
                    MyApplication.isInTranslation = false;
                } else {
                    Logg.e(tag, msg.obj.toString() + "指令达到最大次数：" + exitCodeMaxCount);
                }
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructed the model. Polling stops as soon as a send fails and resumes only through
     * readBattery.
     */
    Handler batteryHandler = new Handler() {                // 循环读取电量，电量有效时，频率为1分钟一次，电量无效时，频率为1.5秒一次
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sendCode("BA,08")) {
                // For example, after an AB88 frame with both sides at 80 the next poll is 60 s
                // away; while either side is still 101 it comes 1.5 s later.
                if ((batteryLeft == 101) || (batteryRight == 101)) {
                    batteryHandler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    batteryHandler.sendEmptyMessageDelayed(0, 60000);
                }
            }
        }
    };

    /**
     * Resends the upgrade request every 5 s until an AB8901 reply sets canUpgrade; a failed send
     * ends the loop.
     */
    Handler upgradeHandler = new Handler(Looper.getMainLooper()) {        // 请求固件升级，一直请求直到允许升级
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!canUpgrade) {
                if (sendCode("BA,09")) {
                    upgradeHandler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        }
    };

    /**
     * Cleared by pressLeft for a 3 s lockout, and restored either by resetLeftPressHandler or
     * earlier by an AB01 frame.
     */
    boolean canSendLeftPress = true;
    Handler resetLeftPressHandler = new Handler() {        // 延时后允许再次发送左耳点击
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canSendLeftPress = true;
        }
    };
    boolean canSendRightPress = true;
    Handler resetRightPressHandler = new Handler() {        // 延时后允许再次发送右耳点击
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canSendRightPress = true;
        }
    };

    Context context;
    OnEarphoneStateChangedListener listener;    // 耳机点击监听
    public AudioManager audioManager;                       // 音频管理工具
    /**
     * Prefix-keyed callbacks checked against every incoming frame after the main dispatch; the
     * callback receives the matching key, not the full frame.
     */
    public Map<String, OnDataReadListener> dataReadMap = new HashMap<>();

    /**
     * Falls back to an empty address and "none" name when no device is currently connected.
     */
    public BluetoothModel(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (BluetoothUtils.currentConnectedDevice != null) {
            macAddress = BluetoothUtils.currentConnectedDevice.getAddress();
            deviceName = BluetoothUtils.currentConnectedDevice.getName();
        }
    }

    public void setListener(OnEarphoneStateChangedListener listener) {
        this.listener = listener;
        // Registers this object as the data receiver, so frames and SCO callbacks start arriving
        // from here on.
        BluetoothUtils.setDataListener(this);
    }

    public void start() {
        closeSCO();
    }

    /**
     * Order matters: loops are cancelled first so no handshake retry fires after the flags are
     * reset. SCO is left alone during a phone call. The exit code is then queued at once with its
     * counter reset, giving one send plus one follow-up check.
     */
    public void stop() {
        stopReadBattery();    // 停止读取电量
        stopAllHandler();     // 停止所有握手
        if (!PhoneUtils.isInCall(context)) {
            Logg.e(tag, "BluetoothModel.stopBluetoothSco");
            closeSCO();
        }
        isHFPconnected = false;         // 恢复状态标志位
        startSuccess = false;
        exitSuccess = false;
        exitCodeCount = 0;
        exitCodeHandler.sendMessage(exitCodeHandler.obtainMessage(0, "BA,03"));
    }

    public void reset() {
        Logg.e(tag, "BluetoothModel reset");
        stop();
        BluetoothUtils.closeAllAboutSPP();
    }

    /**
     * Unlike stop, keeps battery polling and SCO audio untouched, and only marks scoState
     * disconnected before queuing the exit code.
     */
    public void onPhone() {
        hfpHandler.removeMessages(0);           // 停止握手
        startCodeHandler.removeMessages(0);
        isHFPconnected = false;
        startSuccess = false;
        scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
        exitSuccess = false;
        exitCodeCount = 0;
        exitCodeHandler.sendMessage(exitCodeHandler.obtainMessage(0, "BA,03"));
    }

    public void onPhoneOff() {

    }

    /**
     * 检测HFP是否通畅
     *
     * @return true 已连接，false 未连接
     */
    public boolean testHFP() {
        // During a call no handshake is started and the result is always false.
        boolean inCall = PhoneUtils.isInCall(context);
        if (inCall) {
            return false;
        }
        // Cancels a pending retry so the counter reset below cannot race an older message.
        hfpHandler.removeMessages(0);           // 停止握手
        if (!isHFPconnected) {
            Logg.e(tag, "test HFP");
            hfpCount = 0;
            // First handshake goes out after 500 ms; the return value reflects the state before
            // this attempt, so callers poll until it turns true.
            Message message = hfpHandler.obtainMessage(0, "BA,05");
            hfpHandler.sendMessageDelayed(message, 500);
        }
        return isHFPconnected;
    }

    /**
     * 检测耳机是否已在翻译或计步模式
     */
    public boolean testStartCode(String code) {
        boolean inCall = PhoneUtils.isInCall(context);
        if (inCall) {
            return false;
        }
        startCodeHandler.removeMessages(0);           // 停止握手
        if (!startSuccess) {
            Logg.e(tag, "test startCode:" + code);
            startCodeCount = 0;
            Message message = startCodeHandler.obtainMessage(0, code);
            // First attempt is sent after 100 ms, then retries follow at 1 s intervals from
            // startCodeHandler.
            startCodeHandler.sendMessageDelayed(message, 100);
        }
        return startSuccess;
    }

    /**
     * 重置模式，必须在调用模式结束时调用
     */
    public void resetModeStartState() {
        // Only startSuccess is reset here; isHFPconnected keeps its value, so a later testHFP
        // returns true without a new handshake.
        startSuccess = false;
        stopAllHandler();
    }

    /**
     * 停止所有handler
     */
    public void stopAllHandler() {
        // Leaves batteryHandler, upgradeHandler and exitCodeHandler running.
        hfpHandler.removeMessages(0);           // 停止握手
        startCodeHandler.removeMessages(0);

    }

    /**
     * 检测SCO是否通畅，必须保证SPP已连接，否则检测无意义
     *
     * @return true 已连接，false 未连接
     */
    public boolean testSCO() {
        boolean inCall = PhoneUtils.isInCall(context);
        if (inCall) {
            return false;
        }
        printScoState();
        // 连接3.0检测SCO是否正常
        if (!audioManager.isBluetoothScoOn()) {
            Logg.e(tag, "isBluetoothScoOn == false");
            boolean speakerphoneOn = audioManager.isSpeakerphoneOn();
            Logg.e("isSpeakerphoneOn=" + speakerphoneOn);
            if (speakerphoneOn) {
                audioManager.setSpeakerphoneOn(false);
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Logg.e(tag, "开启SCO");
                    Logg.e(tag, "开启SCO的mode：" + audioManager.getMode());
                    isSCOFromYueyi = true;
                    System.out.println(MyApplication.TranMode + "-----------------------");
                    System.out.println(MyApplication.TranMode + "-----------------------");
                    System.out.println(MyApplication.TranMode + "-----------------------");
                    System.out.println(MyApplication.TranMode + "-----------------------");
                    System.out.println(MyApplication.TranMode + "-----------------------");
                    // SCO is only started when TranMode is 1; otherwise the thread only marks
                    // isSCOFromYueyi.
                    if (MyApplication.TranMode == 1)
                        startSco();
                }
            }.start();
            return false;
        } else {
            return scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED;
        }
    }

    public void startSco() {
        audioManager.startBluetoothSco();
    }

    /**
     * 关闭SCO
     */
    public void closeSCO() {
        // Does nothing when SCO is already off; scoState is set to DISCONNECTED right away, before
        // the background thread has actually stopped SCO.
        if (audioManager != null && audioManager.isBluetoothScoOn()) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Logg.e("isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
                    Logg.e(tag, "主动尝试断开SCO");
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                    Logg.e(tag, "设置 MODE_NORMAL");
                    audioManager.setMode(AudioManager.MODE_NORMAL);        // 关闭SCO后将铃声模式改为普通铃声，否则改变其他应用的铃声模式
                }
            }.start();
            scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
        }
    }

    private void printScoState() {
        switch (scoState) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                Logg.e(tag, "scoState==CONNECTED");
                break;
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                Logg.e(tag, "scoState==CONNECTING");
                break;
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                Logg.e(tag, "scoState==DISCONNECTED");
                break;
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                Logg.e(tag, "scoState==ERROR");
                break;
        }
    }

    /**
     * 读电量
     */
    public void readBattery() {
        // In test mode no polling starts; otherwise any pending poll is cancelled and a new one
        // starts 1 s later.
        if (!Settings.testMode) {
            stopReadBattery();
            batteryHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void checkEarphoneConnectedState() {
        sendCode("BA,04");
    }

    public void stopReadBattery() {
        batteryHandler.removeMessages(0);
    }

    /**
     * The time argument is not used. A second press within 3 s is dropped unless an AB01 frame
     * re-enables it first.
     */
    public void pressLeft(long time) {
        if (canSendLeftPress) {
            sendCode("BA,27");
            canSendLeftPress = false;
            resetLeftPressHandler.removeMessages(0);
            resetLeftPressHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    public void pressRight(long time) {
        if (canSendRightPress) {
            sendCode("BA,28");
            canSendRightPress = false;
            resetRightPressHandler.removeMessages(0);
            resetRightPressHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Types other than 1 and 2 send nothing.
     */
    public void ready(int type) {
        if (type == 1) {
            sendCode("BA,12");
        } else if (type == 2) {
            sendCode("BA,22");
        }
    }

    abstract void disconnect();

    /**
     * 发送指令
     *
     * @param code 指令
     * @return 发送结果 true成功，false失败
     */
    public boolean sendCode(String code) {
        Logg.e(tag, "send:" + code);
        TraceLog.appendLog("[蓝牙]发送指令：" + code);
        return sendCode(string2Bytes(code));
    }

    abstract boolean sendCode(byte[] code);

    @Override
    public void onBluetoothScoConnected(int state) {
        scoState = state;
        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            Logg.e(tag, "SCO已连接");
            audioManager.setBluetoothScoOn(true);
            Logg.e(tag, "当前mode：" + audioManager.getMode());
            listener.onScoOn();
        } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
            Logg.e(tag, "SCO已断开");
            listener.onScoOff();
        } else if (state == AudioManager.SCO_AUDIO_STATE_ERROR) {
            Logg.e(tag, "SCO错误");
            listener.onScoOff();
        }
        isSCOFromYueyi = false;
    }

    /**
     * 接收数据，并根据数据做相应处理
     *
     * @param data 数据
     */
    @Override
    public void onDataFromHardware(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // Frames are matched as uppercase hex text, e.g. bytes {0xAB, 0x03, 0x01} become "AB0301".
        // Branches are tried in order and only the first matching prefix acts.
        String code = bytes2HexString(data).toUpperCase();
        Logg.e(tag, "get Data:" + code);
        if (code.startsWith("AB01")) {
            canSendLeftPress = true;
            long curClickTime = System.currentTimeMillis();
            long intervalTime = curClickTime - lastLeftClickTime;
            // Debounce per ear: clicks at 0 ms and 800 ms report only the first, while one at 1200
            // ms is reported. The first click always passes because the last-click time starts at
            // 0.
            if (intervalTime > 1000) {        // 忽略过快的点击
                lastLeftClickTime = curClickTime;
                new BusEvent(BusEvent.EVENT_STOP_MUSIC).post();
                listener.onEarphoneClick(1);
            } else {
                Logg.e(tag, "忽略频繁点击左耳机，间隔ms=" + intervalTime);
            }
        } else if (code.startsWith("ABA7")) {      // 左耳点击回复
            Logg.e(tag, "GOT_PRESS_LEFT_CONFIRM");
        } else if (code.startsWith("AB02")) {
            canSendRightPress = true;
            long curClickTime = System.currentTimeMillis();
            long intervalTime = curClickTime - lastRightClickTime;
            if (intervalTime > 1000) {        // 忽略过快的点击
                lastRightClickTime = curClickTime;
                new BusEvent(BusEvent.EVENT_STOP_MUSIC).post();
                listener.onEarphoneClick(2);
            } else {
                Logg.e(tag, "忽略频繁点击右耳机，间隔ms=" + intervalTime);
            }
        } else if (code.startsWith("ABA8")) {      // 右耳点击回复
            Logg.e(tag, "GOT_PRESS_RIGHT_CONFIRM");
        } else if (code.startsWith("AB65")) {
            new BusEvent(BusEvent.EVENT_STOP_MUSIC).post();
            listener.onEarphoneDoubleClick(1);
        } else if (code.startsWith("AB67")) {
            new BusEvent(BusEvent.EVENT_STOP_MUSIC).post();
            listener.onEarphoneDoubleClick(2);
        } else if (code.startsWith("AB61")) {
            new BusEvent(BusEvent.EVENT_STOP_MUSIC).post();
            listener.onEarphoneActionDown(1);
        } else if (code.startsWith("AB63")) {
            new BusEvent(BusEvent.EVENT_STOP_MUSIC).post();
            listener.onEarphoneActionDown(2);
        } else if (code.startsWith("AB62")) {
            listener.onEarphoneActionUp(1);
        } else if (code.startsWith("AB64")) {
            listener.onEarphoneActionUp(2);
        } else if (code.startsWith("AB03")) {        // 自动连接回调
            Logg.e(tag, "Code.GOT_HFP_CONNECTED. [get]:AB03");
            Logg.e(tag, "握手回调 on" + this.toString());
            hfpHandler.removeMessages(0);           // 停止HFP握手
            if (!isHFPconnected) {
                if (hfpHandler != null) {
                    hfpHandler.removeMessages(0);
                }
                isHFPconnected = true;                      // 已获取到HFP，返回成功
                // Characters 4 to 6 are the third byte, e.g. "AB0301" gives channel "01"; the
                // frame must hold at least three bytes or substring throws.
                channel = code.substring(4, 6);
                listener.onHFPOn(channel);
            }
        } else if (code.startsWith("AB04")) {
            Logg.e(tag, "HFP_NOT_CONNECTED. [get]:AB04");
            closeSCO();
            if (isHFPconnected) {
                isHFPconnected = false;
                listener.onHFPOff();
            }
        } else if (code.startsWith("AB4401")) {
            Logg.e(tag, "another headset is connedted");
            listener.onEarphoneConnectedToEachOther();
        } else if (code.startsWith("AB4400")) {
            Logg.e(tag, "another headset is NOT connected");
            listener.onEarphoneDisconnectedToEachOther();
        } else if (code.startsWith("AB11")) {
            Logg.e(tag, "Code.GOT_STARTED_IN_BOX. [get]:AB11");
            if (!startSuccess) {
                startCodeHandler.removeMessages(0);
                startSuccess = true;
                listener.onReadyToStartSCO();
            } else {
                Logg.e(tag, "忽略HEADSETS_IN_BOX");
            }
        } else if (code.startsWith("AB12")) {
            Logg.e(tag, "Code.GOT_STARTED_NOT_IN_BOX. [get]:AB12");
            if (!startSuccess) {
                startCodeHandler.removeMessages(0);
                startSuccess = true;
                listener.onReadyToStartSCO();
            } else {
                Logg.e(tag, "忽略HEADSETS_NOT_IN_BOX");
            }
        } else if (code.startsWith("AB88")) {
            // Raw signed bytes from positions 2 and 3 are stored; a frame shorter than four bytes
            // throws ArrayIndexOutOfBoundsException.
            batteryLeft = data[2];
            batteryRight = data[3];
            listener.onBattery(1, batteryLeft);
            listener.onBattery(2, batteryRight);
        } else if (code.startsWith("AB77")) {
            new BusEvent(BusEvent.EVENT_FIRWARE_VERSION_GOT, code).post();
        } else if (code.startsWith("AB8901")) {    // 可以开始升级
            canUpgrade = true;
            new BusEvent(BusEvent.EVENT_UPGRADE_CFM_YES).post();
        } else if (code.startsWith("AB8900")) {
            new BusEvent(BusEvent.EVENT_UPGRADE_CFM_NO).post();
        } else if (code.startsWith("AB9A")) {
            // Characters 4 to 12 are bytes 2 to 5 as eight hex digits; the AB9B to AB9E branches
            // below take bytes 2 and 3 as four digits.
            new BusEvent(BusEvent.EVENT_GOT_CURRENT_DATA, code.substring(4, 12)).post();
        } else if (code.startsWith("AB9B")) {
            new BusEvent(BusEvent.EVENT_GOT_LEFT_LOW, code.substring(4, 8)).post();
        } else if (code.startsWith("AB9C")) {
            new BusEvent(BusEvent.EVENT_GOT_LEFT_HIGH, code.substring(4, 8)).post();
        } else if (code.startsWith("AB9D")) {
            new BusEvent(BusEvent.EVENT_GOT_RIGHT_LOW, code.substring(4, 8)).post();
        } else if (code.startsWith("AB9E")) {
            new BusEvent(BusEvent.EVENT_GOT_RIGHT_HIGH, code.substring(4, 8)).post();
        } else if (code.startsWith("AB83")) {
            exitCodeHandler.removeMessages(0);
            exitSuccess = true;
        } else if (code.startsWith("AB0A01")) {
            Logg.e(tag, "接收到SCO 连接成功指令");
            // Waits 1 s off the main thread, then in onSuccess closes SCO unless TranMode is 1.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    SystemClock.sleep(1000);
                    return 1;
                }

                @Override
                public void onSuccess(Object result) {
                    System.out.println(DeviceConnectionFragmentNew.deviceType + "-----------------------");
                    if (MyApplication.TranMode != 1)
                        closeSCO();
                }
            });
        } else if (code.startsWith("AB0A02")) {
            Logg.e(tag, "接收到SCO 连接失败指令");
        } else if (code.startsWith("AB0A00")) {
            Logg.e(tag, "接收到SCO 连接断开指令");
        }
        // Runs for every non-empty frame, whether or not a branch above matched, so a registered
        // key can also match a frame already handled.
        for (String key : dataReadMap.keySet()) {
            if (code.startsWith(key)) {
                dataReadMap.get(key).onDataRead(key);
            }
        }
    }

    /**
     * Closes all SPP state, then reconnects after 10 s on the Looper of the calling thread; the
     * outcome toast is posted to the main thread, and reading only restarts on success.
     */
    private void reconnectSPP() {
        BluetoothUtils.closeAllAboutSPP();
        Toastt.shortToast(context, "断开SPP,10秒后将重连，请确保双耳连接");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothUtils.connectSPP(BluetoothUtils.currentConnectedDevice, new BluetoothUtils.ConnectSppListener() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (isSuccess) {
                                    BluetoothUtils.startReadSpp();
                                    Toastt.shortToast(context, "SPP重连成功");
                                } else {
                                    Toastt.shortToast(context, "SPP重连失败");
                                }
                            }
                        });
                    }
                });
            }
        }, 10000);
    }

    /**
     * Each comma-separated token is parsed as hex and narrowed to a byte, e.g. "BA,05" becomes
     * {(byte)0xBA, 0x05}, where 0xBA is 186 and stored as -70. A token that is not hex throws
     * NumberFormatException.
     */
    private byte[] string2Bytes(String codeStr) {
        String[] splits = codeStr.split(",");
        byte[] result = new byte[splits.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(splits[i], 16);
        }
        return result;
    }

    private String bytes2HexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF undoes sign extension, so byte -85 yields "ab" rather than a
            // negative value; single digits are padded, so 5 becomes "05".
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() == 1) {
                sTemp = "0" + sTemp;
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    long lastLeftClickTime;
    long lastRightClickTime;

    public interface OnDataReadListener {
        void onDataRead(String code);
    }

    /**
     * Delivered on the main thread and maps each request event to one outgoing command. Events not
     * listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.event == BusEvent.EVENT_FIRMWARE_VERSION_REQ) {
            sendCode("BA,07");
        } else if (event.event == BusEvent.EVENT_UPGRADE_REQ) {
            // Clearing canUpgrade lets the upgrade loop run again even after an earlier AB8901
            // reply; the first request goes out after 100 ms.
            canUpgrade = false;     // 重新发送请求
            upgradeHandler.removeMessages(0);
            upgradeHandler.sendEmptyMessageDelayed(0, 100);
        } else if (event.event == BusEvent.EVENT_GET_CURRENT_DATA) {
            sendCode("BA,1A");
        } else if (event.event == BusEvent.EVENT_GET_LEFT_LOW) {
            sendCode("BA,1B");
        } else if (event.event == BusEvent.EVENT_GET_LEFT_HIGH) {
            sendCode("BA,1C");
        } else if (event.event == BusEvent.EVENT_GET_RIGHT_LOW) {
            sendCode("BA,1D");
        } else if (event.event == BusEvent.EVENT_GET_RIGHT_HIGH) {
            sendCode("BA,1E");
        } else if (event.event == BusEvent.EVENT_SET_LEFT_LOW) {
            // The event payload is appended directly to the "1F" token with no separating comma,
            // and the result is then parsed by string2Bytes.
            sendCode("BA,1F" + (String) event.obj);
        } else if (event.event == BusEvent.EVENT_SET_LEFT_HIGH) {
            sendCode("BA,20" + (String) event.obj);
        } else if (event.event == BusEvent.EVENT_SET_RIGHT_LOW) {
            sendCode("BA,21" + (String) event.obj);
        } else if (event.event == BusEvent.EVENT_SET_RIGHT_HIGH) {
            sendCode("BA,23" + (String) event.obj);
        }
    }

}
