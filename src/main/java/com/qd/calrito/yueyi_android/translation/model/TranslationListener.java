/*
 * Callback contract for translation events: session start and stop, errors with a code, recognized
 * and translated text per session, and saved audio per session.
 */
package com.qd.calrito.yueyi_android.translation.model;

public interface TranslationListener {

    void onStart();
    void onStop();
    void onError(int code, String message);
    void onText(String native_text, String target_text, String native_lan, String target_lan, boolean over, String session_id, boolean isFromButton);
    void onAudio(String audio_file, String session_id);
}
