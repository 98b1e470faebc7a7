/*
 * Runs one synthesis request on the executor thread and turns any exception into an error
 * callback.
 */
package com.calrito.sdk.tts.synthesis;

import com.calrito.sdk.tts.config.EndpointConfig;

final class SynthesisRunnable implements Runnable {

    private SynthesisClient client;
    private String text;

    SynthesisRunnable(SynthesisClient client, String text){
        this.client = client;
        this.text = text;
    }
    @Override
    public final void run() {
        try{
            client.requestSynthesis(this.text);
        }catch (Exception e){
            e.printStackTrace();
            client.onError(EndpointConfig.errorInfoCode, e.getMessage());
        }
    }
}
