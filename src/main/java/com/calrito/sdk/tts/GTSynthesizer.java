/*
 * Builds a new client for each call, so overlapping calls keep their own context, config and
 * listener; the result reaches the listener later, not as a return value.
 */
package com.calrito.sdk.tts;

import android.content.Context;

import com.calrito.sdk.tts.synthesis.SynthesisClient;

public class GTSynthesizer {
    public static void synthesize(Context context, GTSynthesisConfig config,
                                  String text, GTSynthesisListener listener){
        SynthesisClient client = new SynthesisClient();
        client.synthesize(context, config, text, listener);
    }
}
