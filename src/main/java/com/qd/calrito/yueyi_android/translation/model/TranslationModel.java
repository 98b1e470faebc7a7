/*
 * Drives a streaming speech-translation session on the GTSimultaneous SDK and relays its results
 * to one TranslationListener. start() configures and opens the SDK; once the open succeeds the
 * session is started and isInTranslation turns true, which is what lets send() forward audio. SDK
 * text and audio callbacks are parsed and fed to this object's own listener methods, which post
 * numbered messages to mainHandler, so the registered listener is called on the handler's thread.
 * stop() and close() reset both flags, and close() also drops the listener so queued messages are
 * discarded.
 */
package com.qd.calrito.yueyi_android.translation.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrito.sdk.simultaneous.GTSimultaneous;
import com.calrito.sdk.simultaneous.GTSimultaneousConfig;
import com.calrito.sdk.simultaneous.GTSimultaneousListener;
import com.calrito.sdk.simultaneous.GTSimultaneousServiceListener;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.Constants;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.translation.utils.SignUtils;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.SaveFileUtils;
import com.qd.calrito.yueyi_android.utils.TraceLog;

import java.util.HashMap;

public class TranslationModel implements TranslationListener {
    /**
     * Set true only by onStart after the SDK has opened and started; send() drops audio while it
     * is false.
     */
    protected boolean isInTranslation = false; //是否在翻译中

    public boolean isInTranslation() {
        return isInTranslation;
    }

    public void setInTranslation(boolean inTranslation) {
        isInTranslation = inTranslation;
    }

    /**
     * Only cleared in this class; setting it true is left to callers.
     */
    private boolean isInUsing = false; //是否在使用中

    public boolean isInUsing() {
        return isInUsing;
    }

    public void setInUsing(boolean inUsing) {
        isInUsing = inUsing;
    }

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static TranslationModel getTranslationModel() {
        return new TranslationModel();
    }

    public LanguageBean nativeLanguage;//本地语言
    public LanguageBean targetLanguage;//目标语言
    /**
     * Target of all relayed events; while null, events are logged but not posted.
     */
    TranslationListener listener;//监听

