/*
 * Runs continuous speech translation through the Microsoft Speech SDK. start picks a key and
 * region from keys, builds a push audio stream and a TranslationRecognizer, attaches the handler
 * fields to its events, and starts recognition on a background thread; send then writes microphone
 * bytes into that stream. Interim and final results go to onText, and synthesized audio goes to
 * onAudio. Three Handlers act as timers: a 1.8 s segment timer that calls sendEmptyData, a restart
 * timer that reports error 53003 when events stop arriving, and a five-minute silence timer. A
 * canceled event advances the key and calls start again, which detaches and disposes the old
 * recognizer.
 */
package com.qd.calrito.yueyi_android.translation.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.microsoft.cognitiveservices.speech.RecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SessionEventArgs;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.AudioInputStream;
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat;
import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.microsoft.cognitiveservices.speech.translation.TranslationSynthesisEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.translation.utils.cache.CacheModel;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.NetStateUtils;
import com.qd.calrito.yueyi_android.utils.SaveFileUtils;

import java.util.Date;
import java.util.Map;

public class MSTranslationModel extends TranslationModel {
    //,号隔开：key的值,服务器区域
    public static String[] keys = new String[]{
            "YOUR_SPEECH_KEY_1,eastasia",
            "YOUR_SPEECH_KEY_2,eastasia",
            "YOUR_SPEECH_KEY_3,eastasia",
            "YOUR_SPEECH_KEY_4,eastasia",
            "YOUR_SPEECH_KEY_5,eastasia",
            "YOUR_SPEECH_KEY_6,eastasia",
            "YOUR_SPEECH_KEY_7,eastasia",
            "YOUR_SPEECH_KEY_8,eastasia",
            "YOUR_SPEECH_KEY_9,eastasia",
            "YOUR_SPEECH_KEY_10,eastasia",
    };
    /**
     * Persists across restarts, so after a cancellation the next start uses a different entry
     * instead of retrying the same one.
     */
    private int currentKeyIndex = 0;

