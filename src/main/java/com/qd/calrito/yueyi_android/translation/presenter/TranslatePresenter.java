/*
 * Runs a two-way speech translation session between a pair of earphones, a bound recording service
 * and two translation models, one per direction. Bluetooth events (HFP, SCO, button press, release
 * and double click) arrive through the listener methods, and most of them re-run init(). init() is
 * a chain of readiness checks that returns at the first one that fails. A button press sets
 * earphoneSide (1 left, 2 right), startTranslate starts the matching model, and onRecord routes
 * each recorded buffer to it. Model results flow back to the view as text and audio, and
 * stopTranslate resets earphoneSide to 0 so late results can be filtered.
 */
package com.qd.calrito.yueyi_android.translation.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.calrito.sdk.tts.GTSynthesisListener;
import com.qd.calrito.yueyi_android.MyApplication;
import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.apis.GetTimeLastAPI;
import com.qd.calrito.yueyi_android.bluetooth.BluetoothModel;
import com.qd.calrito.yueyi_android.bluetooth.BluetoothUtils;
import com.qd.calrito.yueyi_android.bluetooth.LoopLinkUtils;
import com.qd.calrito.yueyi_android.bluetooth.OnEarphoneStateChangedListener;
import com.qd.calrito.yueyi_android.bluetooth.SPPModel;
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.translation.Trans;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.translation.bean.TranslationMessage;
import com.qd.calrito.yueyi_android.translation.model.TranslationListener;
import com.qd.calrito.yueyi_android.translation.model.TranslationModel;
import com.qd.calrito.yueyi_android.translation.utils.LanguageUtils;
import com.qd.calrito.yueyi_android.translation.utils.MessageUtils;
import com.qd.calrito.yueyi_android.translation.utils.audio.AudioUtils;
import com.qd.calrito.yueyi_android.translation.utils.audio.RecordService;
import com.qd.calrito.yueyi_android.translation.utils.tts.TTSUtils;
import com.qd.calrito.yueyi_android.translation.view.ITranslateView;
import com.qd.calrito.yueyi_android.utils.DataShared;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.NetStateUtils;
import com.qd.calrito.yueyi_android.utils.PhoneUtils;
import com.qd.calrito.yueyi_android.utils.SaveFileUtils;
import com.qd.calrito.yueyi_android.utils.TraceLog;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.utils.net.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives both earphone state events and recorded audio buffers; the record listener is only
 * attached once the RecordService binding in conn connects.
 */
public class TranslatePresenter implements OnEarphoneStateChangedListener, RecordService.RecordListener {
    /**
     * Replaces the view that every later callback reports to; the constructor already sets one.
     */
    public void setView(ITranslateView view) {
        this.view = view;
    }

    private final String tag = "TranslatePresenter";
    ITranslateView view;
    Context context;
    /**
     * Start and error callbacks from each model are acted on only while earphoneSide names that
     * model's side, so only the active side drives the UI.
     */
    public TranslationModel nativeModel, targetModel;   // nativeModel对应左耳，targetModel对应右耳
    public BluetoothModel bluetoothModel;
    /**
     * Side currently translating: 1 for the left/native model, 2 for the right/target model, 0
     * when idle. onRecord, addText and addAudio all depend on this value.
     */
    public int earphoneSide = 0;
    /**
     * Last side set by a click or double click; unlike earphoneSide, stopTranslate does not clear
     * it.
     */
    public int lastEarphoneSide = 0;
    /**
     * Side that was double-clicked in LITE2 mode. Double click always forces earphoneSide to 1, so
     * onTranslateStart passes this value to bluetoothModel.ready instead.
     */
    public int doubleClickSide = 0;
    public boolean scoOn = false;   // 当前SCO是否已经开启
    public boolean networkOn = true;    // 当前网络是否连接
    /**
     * True until onStart runs and again after forceStop, so onStart starts bluetooth and binds the
     * service once per run and forceStop tears down once.
     */
    private boolean stoped = true;
    /**
     * Lets the network callback skip its first connected notice, so only a later reconnect
     * restarts translation; forceStop sets it back to true.
     */
    private boolean isFirstNetStateChanged = true;
    private LanguageBean leftLanguage, rightLanguage;
    /**
     * Result of bindService, checked in onDestroy so unbindService is only called for a binding
     * that was made.
     */
    private boolean bindServiceSuccess;
    private TransConfig transConfig;
    /**
     * Together with listening mode, enables the per-minute time deduction that the left model's
     * onStart starts.
     */
    public boolean charge = false;

    /**
     * startTranslate resets it to 0 for side 1. The left onStart increments it, so the deduction
     * timer starts at most once per session: the first check sees 0 (0 < 1, true) and leaves 1,
     * and every later check sees 1 or more and fails.
     */
    private int nativeModelRestartTimes = 0;    // nativeModel重新开始翻译的次数

