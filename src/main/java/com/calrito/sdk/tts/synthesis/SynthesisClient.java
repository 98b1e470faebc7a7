/*
 * Performs text-to-speech by posting JSON over HTTP on a background thread. synthesize stores
 * context, config and listener in fields, then an executor runs SynthesisRunnable, which calls
 * requestSynthesis. Results go through this class's own onAudio and onError, which either call the
 * listener on the worker thread or hand off to CallbackHandler for the main thread, as
 * config.callbackInMainThread chooses.
 */
package com.calrito.sdk.tts.synthesis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calrito.sdk.tts.GTSynthesisConfig;
import com.calrito.sdk.tts.GTSynthesisListener;
import com.calrito.sdk.tts.config.EndpointConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class SynthesisClient implements GTSynthesisListener {

    Context context;
    GTSynthesisConfig config;
    /**
     * Package-private so CallbackHandler can reach it when delivering on the main thread.
     */
    GTSynthesisListener listener = null;
    private Handler handler;

    public SynthesisClient(){
        // Bound to the main looper at construction, so main-thread delivery works whichever thread
        // creates the client.
        handler = new CallbackHandler(this, Looper.getMainLooper());
    }

    /**
     * Runs on the worker thread; connection failures and unparsable error bodies are thrown out to
     * SynthesisRunnable, which reports them through onError.
     */
    void requestSynthesis(String text) throws IOException, JSONException {
        URL postUrl = new URL(EndpointConfig.url);
        HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("content-type", "application/json");
        connection.setConnectTimeout(10*1000);
        connection.connect();

        // Fields come from the config plus the device identifier; JSONObject.put drops a key whose
        // value is null.
        JSONObject params = new JSONObject();
        params.put("appkey", config.key);
        params.put("salt", config.salt);
        params.put("sign", config.sign);
        params.put("mac", EndpointConfig.getMac(context));
        params.put("language", config.language);
        params.put("text", text);

        OutputStream os = connection.getOutputStream();
        os.write(params.toString().getBytes());
        os.flush();
        os.close();

        // A 400 reply holds a JSON body whose "status" and "message" are passed on, defaulting to
        // 0 and "" if absent; a body that isn't JSON throws JSONException, reported as
        // errorInfoCode.
        if(connection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST){
            BufferedReader reader = null;
            try{
                InputStream is = connection.getErrorStream();
                InputStreamReader sr = new InputStreamReader(is);
                reader = new BufferedReader(sr);
                StringBuffer sb = new StringBuffer();
                String line;
                while((line = reader.readLine()) != null){
                    sb.append(line);
                }
                reader.close();
                JSONObject jo = new JSONObject(sb.toString());
                onError(jo.optInt("status"), jo.optString("message"));
            }catch (IOException e){
                e.printStackTrace();
                onError(EndpointConfig.errorInfoCode, "返回信息错误");
            }finally {
                if(reader != null) reader.close();
            }
        }else if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
            BufferedInputStream bis = null;
            try{
                bis = new BufferedInputStream(connection.getInputStream());
                int contentLength = connection.getContentLength();
                Log.e("SpeechSdkTTS", "接收到音频流大小：" + contentLength);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] ch = new byte[1024];
                int read;
                while(( read = bis.read(ch )) != -1) {
                    out.write(ch, 0, read);
                }
                onAudio(out.toByteArray());
                bis.close();
            }catch(IOException e){
                e.printStackTrace();
                onError(EndpointConfig.errorFormatCode, "返回流格式错误");
            }finally {
                if(bis != null) bis.close();
            }
        }else {
            // Any other status, such as 500, is reported with its HTTP code and reason phrase.
            onError(connection.getResponseCode(), connection.getResponseMessage());
        }
        connection.disconnect();
    }

    private void startSynthesis(String text){
        Log.d("SpeechSdkTTS","TTS服务开始合成：" + text);
        ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
        singleThreadPool.execute(new SynthesisRunnable(this, text));
        singleThreadPool.shutdown();
    }

    /**
     * Replaces any earlier context, config and listener, then queues the request on a new
     * single-thread executor; shutdown blocks only new tasks, so this request still runs and the
     * thread then ends.
     */
    public final void synthesize(Context context, GTSynthesisConfig config,
                                 String text, GTSynthesisListener listener){
        this.context = context;
        this.config = config;
        this.listener = listener;
        Log.d("SpeechSdkTTS","TTS服务开始合成：" + text);
        ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();
        singleThreadPool.execute(new SynthesisRunnable(this, text));
        singleThreadPool.shutdown();
    }

    @Override
    public final void onAudio(byte[] audioData) {
        if(listener != null){
            if(config.callbackInMainThread){
                handler.obtainMessage(1, audioData).sendToTarget();
            }else {
                listener.onAudio(audioData);
            }
        }
    }

    @Override
    public final void onError(int code, String message) {
        Log.e("SpeechSdkTTS", "errorCode = " + code + ", errorMessage = " + message);
        if(listener != null){
            if(config.callbackInMainThread){
                handler.obtainMessage(2, code, 0, message).sendToTarget();
            }else {
                listener.onError(code, message);
            }
        }
    }
}
