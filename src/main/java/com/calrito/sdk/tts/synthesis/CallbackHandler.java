/*
 * Passes results from the worker thread to the looper it was built with: what 1 carries audio
 * bytes in obj, any other value carries an error with the code in arg1 and the message in obj.
 */
package com.calrito.sdk.tts.synthesis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

    private SynthesisClient client;

    CallbackHandler(SynthesisClient client, Looper looper){
        super(looper);
        this.client = client;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1){
            client.listener.onAudio((byte[])msg.obj);
        }else {
            client.listener.onError(msg.arg1, (String) msg.obj);
        }
    }
}
