/*
 * Builds a synthesis config with the app key, a fresh random salt, a signature from key, secret
 * and salt, and the language code, then hands the text to the SDK synthesizer with the app
 * context; results come back through listener.
 */
package com.qd.calrito.yueyi_android.translation.utils.tts;

import com.calrito.sdk.tts.GTSynthesisConfig;
import com.calrito.sdk.tts.GTSynthesisListener;
import com.calrito.sdk.tts.GTSynthesizer;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.translation.Constants;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.translation.utils.SignUtils;

/**
 * Local speech synthesis of a translation, signed like the speech-translation session.
 */
public class TTSUtils {

    public static void tts(LanguageBean language, String text, GTSynthesisListener listener) {
        GTSynthesisConfig config = new GTSynthesisConfig();
        config.key = Constants.KEY;
        // A new salt on each call gives each request its own signature.
        config.salt = SignUtils.getRandom();
        config.sign = SignUtils.getSign(config.key, Constants.SECRET, config.salt);
        config.language = language.lanCode;
        GTSynthesizer.synthesize(Settings.getAppContext(), config, text, listener);
    }
}