    public void start(LanguageBean nativeLanguage, LanguageBean targetLanguage, boolean isFromButton, String type, String version) {
        Logg.e("TranslationModel", "开启翻译服务start()");
        this.isFromButton = isFromButton;
        HashMap<String, String> code_native = new HashMap<>();
        code_native.put("code", nativeLanguage.lanCode);
        HashMap<String, String> code_target = new HashMap<>();
        code_target.put("code", targetLanguage.lanCode);

        // Reset before reopening so audio sent while the SDK reconnects is dropped until
        // onSuccess.
        setInTranslation(false);
        this.nativeLanguage = nativeLanguage;
        this.targetLanguage = targetLanguage;

        Logg.e("GTTranslationModel", "正在开启GT翻译服务..." + nativeLanguage.lanName + "=>" + targetLanguage.lanName + ", type = " + type + ", version = " + version);
        // An existing SDK instance is closed and reused; a new one is built only on first use or
        // after an open error has nulled it.
        if (simultaneous != null) {
            simultaneous.close();
        } else {
            simultaneous = new GTSimultaneous();
        }
        GTSimultaneousConfig config = new GTSimultaneousConfig();
        config.proxy = Settings.getProxy();
        config.sendSize = Settings.getSendSize();

        // The key is a static field and must be set before the sign is computed from it together
        // with the secret and the random salt.
        GTSimultaneousConfig.key = Constants.KEY;
        config.salt = SignUtils.getRandom();
        config.sign = SignUtils.getSign(GTSimultaneousConfig.key, Constants.SECRET, config.salt);
        config.from = nativeLanguage.lanCode;
        config.to = targetLanguage.lanCode;
        Logg.e("GTTranslationModel", "work from " + config.from + " to " + config.to);
        config.type = type;
        config.version = version;
        config.traceId = TraceLog.traceId;//将traceId传递给GTSDK
        simultaneous.setGTSimultaneousListener(new GTSimultaneousListener() {
            @Override
            public void onTextResult(String str) {
                // Ignores the end marker and messages carrying audioSize; text with an empty
                // recognition is dropped, a missing translation becomes an empty string, state
                // "end" marks the sentence finished and the order field becomes the session id.
                // Parse failures are printed and skipped.
                if ("msgEnd".equals(str)) return;

                try {
                    JSONObject object = JSON.parseObject(str);
                    if (object.containsKey("audioSize")) {
                        Logg.e("GTTranslationModel", "audio size:"+object.getIntValue("audioSize"));
                        return;
                    }
                    String nativeText = object.getString("recognition");
                    String targetText = object.getString("translation");
                    if (TextUtils.isEmpty(nativeText)) return;
                    if (targetText == null) targetText = "";
                    TranslationModel.this.onText(
                            nativeText, targetText, nativeLanguage.lanCode, targetLanguage.lanCode,
                            "end".equals(object.getString("state")), object.getString("order"), isFromButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAudio(byte[] audio, String sessionId) {
                // A zero-length buffer is passed on as the literal path "empty" so listeners can
                // tell no file was saved; otherwise the bytes are written to an mp3 file and its
                // path is passed.
                if (audio.length > 0) {
                    Log.d("GTTranslationModel", "音频返回");
                    TranslationModel.this.onAudio(SaveFileUtils.saveMp3(audio), sessionId);
                } else {
                    Log.e("GTTranslationModel", "音频长度为0，赋值为empty用于判断");
                    TranslationModel.this.onAudio("empty", sessionId);
                }
            }
        });
        simultaneous.open(Settings.getAppContext(), config, new GTSimultaneousServiceListener() {
            @Override
            public void onSuccess() {
                // Checks that an error has not nulled the instance; starting the SDK and then
                // calling onStart is what enables send().
                if (simultaneous != null) {
                    simultaneous.start();
                    TranslationModel.this.onStart();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Dropping the instance makes the next start() build a new one instead of closing
                // this one.
                simultaneous = null;
                TranslationModel.this.onError(code, msg);
            }
        });
    }

    /**
     * Kept after stop() and close(), so a later start() closes it again and reuses it.
     */
    GTSimultaneous simultaneous;

    /**
     * Stops and closes the SDK but keeps the listener, unlike close().
     */
    public void stop() {
        setInUsing(false);
        setInTranslation(false);
        if (simultaneous != null) {
            Logg.e("GTTranslationModel", "停止GT翻译服务...");
            simultaneous.stop();
            simultaneous.close();
        }
    }

    /**
     * Audio chunks are forwarded only while a session is open and started; chunks before onStart
     * or after stop are dropped.
     */
    public void send(byte[] data) {
        if (simultaneous != null && isInTranslation) {
            simultaneous.sendAudioStream(data);
        }
    }

    public void close() {
        Logg.e("TranslationModel", "TranslationModel close");
        setInUsing(false);
        setInTranslation(false);
        // Clearing the listener also makes mainHandler discard any messages already queued.
        listener = null;
        if (simultaneous != null) {
            Logg.e("GTTranslationModel", "关闭GT翻译服务...");
            simultaneous.close();
        }
    }

    public void setListener(TranslationListener listener) {
        this.listener = listener;
    }

    /**
     * Set by start() and attached to every text event, whatever flag the text callback itself
     * receives.
     */
    public boolean isFromButton;

    /**
     * Calls only the SDK's stop(), without closing it or changing the flags, unlike stop() in this
     * class.
     */
    public void sendEmptyData(){
        Logg.e("GTTranslationModel", "发送end");
        if (simultaneous != null) {
            Logg.e("GTTranslationModel", "执行simultaneous.stop()");
            simultaneous.stop();
        }
    }

    @Override
    public void onStart() {
        Logg.e("TranslationModel", "翻译服务开启成功！");
        setInTranslation(true);
        if (listener != null) {
            // Events are posted only when a listener exists; codes 0 to 4 in mainHandler map to
            // start, stop, error, text and audio.
            mainHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onStop() {
        Logg.e("TranslationModel", "翻译服务已结束！");
        setInTranslation(false);
        if (listener != null) {
            mainHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(int errNo, String errMsg) {
        Logg.e("TranslationModel", "翻译服务错误：" + errNo + ", " + errMsg);
        setInTranslation(false);
        if (listener != null) {
            // The error code travels in arg1 and the message in obj.
            mainHandler.obtainMessage(2, errNo, 0, errMsg).sendToTarget();
        }
    }

    @Override
    public void onText(String native_text, String target_text, String native_lan, String target_lan, boolean over, String session_id, boolean isFromButton) {
        Logg.d("TranslationModel", "返回文本：(" + native_text + "=>" + target_text + "), isFinished=" + over + ", sessionId=" + session_id);
        if (listener != null) {
            TextHandlerObject object = new TextHandlerObject();
            object.nativeText = native_text;
            object.targetText = target_text;
            object.nativeCode = native_lan;
            object.targetCode = target_lan;
            object.isFinished = over;
            object.sessionId = session_id;
            // Takes the field stored by start(), not the isFromButton argument.
            object.isFromButton = this.isFromButton;
            mainHandler.obtainMessage(3, object).sendToTarget();
        }
    }

    @Override
    public void onAudio(String audio_file, String session_id) {
        Logg.e("TranslationModel", "翻译返回音频, sessionId=" + session_id);
        if (listener != null) {
            AudioHandlerObject object = new AudioHandlerObject();
            object.audioFile = audio_file;
            object.sessionId = session_id;
            mainHandler.obtainMessage(4, object).sendToTarget();
        }
    }

    /**
     * Created with no explicit looper, so it uses the looper of the thread that constructs this
     * model and the listener is called there; the listener is checked again because close() may
     * clear it after a message was posted.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener == null) {
                Logg.e("TranslationModel", "listener == null return");
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    listener.onStart();
                    break;
                case 1:
                    listener.onStop();
                    break;
                case 2:
                    listener.onError(msg.arg1, msg.obj.toString());
                    break;
                case 3:
                    TextHandlerObject to = (TextHandlerObject) msg.obj;
                    listener.onText(to.nativeText, to.targetText, to.nativeCode, to.targetCode, to.isFinished, to.sessionId, to.isFromButton);
                    break;
                case 4:
                    AudioHandlerObject ao = (AudioHandlerObject) msg.obj;
                    listener.onAudio(ao.audioFile, ao.sessionId);
                    break;
            }
        }
    };

    long lastEmptyTime = 0;

    /**
     * Carries one text result through the message queue; isFromButton defaults to true but onText
     * always overwrites it.
     */
    class TextHandlerObject {
        public String nativeText;
        public String targetText;
        public String nativeCode;
        public String targetCode;
        public boolean isFinished;
        public String sessionId;
        public boolean isFromButton = true;
    }

    /**
     * Carries one audio result, a file path or "empty", with its session id.
     */
    class AudioHandlerObject {
        public String audioFile;
        public String sessionId;
    }
}