    /**
     * Creates both models and wires their callbacks, then creates the SPP bluetooth model with
     * this presenter as its listener; the battery is read right away only when an earphone type is
     * set.
     */
    public TranslatePresenter(Context context, ITranslateView view) {
        Logg.e(tag, "new TranslatePresenter(,)");
        this.context = context;
        this.view = view;
        transConfig = new TransConfig();
        nativeModel = TranslationModel.getTranslationModel();
        nativeModel.setListener(new TranslationListener() {
            @Override
            public void onStart() {
                // Start callbacks from the left model count only while the left side is active and
                // the start came from a button; anything else is logged and ignored.
                if (earphoneSide != 1) {
                    Log.e(tag, "当前不是使用左耳，不处理start回调");
                    return;
                }
                if (!nativeModel.isFromButton) {
                    Log.e(tag, "不是按钮触发，忽略");
                    return;
                }
                onTranslateStart(1);
                if (transConfig.isListeningMode() && charge && nativeModelRestartTimes++ < 1) {
                    // With free use the timer is skipped, but the condition above has already
                    // incremented the restart counter.
                    if (MyApplication.freeUse) {
                        return;
                    }
                    startGetTimeLast();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (earphoneSide != 1) {
                    Log.e(tag, "当前不是使用左耳，不处理error回调");
                    return;
                }
                // Only while the left side is active, these two codes restart the left model with
                // the same language order instead of reporting an error. The third argument is
                // false here, while startTranslate passes true.
                if (code == 53003 || code == 1000) {    // 自动重试
                    nativeModel.start(leftLanguage, rightLanguage, false, getEarphoneTypeString(), getEarphoneVersionString());
                } else {
                    onTranslateError(1, code, message);
                }
            }

            @Override
            public void onStop() {
                onTranslateStop(1);
            }

            @Override
            public void onText(String nativeText, String targetText, String nativeCode, String targetCode, boolean isFinished, String sessionId, boolean isFromButton) {
                addText(1, nativeText, targetText, nativeCode, targetCode, isFinished, sessionId, isFromButton);
            }

            @Override
            public void onAudio(String audio, String sessionId) {
                // The left model translates into the right-hand language, so any local synthesis
                // of its result uses rightLanguage.
                handleAudio(audio, sessionId, rightLanguage);
            }
        });

        targetModel = TranslationModel.getTranslationModel();
        targetModel.setListener(new TranslationListener() {
            @Override
            public void onStart() {
                if (earphoneSide != 2) {
                    Log.e(tag, "当前不是使用右耳，不处理start回调");
                    return;
                }
                if (!targetModel.isFromButton) {
                    Log.e(tag, "不是按钮触发，忽略");
                    return;
                }
                onTranslateStart(2);
            }

            @Override
            public void onError(int code, String message) {
                if (earphoneSide != 2) {
                    Log.e(tag, "当前不是使用右耳，不处理error回调");
                    return;
                }
                if (code == 53003 || code == 1000) {    // 自动重试
                    // The right model runs with the languages swapped, right to left, on retry as
                    // in startTranslate.
                    targetModel.start(rightLanguage, leftLanguage, false, getEarphoneTypeString(), getEarphoneVersionString());
                } else {
                    onTranslateError(2, code, message);
                }
            }

            @Override
            public void onStop() {
                onTranslateStop(2);
            }

            @Override
            public void onText(String nativeText, String targetText, String nativeCode, String targetCode, boolean isFinished, String sessionId, boolean isFromButton) {
                addText(2, nativeText, targetText, nativeCode, targetCode, isFinished, sessionId, isFromButton);
            }

            @Override
            public void onAudio(String audio, String sessionId) {
                // The right model translates into the left-hand language, so synthesis uses
                // leftLanguage.
                handleAudio(audio, sessionId, leftLanguage);
            }
        });

        bluetoothModel = new SPPModel(context);
        bluetoothModel.setListener(this);
        // Without an earphone there is no battery to read.
        if (view.getEarphoneType() != Trans.EARPHONE_TYPE_NODEVICE) {
            bluetoothModel.readBattery();
        }
    }

    /**
     * Stores the mode in transConfig and sets the manual-stop flag. LITE2 marks the stop as manual
     * and closes SCO, and every other mode allows background running. In either case the bluetooth
     * mode start state is reset afterwards.
     */
    public void setMode(int mode) {
        transConfig.setMode(mode);
        if (mode == Trans.TRANS_MODE_LITE2) {
            MyApplication.getInstance().setStopManual(true);
            bluetoothModel.closeSCO();
        } else {
            MyApplication.getInstance().setStopManual(false);
        }
        bluetoothModel.resetModeStartState();
    }

    public int getMode() {
        return transConfig.mode;
    }

    /**
     * The literal "empty" means no audio came with the result. In that case the target text of the
     * message with this session id is synthesized, saved as an MP3 file, and the saved path is
     * passed to addAudio. If no message matches, nothing is added. Any other value is passed on
     * unchanged.
     */
    private void handleAudio(String audio, String sessionId, LanguageBean language) {
        if ("empty".equals(audio)) {
            Logg.e(tag, "主动合成译文语音");
            TranslationMessage msg = MessageUtils.findBySessionId(view.getMessageList(), sessionId);
            if (msg == null)
                return;
            TTSUtils.tts(language, msg.targetText, new GTSynthesisListener() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onAudio(byte[] bytes) {
                    addAudio(SaveFileUtils.saveMp3(bytes), sessionId);
                }
            });
        } else {
            addAudio(audio, sessionId);
        }
    }