    //识别的输入语言音频流
    PushAudioInputStream audioInputStream;
    //翻译录音机
    TranslationRecognizer recognizer;
    //上次识别结果返回时间
    long lastTextTime = 0;
    //是否执行前端断句
    boolean autoSegment = true;
    //定时断句
    Handler segmentHander = new Handler() {
        // This runs only when no newer interim result has re-armed the timer within 1.8 seconds.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logg.e("MSTranslationModel", "==========断句=============");
            MSTranslationModel.this.sendEmptyData();
        }
    };
    //重启回调，当微软一直不返回结果
    Handler restartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logg.e("MSTranslationModel", "==========无数据返回，定时重启=============");
            // Reaching this means no recognizing, recognized or synthesizing event re-armed the
            // timer within its delay, so code 53003 is reported to the base class's onError.
            onError(53003, "重启回调");
        }
    };
    //静音超时回调，当在规定时间内用户没有进行交互
    Handler slienceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logg.e("MSTranslationModel", "==========静音超时=============");
            // stop runs first, so the listeners, timers and input stream are torn down before the
            // error is reported.
            stop();
            onError(2007, "静音超时");
        }
    };

    /**
     * 设置自动断句
     */
    public void setAutoSegment(boolean autoSegment) {
        this.autoSegment = autoSegment;
    }

    /**
     * 开始翻译
     *
     * @param nativeLanguage 本地语言
     * @param targetLanguage 目标语言
     */
    @Override
    public void start(LanguageBean nativeLanguage, LanguageBean targetLanguage, boolean isFromButton, String type, String version) {
        super.start(nativeLanguage,targetLanguage,isFromButton,type,version);
        Logg.e("MSTranslationModel", "正在开启MS翻译服务..." + nativeLanguage.lanName + "=>" + targetLanguage.lanName);
        // Without a network connection, the error is reported and no recognizer is created or
        // replaced.
        if (!NetStateUtils.isNetworkConnected(Settings.getAppContext())) {
            onError(0, "手机网络未连接");
            return;
        }
        //创建语音配置对象。
        String currentKey = getCurrentKey();
        String[] split = currentKey.split(",");
        // Recognition uses the full native lanCode, but the translation target below takes only
        // the part before the first hyphen, so zh-CN becomes zh.
        SpeechTranslationConfig config = SpeechTranslationConfig.fromSubscription(split[0], split[1]);
        //设置源语言
        config.setSpeechRecognitionLanguage(nativeLanguage.lanCode);
        //设置目标语言
        config.addTargetLanguage(targetLanguage.lanCode.split("-")[0]);
        //设置合成语音
        config.setVoiceName(targetLanguage.voiceName);
        Logg.e("MSTranslationModel", "key index = " + currentKeyIndex);
        Logg.e("MSTranslationModel", "服务器：" + split[1] + "， 识别：" + nativeLanguage.lanCode + "，翻译：" + targetLanguage.lanCode.split("-")[0] + "，合成：" + targetLanguage.voiceName);
        //清除标志
        segmentHander.removeMessages(0);
        //清除未执行的重启任务
        restartHandler.removeMessages(0);
        //如果是按键开始的，则清除静音超时
        if (isFromButton) {
            // Automatic restarts from the canceled handler pass false, so the silence deadline
            // keeps running across them.
            slienceHandler.removeMessages(0);
        }

        //清除注册的监听
        if (recognizer != null) {
            // Old listeners come off first so events from the old recognizer cannot reach this
            // model. It is stopped, then closed, on its own thread because get() blocks.
            unregisterHandlers();
            //停止原有的
            final TranslationRecognizer oldRecognizer = recognizer;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        oldRecognizer.stopContinuousRecognitionAsync().get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    oldRecognizer.close();
                }
            }.start();
        }
        //创建流
        closeInputStream();
        // A fresh push stream in the SDK's default input format replaces the one just closed; send
        // writes into whichever stream this field holds.
        audioInputStream = AudioInputStream.createPushStream(AudioStreamFormat.getDefaultInputFormat());
        AudioConfig audioConfig = AudioConfig.fromStreamInput(audioInputStream);
        //创建录音机
        recognizer = new TranslationRecognizer(config, audioConfig);

        //注册回调
        registerHandlers();
        // The start call is awaited off the calling thread, and failures are only printed, so
        // success is signalled only by sessionStartedHandler calling onStart.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    recognizer.startContinuousRecognitionAsync().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 停止翻译
     */
    @Override
    public void stop() {
        super.stop();
        Logg.e("MSTranslationModel", "正在停止MS翻译服务...");
        //清除注册事件
        unregisterHandlers();
        //清除延时任务
        segmentHander.removeMessages(0);
        //清除未发送的重启任务
        restartHandler.removeMessages(0);
        //清除未发送的静音超时任务
        slienceHandler.removeMessages(0);
        //关闭输入流
        closeInputStream();
        //停止识别
        // Taken now: a start that follows at once replaces the field with its new recognizer.
        final TranslationRecognizer stoppedRecognizer = recognizer;
        // The recognizer is only stopped here, not closed; the wait happens on a worker thread
        // because get() blocks.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (stoppedRecognizer != null) {
                        stoppedRecognizer.stopContinuousRecognitionAsync().get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 发送音频字节
     *
     * @param bytes 字节内容
     */
    @Override
    public void send(byte[] bytes) {
        super.send(bytes);
        // Writes are dropped once stop has nulled the stream or while the base class is not in
        // translation; write errors are logged, not thrown.
        if (audioInputStream != null && isInTranslation) {
            try {
                audioInputStream.write(bytes);
            } catch (Exception e) {
                Logg.e("MSTranslationModel", "发送音频bytes失败", e);
            }
        }
    }

    /**
     * 关闭实例释放资源
     */
    @Override
    public void close() {
        super.close();
        Logg.e("MSTranslationModel", "关闭MS翻译服务");
        // Because close delegates to stop, the recognizer is stopped but not closed here.
        stop();
    }

    /**
     * 下一个key
     */
    private String getNextKey() {
        // Advances with wraparound: with ten entries, index 9 goes back to 0.
        currentKeyIndex++;
        if (currentKeyIndex >= keys.length) {
            currentKeyIndex = 0;
        }
        return getCurrentKey();
    }

    /**
     * 获取当前key
     */
    private String getCurrentKey() {
        // Falls back to entry 0 when the index is past the end, which can happen if the public
        // keys array is replaced by a shorter one.
        return keys[currentKeyIndex >= keys.length ? 0 : currentKeyIndex];
    }

    /**
     * 注册handler
     */
    private void registerHandlers() {
        // With no recognizer there is nothing to attach to; start always creates one before
        // calling this.
        if (recognizer == null) {
            return;
        }
        //注册识别中的消息
        recognizer.recognizing.addEventListener(recognizingHandler);
        //注册识别结束的消息
        recognizer.recognized.addEventListener(recognizedHandler);
        //注册合成的消息
        recognizer.synthesizing.addEventListener(synthesizingHandler);
        //注册取消的消息
        recognizer.canceled.addEventListener(canceledHandler);
        //注册会话开始的消息
        recognizer.sessionStarted.addEventListener(sessionStartedHandler);
        //注册会话结束的消息
        recognizer.sessionStopped.addEventListener(sessionStoppedHandler);
        //注册开始识别的消息
        recognizer.speechStartDetected.addEventListener(speechStartDetectedHandler);
        //注册结束识别的消息
        recognizer.speechEndDetected.addEventListener(speechEndDetectedHandler);
    }

    /**
     * 移除handler
     */
    private void unregisterHandlers() {
        // Removal works by handler identity, so these fields must be the same objects that
        // registerHandlers added.
        if (recognizer == null) {
            return;
        }
        recognizer.recognizing.removeEventListener(recognizingHandler);
        recognizer.recognized.removeEventListener(recognizedHandler);
        recognizer.synthesizing.removeEventListener(synthesizingHandler);
        recognizer.canceled.removeEventListener(canceledHandler);
        recognizer.sessionStarted.removeEventListener(sessionStartedHandler);
        recognizer.sessionStopped.removeEventListener(sessionStoppedHandler);
        recognizer.speechStartDetected.removeEventListener(speechStartDetectedHandler);
        recognizer.speechEndDetected.removeEventListener(speechEndDetectedHandler);
    }

    /**
     * Cancels a pending restart without scheduling another one.
     */
    private void countDownStop() {
        restartHandler.removeMessages(0);
    }

    /**
     * Re-arms the restart timer and replaces any pending one, so error 53003 fires only after
     * delay milliseconds pass without another call.
     */
    private void countDownRestart(long delay) {
        restartHandler.removeMessages(0);
        restartHandler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Every interim or final result, each non-empty synthesized chunk and a session start without
     * a pending timer push the deadline back.
     */
    private void slienceTimeoutRestart() {
        slienceHandler.removeMessages(0);
        //静音5分钟视为超时
        slienceHandler.sendEmptyMessageDelayed(0, 60 * 1000 * 5);
    }

    /**
     * The field is set to null only when close succeeds; a failed close is swallowed and leaves
     * the old stream in the field.
     */
    private void closeInputStream() {
        if (audioInputStream != null) {
            try {
                audioInputStream.close();
                audioInputStream = null;
            } catch (Exception e) {
            }
        }
    }

    //回调函数:
    //recognizing：当识别结果在处理中时发出中间消息
    EventHandler<TranslationRecognitionEventArgs> recognizingHandler = (s, e) -> {
        try {
            // Every interim event re-arms the restart timer at 10 seconds, even one with empty
            // text.
            countDownRestart(10000);
            String text = e.getResult().getText();
            if (TextUtils.isEmpty(text)) {
                return;
            }

            //返回翻译的合成内容
            String translation = null;
            // Iteration stops at the first non-empty translation; if none is found, the event is
            // dropped.
            Map<String, String> translationDic = e.getResult().getTranslations();
            for (String lang : translationDic.keySet()) {
                translation = translationDic.get(lang);
                if (!TextUtils.isEmpty(translation)) {
                    break;
                }
            }
            if (TextUtils.isEmpty(translation)) {
                return;
            }
            onText(text, translation, nativeLanguage.lanCode, targetLanguage.lanCode, false, e.getSessionId(), isFromButton);
            // Each interim result restarts the 1.8 s segment timer, so a 1.8 s gap with no new
            // interim result triggers sendEmptyData. lastTextTime records when the last result
            // arrived.
            if (autoSegment) {
                segmentHander.removeMessages(0);
                //每次翻译都更新时间
                lastTextTime = new Date().getTime();
                //1.8秒后还能执行到，就执行断句
                segmentHander.sendEmptyMessageDelayed(0, 1800);
            }
            slienceTimeoutRestart();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    };

    long offset = 0;
    //recognized：当识别结果为最终结果时发出最终消息
    EventHandler<TranslationRecognitionEventArgs> recognizedHandler = (s, e) -> {
        // Final results allow a longer 30-second wait before the restart error.
        countDownRestart(30000);
        if (isInUsing()) {
            // The SDK reports offset and duration in 100-nanosecond ticks, so off is where this
            // result ends in the audio. The span since the previous end is turned into bytes at 32
            // per millisecond, the 16 kHz 16-bit mono default format. For example, a 1.5 s span is
            // 15,000,000 ticks, and 15,000,000 × 32 / 10000 = 48,000 bytes are dropped from the
            // front of the CacheModel buffer.
            long off = (e.getResult().getOffset().longValue() + e.getResult().getDuration().longValue());
            int length = (int) ((off - offset) * 32 / 10000l);
            if (!CacheModel.getInstance().removeFromStart(length)) {
                Logg.e("MSTranslationModel", "removeFromStart failed");
            }
            offset = off;
        }
        // Only TranslatedSpeech results produce text; every other reason is only logged.
        if (e.getResult().getReason() == ResultReason.TranslatedSpeech) {
            try {
                String text = e.getResult().getText();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                String translation = null;
                Map<String, String> translationDic = e.getResult().getTranslations();
                for (String lang : translationDic.keySet()) {
                    translation = translationDic.get(lang);
                    if (!TextUtils.isEmpty(translation)) {
                        break;
                    }
                }
                if (TextUtils.isEmpty(translation)) {
                    return;
                }
                // Final results are passed with isFinal true and the event's session id.
                onText(text, translation, nativeLanguage.lanCode, targetLanguage.lanCode, true, e.getSessionId(), isFromButton);
                Logg.e("MSTranslationModel", "翻译返回文本：" + text + "___" + translation + "___" + e.getSessionId());
                if (autoSegment) {
                    // A final result cancels the pending segment timer, so no extra sendEmptyData
                    // follows a sentence that has already ended.
                    segmentHander.removeMessages(0);
                }
                slienceTimeoutRestart();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Logg.e("MSTranslationModel", "MSTranslation recognizedHandler. " + "    result.reason=" + e.getResult().getReason());
        }
    };


    //synthesizing：当返回合成结果时发出中间消息
    EventHandler<TranslationSynthesisEventArgs> synthesizingHandler = (s, e) -> {
        byte[] buffer = e.getResult().getAudio();
        // Null or empty audio chunks are skipped and do not reset the silence timer, but every
        // synthesizing event re-arms the 30-second restart timer.
        if (buffer != null && buffer.length > 0) {
            slienceTimeoutRestart();
            onAudio(SaveFileUtils.saveMp3(buffer), e.getSessionId());
        }
        countDownRestart(30000);
    };

    //canceled：当通过识别或转换要求取消时发出的消息
    EventHandler<TranslationRecognitionCanceledEventArgs> canceledHandler = (s, e) -> {
        Logg.e("MSTranslationModel", "MSTranslation canceledHandler");
        Logg.e("MSTranslationModel", "Net state:" + NetStateUtils.isNetworkConnected(Settings.getAppContext()));
        //抛出去事件，消息上层处理
        new BusEvent(BusEvent.EVENT_MS_ERROR, e.getErrorDetails()).post();
        Logg.e("MSTranslationModel", "MSTranslation canceledHandler" + ":" + e.getErrorDetails());
        Logg.e("MSTranslationModel", "sessionId" + "=" + e.getSessionId());
        //尝试使用下一个key重启
        getNextKey();
        // Restarts with the next key and isFromButton false, so the silence timer keeps its
        // deadline; start detaches this recognizer's listeners and disposes it on a worker thread.
        start(nativeLanguage, targetLanguage,false,null,null);
    };

    //声音开始识别事件
    EventHandler<RecognitionEventArgs> speechStartDetectedHandler = (s, e) -> {
    };
    //声音结束识别事件
    EventHandler<RecognitionEventArgs> speechEndDetectedHandler = (s, e) -> {
    };

    //sessionStarted代表会话开始
    EventHandler<SessionEventArgs> sessionStartedHandler = (s, e) -> {
        Logg.e("MSTranslationModel", "MSTranslation sessionStartedHandler");
        // Starting at 0 for each session means the first final result's byte length is measured
        // from the beginning of the session's audio.
        offset = 0;
        onStart();
        //开始的时候移除定时重启任务
        countDownStop();
        //防止一开始没有静音超时任务
        if (!slienceHandler.hasMessages(0)) {
            slienceTimeoutRestart();
        }
    };
    //session stopped代表会话结束
    EventHandler<SessionEventArgs> sessionStoppedHandler = (s, e) -> {
        Logg.e("MSTranslationModel", "MSTranslation sessionStoppedHandler");
    };
}
