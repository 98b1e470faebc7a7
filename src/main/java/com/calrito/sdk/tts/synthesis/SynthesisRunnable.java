package com.calrito.sdk.tts.synthesis;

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
            client.onError(53001, e.getMessage());
        }
    }
}
