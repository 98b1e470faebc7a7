/*
 * Adapts the GTSimultaneous SDK to the TranslationModel contract. start builds a signed config
 * from Settings and Constants and attaches a listener that turns JSON text results and audio bytes
 * into the base class's onText and onAudio calls. It then opens the SDK, which begins streaming
 * only after open reports success. send forwards microphone bytes only while the base class's
 * isInTranslation flag is set; stop and sendEmptyData stop the SDK stream, and stop and close also
 * close it. The simultaneous field is shared by all of these methods and is cleared when opening
 * fails, which makes later calls no-ops until the next start.
 */
package com.qd.calrito.yueyi_android.translation.model;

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

public class GTTranslationModel extends TranslationModel {
    GTSimultaneous simultaneous;

    @Override
    public void start(final LanguageBean nativeLanguage, final LanguageBean targetLanguage, final boolean isFromButton, String type, String version) {
        // The base class always receives true for isFromButton, whatever the caller passed, while
        // the listener below still hands the caller's own isFromButton value to onText.
        super.start(nativeLanguage,targetLanguage,true,type,version);
        Logg.e("GTTranslationModel", "正在开启GT翻译服务..." + nativeLanguage.lanName + "=>" + targetLanguage.lanName +", type = " + type + ", version = " + version);
        // A previous SDK instance is closed and reused rather than replaced, so a new instance is
        // created only when the field is null.
        if (simultaneous != null) {
            simultaneous.close();
        } else {
            simultaneous = new GTSimultaneous();
        }

        GTSimultaneousConfig config = new GTSimultaneousConfig();
        config.proxy = Settings.getProxy();

        config.sendSize = Settings.getSendSize();
        config.key = Constants.KEY;
        // A new random salt is drawn on each start, so the sign computed from key, secret and salt
        // changes per session.
        config.salt = SignUtils.getRandom();
        config.sign = SignUtils.getSign(config.key, Constants.SECRET, config.salt);
        config.from = nativeLanguage.lanCode;
        config.to = targetLanguage.lanCode;
        Logg.e("GTTranslationModel", "work from " + config.from + " to " + config.to);
        config.type = type;
        config.version = version;
        config.traceId = TraceLog.traceId;
        simultaneous.setGTSimultaneousListener(new GTSimultaneousListener() {
            @Override
            public void onTextResult(String s) {
                // A msgEnd message is dropped without being parsed as JSON.
                if("msgEnd".equals(s)){
                    return;
                }
                try {
                    JSONObject translation = JSON.parseObject(s);
                    // Messages that carry audioSize are only logged and never reach onText.
                    if(translation.containsKey("audioSize")){
                        Logg.e("GTTranslationModel", "audio size:" + translation.getIntValue("audioSize"));
                        return;
                    }
                    String recognition = translation.getString("recognition");
                    String targetText = translation.getString("translation");
                    // A result without recognized text is skipped, whereas a missing translation
                    // is passed on as an empty string.
                    if (TextUtils.isEmpty(recognition)) {
                        return ;
                    }

                    if(targetText == null){
                        targetText = "";
                    }

                    // Only a state of exactly "end" marks the result as final. order fills the
                    // same argument that MSTranslationModel fills with the session id.
                    GTTranslationModel.this.onText(recognition, targetText,
                            nativeLanguage.lanCode,targetLanguage.lanCode,
                            "end".equals(translation.getString("state")),translation.getString("order"), isFromButton);
                }catch (Exception e){
                    // Any parse or field error is printed and that message is dropped, so one bad
                    // message does not end the listener.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAudio(byte[] bytes, String sessionId) {
                // Empty audio still notifies onAudio, using the literal string empty in place of
                // the saveMp3 result, so receivers can tell a zero-length reply apart.
                if(bytes.length > 0) {
                    Log.d("GTTranslationModel", "音频返回");
                    GTTranslationModel.this.onAudio(SaveFileUtils.saveMp3(bytes), sessionId);
                }else {
                    Log.e("GTTranslationModel", "音频长度为0，赋值为empty用于判断");
                    GTTranslationModel.this.onAudio("empty", sessionId);
                }
            }
        });
        simultaneous.open(Settings.getAppContext(), config, new GTSimultaneousServiceListener() {
            @Override
            public void onSuccess() {
                // Streaming and onStart happen only after open succeeds, and only if onError has
                // not cleared the field in the meantime.
                if (simultaneous != null) {
                    simultaneous.start();
                    GTTranslationModel.this.onStart();
                }
            }

            @Override
            public void onError(int i, String s) {
                // Clearing the field turns send, stop, close and sendEmptyData into no-ops until
                // start creates a new instance.
                simultaneous = null;
                GTTranslationModel.this.onError(i, s);
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        if (simultaneous != null) {
            Logg.e("GTTranslationModel", "停止GT翻译服务...");
            // The stream is stopped before the instance is closed; the reference is kept so the
            // next start can reuse it.
            simultaneous.stop();
            simultaneous.close();
        }
    }

    @Override
    public void send(byte[] bs) {
        super.send(bs);
        // Audio is dropped when there is no SDK instance or the base class is not in translation.
        if (simultaneous != null && isInTranslation) {
            simultaneous.sendAudioStream(bs);
        }
    }

    @Override
    public void close() {
        super.close();
        if (simultaneous != null) {
            Logg.e("GTTranslationModel", "关闭GT翻译服务...");
            simultaneous.close();
        }
    }

    @Override
    public void sendEmptyData() {
        // Ends the current utterance by stopping the SDK stream without closing it, unlike stop,
        // which also closes it; the base class is not called.
        Logg.e("GTTranslationModel", "发送end");
        if (simultaneous != null) {
            Logg.e("GTTranslationModel", "执行simultaneous.stop()");
            simultaneous.stop();
        }
    }
}