    /**
     * Only the first call after construction or forceStop starts bluetooth, binds RecordService
     * and runs init; later calls only keep stoped false. The binder arrives later through conn, so
     * recording cannot start until onServiceConnected has run.
     */
    public void onStart() {
        Log.e(tag, "TranslatePresenter.onStart()");
        if (stoped) {
            bluetoothModel.start();
            Intent intent = new Intent(context, RecordService.class);
            bindServiceSuccess = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);

            init();
        }
        stoped = false;
    }

    /**
     * Tears down only when the manual-stop flag is set. Otherwise everything keeps running and
     * stoped stays false, so a later onStart does nothing.
     */
    public void onStop() {
        if (MyApplication.getInstance().isStopManual()) {  // 手动停止，执行stop
            Logg.d(tag, "TranslatePresenter.onStop() 执行stop");
            forceStop();
        } else {   // 保持后台运行
            Logg.d(tag, "TranslatePresenter.onStop() 保持后台运行");
        }
    }

    /**
     * 强制销毁所有资源
     */
    public void forceStop() {
        // The stoped check makes a second call a no-op. The RecordService stays bound until
        // onDestroy.
        if (!stoped) {
            Log.e(tag, "强制stop");
            stoped = true;
            AudioUtils.stopAll();
            AudioUtils.stopBackSound();
            MyApplication.getInstance().abandonAudioFocus();
            NetUtils.unregisterReceiver();
            // Reset so that the first network notice after the next onStart is skipped again.
            isFirstNetStateChanged = true;
            stopTranslate();
            bluetoothModel.stop();
        }
    }

    /**
     * Runs forceStop first, then closes both models. It unbinds the record service only if
     * bindService succeeded, and clears the flag so a second call does not unbind again.
     */
    public void onDestroy() {
        Logg.e(tag, "Presenter destroy translation!");
        forceStop();
        nativeModel.close();
        targetModel.close();

        if (bindServiceSuccess) {
            context.unbindService(conn);
            bindServiceSuccess = false;
        }
        view.updateStateView();
        bluetoothModel.reset();
    }

    /**
     * Limits the automatic press in init to one per presenter; nothing resets it.
     */
    private boolean isFirst = true;

    /**
     * Runs the readiness checks in order and returns at the first one that fails. onHFPOn,
     * onReadyToStartSCO, onScoOn and the delayed retry in onScoOff call it again, so each event
     * can move it further. It never starts translation itself; that only happens through the
     * simulated press at the end.
     */
    public void init() {
        Logg.e(tag, "Try to onStart translation!");
        TraceLog.appendLog("[init]Presenter初始化");
        // 1、判断是否为可用网络
        if (!NetUtils.isInListening) {
            // A connected notice after the first one counts as a reconnect and restarts
            // translation on the current side. A disconnect only shows an error and does not stop
            // the models.
            NetUtils.init(context, connected -> {
                if (connected) {
                    view.hideErrorMessage();
                    if (isFirstNetStateChanged) {
                        Log.e(tag, "第一次网络通知，忽略");
                        isFirstNetStateChanged = false;
                    } else {   // 第二次变成connected，认为断网重连，需要重启
                        TraceLog.appendLog("网络重连，重启");
                        startTranslate();
                    }
                } else {
                    TraceLog.appendLog("网络异常断开");
                    view.showErrorMessage(0, null);
                }
            });
            NetUtils.registerReceiver();
        }

        // 2、判断是否为当前翻译界面
        if (!view.isShowing() && MyApplication.getInstance().isStopManual()) {
            Logg.e(tag, "Not in translation view, ignore onStart request!");
            TraceLog.appendLog("[init]不在翻译页面，中止");
            return;
        }

        // 3、判断蓝牙与AudioManager是否已初始化，否则中止
        if (bluetoothModel == null
                || bluetoothModel.audioManager == null) {
            Logg.e(tag, "AudioManager released, callback is invalid!");
            TraceLog.appendLog("[init]蓝牙与AudioManager未初始化，中止");
            return;
        }

        // 4、判断是否已获取录音权限，是否在通话中，若不满足任一，暂时中止
        if (!view.checkPermission()) {
            Logg.e(tag, "==Not has permission of audio record!");
            TraceLog.appendLog("[init]没有录音权限，等待权限申请成功");
            return;
        } else {
            TraceLog.appendLog("[init]录音权限就绪");
        }

        if (PhoneUtils.isInCall(context)) {
            Logg.e(tag, "==通话中");
            TraceLog.appendLog("[init]当前通话中，中止");
            return;
        } else {
            TraceLog.appendLog("[init]未在通话中，继续执行");
        }

        // 5、判断蓝牙是否已就绪，包括HFP、StartCode、SCO状态
        if (view.getEarphoneType() != Trans.EARPHONE_TYPE_NODEVICE) {
            // When a test is not ready yet, init returns here and starts again from the top when a
            // later bluetooth callback calls it. With no device, init goes straight to the SCO
            // check.
            if (!bluetoothModel.testHFP()) {    // HFP未就绪
                TraceLog.appendLog("[init]等待HFP连接");
                return;
            } else {
                TraceLog.appendLog("[init]HFP就绪，继续执行");
            }

            if (!bluetoothModel.testStartCode(transConfig.startCode)) { // startCode未发送
                TraceLog.appendLog("[init]等待startCode发送");
                return;
            } else {
                TraceLog.appendLog("[init]startCode就绪，继续执行");
            }
        }

        // Modes that do not use SCO skip this wait.
        if (transConfig.useSCO) {
            if (!bluetoothModel.testSCO()) {
                TraceLog.appendLog("[init]等待SCO连接");
                return;
            } else {
                TraceLog.appendLog("[init]SCO就绪，继续执行");
            }
        } else {
            TraceLog.appendLog("[init]无需使用SCO的模式，继续执行");
        }

        // 6、判断是否为自动启动的模式
        if (earphoneSide != 1 && earphoneSide != 2 && transConfig.autoStartLeft) {  // 需要自动启动的模式
            // Reached only when no side is active and the mode auto-starts the left side.
            TraceLog.appendLog("[init]模式需要自动启动");
            if (isFirst) {
                isFirst = false;
                Logg.e(tag, "Auto press");
                TraceLog.appendLog("[init]自动启动翻译");
                DataShared shared = new DataShared(context);
                // A stored KEY_RIGHTSIDE flag turns the single automatic press into a right press.
                // The flag is then cleared, so the next automatic start defaults to left.
                if (shared.readBoolean("KEY_RIGHTSIDE")) {  // 模拟按右侧耳机
                    bluetoothModel.pressRight(100);
                    shared.writeBoolean("KEY_RIGHTSIDE", false);
                } else {    // 模拟按左侧耳机
                    bluetoothModel.pressLeft(100);
                }
            }
        }
    }

    /**
     * Checks the network, language switching and the chosen languages, then starts the model for
     * earphoneSide. The idle model is sent empty data and marked not in use, recording starts, and
     * the manual-stop flag is cleared. With earphoneSide 0 it returns before the language setting
     * and the view are updated.
     */
    public void startTranslate() {
        Logg.e(tag, "Presenter onStart translation");
        TraceLog.traceSession(bluetoothModel.deviceName, bluetoothModel.macAddress, bluetoothModel.batteryLeft + "," + bluetoothModel.batteryRight);
        TraceLog.appendLog("开始启动翻译");
        // 判断是否有网络
        if (!NetStateUtils.isNetworkConnected(context)) {
            Logg.e(tag, "Network is not working!");
            TraceLog.appendLog("无网络，取消启动翻译");
            // Side 0 because no model has failed. onTranslateError also marks the stop as manual.
            onTranslateError(0, 0, context.getString(R.string.network_not_working_native));
            return;
        }

        // 判断是否为切换语种时的onStart，是则忽略
        if (view.isSwitching()) {
            Logg.e(tag, "is switching language, ignore onStart request!");
            TraceLog.appendLog("正在选择语种，取消启动翻译");
            return;
        }

        if (leftLanguage == null || rightLanguage == null) {
            Logg.e(tag, "No language chosen!");
            TraceLog.appendLog("未选择翻译语言，取消启动翻译");
            return;
        }

        if (earphoneSide == 1) {
            view.updateListToFinish(1);
            // Resetting the counter lets the left onStart start the deduction timer once for this
            // session.
            nativeModelRestartTimes = 0;
            nativeModel.start(leftLanguage, rightLanguage, true, getEarphoneTypeString(), getEarphoneVersionString());
            targetModel.sendEmptyData();

            nativeModel.setInUsing(true);
            targetModel.setInUsing(false);
            startRecord();

            MyApplication.getInstance().setStopManual(false);
        } else if (earphoneSide == 2) {
            view.updateListToFinish(2);
            targetModel.start(rightLanguage, leftLanguage, true, getEarphoneTypeString(), getEarphoneVersionString());
            nativeModel.sendEmptyData();

            nativeModel.setInUsing(false);
            targetModel.setInUsing(true);
            startRecord();

            MyApplication.getInstance().setStopManual(false);
        } else {
            Logg.e(tag, "No earphone pressed!");
            TraceLog.appendLog("没有耳机选择，取消启动翻译");
            return;
        }

        // Only reached after one model was started.
        LanguageUtils.setTranslateLanguage(getModeString(), leftLanguage, rightLanguage);
        view.updateEarphoneState(earphoneSide);
        view.updateStateView();
    }

    /**
     * binder stays null until the RecordService connection calls back, so a press right after
     * onStart can start a model without recording.
     */
    private void startRecord() {
        if (binder != null) {
            TraceLog.appendLog("启动录音");
            binder.startRecord();
        } else {
            TraceLog.appendLog("无法启动录音");
            Logg.e(tag, "binder is null，无法开启录音");
        }
    }

    /**
     * Stops playback and both models and clears earphoneSide to 0 so later results can be
     * filtered. It also stops recording if bound and, in listening mode, cancels the deduction
     * timer. forceStop, HFP off and an incoming call all use it.
     */
    public void stopTranslate() {
        Logg.e(tag, "Presenter stop translation!");
        TraceLog.appendLog("停止翻译服务");

        AudioUtils.stopAll();
        nativeModel.stop();
        targetModel.stop();

        earphoneSide = 0;

        if (binder != null) binder.stopRecord();
        view.updateEarphoneState(earphoneSide);
        view.updateStateView();

        if (transConfig.isListeningMode()) {
            stopGetFreeUseTime();
        }
    }

    public void setLeftLanguage(LanguageBean leftLanguage) {
        this.leftLanguage = leftLanguage;
    }

    public void setRightLanguage(LanguageBean rightLanguage) {
        this.rightLanguage = rightLanguage;
    }

    public LanguageBean getLeftLanguage() {
        return leftLanguage;
    }

    public LanguageBean getRightLanguage() {
        return rightLanguage;
    }

    /**
     * Set in onServiceConnected; null until then.
     */
    RecordService.RecordBinder binder;

    /**
     * Each buffer goes to the model of the active side; with earphoneSide 0 the data is dropped.
     */
    @Override
    public void onRecord(byte[] data) {
        if (earphoneSide == 1) {
            nativeModel.send(data);
        } else if (earphoneSide == 2) {
            targetModel.send(data);
        }
    }

    /**
     * Called from a model's onStart once it is known to be the active side. It refreshes the view
     * and clears the retry and error states. It also tells the earphone which side is ready, using
     * the double-clicked side in LITE2, and clears the manual-stop flag.
     */
    public void onTranslateStart(int side) {
        Logg.e(tag, "TranslatePresenter.onStart()");
        TraceLog.appendLog("翻译服务启动成功");
        view.updateStateView();
        view.updateEarphoneState(side);
        view.hideRetryItem();
        view.hideErrorMessage();
        if (view.getEarphoneType() != Trans.EARPHONE_TYPE_NODEVICE) {
            if (transConfig.mode == Trans.TRANS_MODE_LITE2) {
                bluetoothModel.ready(doubleClickSide);
            } else {
                bluetoothModel.ready(side);
            }
        }
        MyApplication.getInstance().setStopManual(false);
    }

    /**
     * Timer and task for the listening-mode deduction; stopGetFreeUseTime cancels and nulls both.
     */
    Timer freeUseTimer;
    TimerTask freeUseTimerTask;

    /**
     * Cancels any running timer first so at most one exists, then runs the task after 1 s and
     * every 60 s after that. Each run adds one to timeUsed and posts it, and a successful post
     * sets it back to 0. Failed posts therefore accumulate minutes: two failures and then a
     * success send 1, 2, then 3.
     */
    private void startGetTimeLast() {
        stopGetFreeUseTime();
        freeUseTimer = new Timer();
        freeUseTimerTask = new TimerTask() {
            @Override
            public void run() {
                timeUsed++;

                Logg.e(tag, "扣除听译模式使用的时间，timeUsed=" + timeUsed);
                GetTimeLastAPI api = new GetTimeLastAPI();
                // Uses the languages the left model was started with.
                api.src = nativeModel.nativeLanguage.languageid;
                api.tag = nativeModel.targetLanguage.languageid;
                api.timeDedusted = String.valueOf(timeUsed);
                api.post(new APIListener() {
                    @Override
                    public void onSuccess() {
                        timeUsed = 0;
                        Logg.e(tag, "剩余使用时间（min）：" + User.get().timeLast);
                        String text;
                        if (User.get().isVip) {
                            text = String.format(context.getResources().getString(R.string.tips_text_vip), User.get().timeLast);
                        } else {
                            text = String.format(context.getResources().getString(R.string.tips_text_trail), User.get().timeLast);
                        }
                        // At 0 remaining, the timer is cancelled and the view is told to stop,
                        // show that time ran out and reload languages. At exactly 10, a tip is
                        // shown with the second argument true.
                        if (User.get().timeLast == 0) {
                            stopGetFreeUseTime();
                            view.onStopClicked();
                            view.showTimeEmpty();
                            view.loadLanguageList();
                        } else if (User.get().timeLast == 10) {
                            view.showTips(text, true);
                        }
                        view.showTips(text, false);
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
            }
        };
        freeUseTimer.schedule(freeUseTimerTask, 1000, 60 * 1000);
    }

    /**
     * Skips fields that are already null, so it can be called before any timer exists.
     */
    private void stopGetFreeUseTime() {
        if (freeUseTimer != null) {
            freeUseTimer.cancel();
            freeUseTimer = null;
        }
        if (freeUseTimerTask != null) {
            freeUseTimerTask.cancel();
            freeUseTimerTask = null;
        }
    }

    /**
     * Only logs; state is cleared in stopTranslate instead.
     */
    public void onTranslateStop(int side) {
        Logg.e(tag, "onTranslateStop()");
        TraceLog.appendLog("翻译服务停止");
    }

    /**
     * Code 2007 shows the retry item and, when the screen is not showing, tears everything down
     * with forceStop. Every error then refreshes the view, asks it to stop, and marks the stop as
     * manual so that onStop tears down.
     */
    public void onTranslateError(int side, int errorCode, String errorMessage) {
        Logg.e(tag, "onTranslateError()");
        TraceLog.appendLog("翻译服务报错：code = " + errorCode + ", message = " + errorMessage);
        if (errorCode == 2007) {
            view.showRetryItem();
            if (!view.isShowing()) {
                forceStop();
            }
        }
        view.updateEarphoneState(earphoneSide);
        view.updateStateView();
        view.onStopClicked();
        MyApplication.getInstance().setStopManual(true);
    }

    /**
     * With no active side and filterCallback set, late results are dropped. Otherwise every
     * callback, finished or not, becomes a new TranslationMessage for the view, with type 1 for
     * the left model and 2 for the right.
     */
    public void addText(int type, String nativeText, String targetText, String nativeCode,
                        String targetCode, boolean isFinished, String sessionId, boolean isFromButton) {
        TraceLog.appendLog("翻译文本回调：sessionId = " + sessionId);
        TraceLog.appendLog(String.format("翻译文本回调：[%s]%s => [%s]%s", nativeCode, nativeText, targetCode, targetText));
        if (earphoneSide == 0 && transConfig.filterCallback) {
            Logg.e(tag, "new msg " + sessionId + ", but no transSide on");
            return;
        }
        TranslationMessage msg = new TranslationMessage();
        msg.nativeCode = nativeCode;
        msg.nativeText = nativeText;
        msg.targetCode = targetCode;
        msg.targetText = targetText;
        msg.isFinished = isFinished;
        msg.type = type;
        msg.sessionId = sessionId;
        msg.isFromButton = isFromButton;
        view.addTranslateMessage(msg);
    }

    /**
     * Uses the same filter as addText. audio is either the model's own value or the MP3 path saved
     * by handleAudio.
     */
    public void addAudio(String audio, String sessionId) {
        TraceLog.appendLog("翻译音频回调，sessionId = " + sessionId);
        if (earphoneSide == 0 && transConfig.filterCallback) {
            Logg.e(tag, "new msg " + sessionId + ", but no transSide on");
            return;
        }
        view.addAudio(audio, sessionId);
    }

    @Override
    public void onHFPOn(String channel) {
        Logg.e(tag, "TranslatePresenter.onHFPOn() channel = " + channel);
        TraceLog.appendLog("[蓝牙]HFP on回调");
        init();
        view.loadLanguageList();
    }

    @Override
    public void onHFPOff() {
        Logg.e(tag, "TranslatePresenter.onHFPOff()");
        TraceLog.appendLog("[蓝牙]HFP off回调");
        stopTranslate();
    }

    @Override
    public void onReadyToStartSCO() {
        Logg.e(tag, "TranslatePresenter.onReadyToStartSCO()");
        TraceLog.appendLog("[蓝牙]已准备好启动SCO");
        if (getMode() == Trans.TRANS_MODE_LITE1) {
            MyApplication.getInstance().setStopManual(false);
        } else if (getMode() == Trans.TRANS_MODE_LITE2) {
            MyApplication.getInstance().setStopManual(true);
        }
        init();
    }

    @Override
    public void onScoOn() {
        Logg.e(tag, "TranslatePresenter.onScoOn()");
        TraceLog.appendLog("[蓝牙]SCO启动");
        if (scoOn) {
            Logg.e(tag, "onScoOn()重复调用，忽略");
            return;
        } else {
            scoOn = true;
        }
        view.updateStateView();
        if (bluetoothModel == null || !bluetoothModel.isHFPconnected || !bluetoothModel.startSuccess || !bluetoothModel.isSCOFromYueyi) {
            Logg.e(tag, "未握手，不进行处理SCO回调");
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        new BusEvent(BusEvent.EVENT_STOP_MUSIC).post();
        try {
            MyApplication.getInstance().requestAudioFocus();
        } catch (Exception e) {
        }
        AudioUtils.playBackSound();
        if (!transConfig.useSCO) {  // 当前模式不使用sco
            return;
        }
        // 华为手机主动将媒体音量调至最大
        int volumeBefore = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Logg.e(tag, "current STREAM_MUSIC volume = " + volumeBefore);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Logg.e(tag, "max STREAM_MUSIC volume = " + maxVolume);
        // On one device brand only, music volume is raised to its maximum when below it; flags 0
        // shows no volume UI.
        if ("HUAWEI".equalsIgnoreCase(Build.BRAND) && volumeBefore < maxVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            Logg.e(tag, "STREAM_MUSIC after set=" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }

        // Runs after SCO is confirmed so that init can pass its SCO check.
        init();
    }

    @Override
    public void onScoOff() {
        Logg.e(tag, "TranslatePresenter.onScoOff()");
        TraceLog.appendLog("[蓝牙]SCO关闭");
        AudioUtils.stopBackSound();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (!scoOn) {
            Logg.e(tag, "原来SCO就已经断开，不重启sco");
            view.updateStateView();
            return;
        } else {
            scoOn = false;
        }
        view.updateStateView();
        if (!transConfig.useSCO) {  // 当前模式不使用sco
            return;
        }
        if (PhoneUtils.isInCall(context)) {
            Logg.e(tag, "通话中，不重启sco");
            return;
        }
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isStillDeviceConnected = BluetoothUtils.getConnectedJovetransDevice() != null;
                    if (view == null) return;
                    if (!isStillDeviceConnected) {
                        Logg.e(tag, "不重启sco，因为 isStillDeviceConnected=" + isStillDeviceConnected);
                    } else if (!isEarphonsConnected) {
                        Logg.e(tag, "不重启sco，因为isEarphonsConnected=" + isEarphonsConnected);
                    } else {
                        if (view.isShowing()) {
                            init();
                        } else if (!MyApplication.getInstance().isStopManual()) {    // 只有非stop状态才继续init
                            init();
                        }
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEarphoneClick(int side) {
        TraceLog.appendLog("接收到耳机开始翻译指令，side = " + side);
        if (view.isSwitching()) {
            return;
        }
        this.earphoneSide = side;
        lastEarphoneSide = side;
        if (earphoneSide == 1) {
            targetModel.setInUsing(false);
        } else {
            nativeModel.setInUsing(false);
        }
        view.updateEarphoneState(side);
        startTranslate();
    }

    @Override
    public void onEarphoneDoubleClick(int side) {
        if (getMode() != Trans.TRANS_MODE_LITE2) {
            TraceLog.appendLog("不在Lite听译模式，忽略耳机双击指令");
            return;
        }
        TraceLog.appendLog("[操作]接收到双击耳机指令，side = " + side);
        if (view.isSwitching()) {
            return;
        }
        doubleClickSide = side;
        earphoneSide = 1;
        lastEarphoneSide = 1;
        if (nativeModel.isInTranslation()) {
            view.onStopClicked();
        } else {
            view.onPlayClicked();
        }
        view.updateEarphoneState(1);
    }

    @Override
    public void onEarphoneActionDown(int side) {
        if (getMode() != Trans.TRANS_MODE_LITE1) {
            TraceLog.appendLog("不在Lite对话模式，忽略耳机按下指令");
            return;
        }
        onEarphoneClick(side);
    }

    @Override
    public void onEarphoneActionUp(int side) {
        Logg.e(tag, "TranslatePresenter.onEarphoneActionUp(" + side + ")");
        TraceLog.appendLog("接收到耳机松开指令，side = " + side);
        if (getMode() != Trans.TRANS_MODE_LITE1) {
            TraceLog.appendLog("不在Lite对话模式，忽略耳机松开指令");
            return;
        }
        if (side == 1) {
            nativeModel.sendEmptyData();
            nativeModel.setInUsing(false);
        } else if (side == 2) {
            targetModel.sendEmptyData();
            targetModel.setInUsing(false);
        }

        new Handler().postDelayed(new Runnable() {   // 延迟200毫秒进行earphoneSide的变量的更新
            @Override
            public void run() {
                if (side == earphoneSide) {
                    earphoneSide = 0;
                    view.updateEarphoneState(side);
                }
            }
        }, 200);
    }

    @Override
    public void onBattery(int left, int right) {
        view.updateBatteryState(left, right);
    }

    /**
     * Starts true and is cleared when the two earphones lose each other; the delayed SCO retry in
     * onScoOff checks it.
     */
    public boolean isEarphonsConnected = true;

    @Override
    public void onEarphoneConnectedToEachOther() {
        isEarphonsConnected = true;
    }

    @Override
    public void onEarphoneDisconnectedToEachOther() {
        isEarphonsConnected = false;
        if (transConfig.mode == Trans.TRANS_MODE_LITE1) {  // 对话模式下双耳断开连接时停止
            MyApplication.getInstance().setStopManual(true);
            bluetoothModel.reset();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new BusEvent(BusEvent.EVENT_SCAN).post();
                }
            }, 1000);    // 延迟1秒发送事件
        }
    }

    /**
     * On connection it stores the binder and registers this presenter for recorded buffers.
     * onServiceDisconnected does nothing, so binder keeps its last value.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (RecordService.RecordBinder) service;
            binder.setListener(TranslatePresenter.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * A call stops translation first, then lets the bluetooth model react.
     */
    public void onPhoneOn() {
        Logg.e("TranslationFragment", "接收到：EVENT_ON_PHONE");
        TraceLog.appendLog("接收到电话开启回调");
        stopTranslate();
        bluetoothModel.onPhone();
    }

    /**
     * 2.5 s after hang-up, on the main thread, it re-runs the HFP test and requests audio focus if
     * the screen is showing. In the background it only re-runs the test, and only when the stop
     * was not manual.
     */
    public void onPhoneOff() {
        TraceLog.appendLog("接收到电话挂断回调");
        bluetoothModel.onPhoneOff();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.isShowing()) {
                    Logg.e("BluetoothModel", "挂断后重新握手并创建SCO");
                    bluetoothModel.testHFP();
                    MyApplication.getInstance().requestAudioFocus();
                } else {
                    if (!MyApplication.getInstance().isStopManual()) {
                        Logg.e("BluetoothModel", "挂断后在后台，重新握手并创建SCO");
                        bluetoothModel.testHFP();
                    }
                }
            }
        }, 2500);
    }

    /**
     * Minutes the server has not yet confirmed. Each timer run increases it and a successful post
     * resets it.
     */
    int timeUsed;

    public String getEarphoneTypeString() {
        return Trans.getEarphoneTypeString(view.getEarphoneType());
    }

    /**
     * With no device the fixed "00" is sent; otherwise the channel the bluetooth model holds.
     */
    public String getEarphoneVersionString() {
        if (view.getEarphoneType() == Trans.EARPHONE_TYPE_NODEVICE) {
            return "00";
        }
        return bluetoothModel.channel;
    }

    public String getModeString() {
        return Trans.getModeString(getMode());
    }

    /**
     * Each run sends a fixed code string through bluetoothModel.sendCode.
     */
    LoopLinkUtils.LoopLinkTask hfpTask = new LoopLinkUtils.LoopLinkTask(5, 0, 1000) {

        @Override
        public void run() {
            bluetoothModel.sendCode("BA,05");
        }
    };

    /**
     * Reads the start code from transConfig on every run, so a mode change affects later runs.
     */
    LoopLinkUtils.LoopLinkTask startCodeTask = new LoopLinkUtils.LoopLinkTask(5, 0, 1000) {

        @Override
        public void run() {
            bluetoothModel.sendCode(transConfig.startCode); // 往耳机发送startCode
        }
    };

    /**
     * Each run asks the bluetooth model to start SCO.
     */
    LoopLinkUtils.LoopLinkTask startScoTask = new LoopLinkUtils.LoopLinkTask(1, 0, 0) {

        @Override
        public void run() {
            bluetoothModel.startSco();
        }
    };
}
