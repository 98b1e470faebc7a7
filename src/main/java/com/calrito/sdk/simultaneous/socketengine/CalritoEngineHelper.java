/*
 * Runs one OkHttp WebSocket session. open connects, incoming text and binary frames are relayed,
 * and outgoing audio is cut into fixed-size frames. Every callback first checks that its socket is
 * still the one held in mWebSocket, so callbacks from replaced or closed sockets are ignored.
 * Results are posted to a main-looper Handler, so listeners always run on the main thread.
 */
package com.calrito.sdk.simultaneous.socketengine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrito.sdk.simultaneous.socketengine.utils.ByteUtils;
import com.calrito.sdk.simultaneous.socketengine.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class CalritoEngineHelper implements GTSDKListener, GTServiceListener {
    private static final int MSG_SOCKET_ON_OPEN = 0;
    private static final int MSG_SOCKET_ON_ERROR = 1;
    private static final int MSG_TEXT_RESULT = 2;
    private static final int MSG_AUDIO = 3;

    /**
     * This is the code reported to the service listener when the transport fails in onFailure, as
     * opposed to a close code sent by the server.
     */
    private static final int WS_ERROR = 53001;

    /**
     * The client is static, so all helpers share one client. open builds it lazily with a
     * 10-second connect timeout.
     */
    private static OkHttpClient okHttpClient;

    /**
     * The current socket. It is null before open, after close and after a failure.
     */
    private WebSocket mWebSocket;

    private GTSDKListener sdkListener;
    private GTServiceListener serviceListener;

    /**
     * The number of bytes per outgoing audio frame. setSendSize overwrites it with the config
     * value, which also defaults to 3200.
     */
    private int sendSize = 3200;

    public CalritoEngineHelper() {
    }

    public void setSdkListener(GTSDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    public void setServiceListener(GTServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    public void setSendSize(int sendSize) {
        this.sendSize = sendSize;
    }

    /**
     * open is synchronized so that the onOpen and onFailure blocks, which lock the same object,
     * cannot compare against mWebSocket before this method has assigned the new socket.
     */
    public synchronized void open(String url) {
        // The query string carries the app key and signature, so only the endpoint is logged
        LogUtils.d("开启服务:" + (url != null && url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url));
        // The old socket is dropped from the field as it closes, so its later onClosing and
        // onClosed fail the identity check and are not reported as errors.
        if (mWebSocket != null) {
            LogUtils.e("正在关闭之前的连接...");
            mWebSocket.close(1001, "重启前主动关闭");
            mWebSocket = null;
        }
        // Leftover partial audio from the previous session is discarded so it is not prepended to
        // the new stream.
        audioBuffer = null;
        Request request = new Request.Builder()
                .url(url)
                .build();
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();
        }
        mWebSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                LogUtils.d("web socket onOpen");
                // The handshake may end before open() has stored this socket; open() holds the lock
                // until it has.
                synchronized (CalritoEngineHelper.this) {
                    if (mWebSocket == webSocket) {
                        onSuccess();
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                LogUtils.d("web socket onMessage text: " + text);
                // Text frames go to onTextResult, which forwards the server's string unchanged to
                // the main thread.
                if (mWebSocket == webSocket) {
                    onTextResult(text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                LogUtils.d("web socket onMessage bytes");
                if (mWebSocket == webSocket) {
                    // The whole binary frame is passed on with a null trace id, because the
                    // Handler splits the trace id off the end of the frame.
                    onAudio(bytes.toByteArray(), null);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                LogUtils.d("web socket onClosing:" + code + "," + reason);
                // A close that close() or open() started is not reported, since the field was
                // already cleared. A close started by the server is reported as an error with its
                // code and reason.
                if (mWebSocket == webSocket) {
                    onError(code, reason);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtils.d("web socket onClosed:" + code + "," + reason);
                if (mWebSocket == webSocket) {
                    // If onClosing and onClosed arrive within 100 ms of each other, the debounce
                    // in onError lets only this second report reach the listener.
                    onError(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                String message = "";
                try {
                    message = t.getMessage();
                    // When there is no response or body, the exception is swallowed and the
                    // message keeps only the throwable's text.
                    message += "=>" + response.body().string();
                } catch (Exception e) {
                }
                LogUtils.d("web socket onFailure: " + message);
                synchronized (CalritoEngineHelper.this) {
                    if (mWebSocket == webSocket) {
                        onError(WS_ERROR, message);
                        // The failed socket is cleared only if it is still current, which makes
                        // isConnected false and causes later sends to be dropped.
                        mWebSocket = null;
                    }
                }
            }
        });
        LogUtils.d("等待连接启动...");
    }

    /**
     * Clearing the field makes callbacks from the closing socket ignored. audioBuffer is kept
     * until the next open clears it.
     */
    public void close() {
        LogUtils.d("关闭服务");
        if (mWebSocket != null) {
            mWebSocket.close(1001, "主动关闭");
            mWebSocket = null;
        }
    }

    /**
     * This is true as soon as open has created the socket, before onOpen confirms the handshake.
     */
    public boolean isConnected() {
        return mWebSocket != null;
    }

    /**
     * Commands sent while there is no socket are dropped without any notice.
     */
    public void sendText(String text) {
        if (mWebSocket != null) {
            mWebSocket.send(text);
        }
    }

    /**
     * This holds bytes waiting to fill a whole frame. It is null after open until the first audio
     * arrives.
     */
    byte[] audioBuffer;

    public void sendAudioStream(byte[] data) {
        // A local copy keeps the whole loop on one socket even if close clears the field
        // meanwhile.
        WebSocket webSocket = mWebSocket;
        if (webSocket != null) {
            audioBuffer = ByteUtils.addBytes(audioBuffer, data);
            // Each pass sends exactly sendSize bytes. For example, with a size of 3200 and 5000
            // bytes buffered, one 3200-byte frame goes out and the loop stops once fewer than 3200
            // bytes remain.
            while (audioBuffer.length >= sendSize) {
                byte[] subBytes = ByteUtils.repBytes(audioBuffer, sendSize);
                audioBuffer = ByteUtils.supBytes(audioBuffer, sendSize);
                webSocket.send(ByteString.of(subBytes, 0, sendSize));
            }
        }
    }

    @Override
    public void onTextResult(String info) {
        if (sdkListener != null) {
            // When no listener is set, the result is not posted and is lost.
            mainHandler.obtainMessage(MSG_TEXT_RESULT, info).sendToTarget();
        }
    }

    @Override
    public void onAudio(byte[] data, String traceId) {
        if (sdkListener != null) {
            mainHandler.obtainMessage(MSG_AUDIO, data).sendToTarget();
        }
    }

    @Override
    public void onSuccess() {
        LogUtils.d("服务已连接");
        if (serviceListener != null) {
            mainHandler.obtainMessage(MSG_SOCKET_ON_OPEN).sendToTarget();
        }
    }

    /**
     * If the reason is JSON holding both "code" and "msg", those values replace the close code and
     * reason. For example, {"code":7,"msg":"bad"} is reported as 7 and "bad". Any other text is
     * kept as given.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        LogUtils.e("errorCode = " + errorCode + ", errorMessage = " + errorMessage);
        try {
            JSONObject errorJson = new JSONObject(errorMessage);
            if (errorJson.has("code") && errorJson.has("msg")) {
                errorCode = errorJson.optInt("code");
                errorMessage = errorJson.optString("msg");
            }
        } catch (Exception e) {
        }
        if (serviceListener != null) {
            Message msg = mainHandler.obtainMessage(MSG_SOCKET_ON_ERROR, errorCode, 0, errorMessage);
            // Any pending error is removed before queueing this one 100 ms later, so of several
            // errors within that window only the last is delivered.
            mainHandler.removeMessages(MSG_SOCKET_ON_ERROR);
            mainHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * The Handler is bound to the main looper, so listener calls run on the main thread even
     * though OkHttp calls back on its own threads.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                // A null payload, such as a missing close reason, becomes "" so the toString calls
                // below do not fail.
                msg.obj = "";
            }
            switch (msg.what) {
                case MSG_SOCKET_ON_OPEN:
                    serviceListener.onSuccess();
                    break;

                case MSG_SOCKET_ON_ERROR:
                    serviceListener.onError(msg.arg1, msg.obj.toString());
                    break;

                case MSG_TEXT_RESULT:
                    sdkListener.onTextResult(msg.obj.toString());
                    break;

                case MSG_AUDIO:
                    try {
                        // The last 32 bytes of each audio frame hold the trace id
                        byte[] audio = (byte[]) msg.obj;
                        // Frames of 32 bytes or fewer carry no audio payload beyond the trace id.
                        // For example, a 672-byte frame yields 640 bytes of audio and a 32-byte
                        // trace id.
                        if (audio.length < 32) {
                            break;
                        }
                        byte[] bytesTraceId = new byte[32];
                        byte[] bytesAudio = new byte[audio.length - 32];
                        System.arraycopy(audio, audio.length - 32, bytesTraceId, 0, 32);
                        System.arraycopy(audio, 0, bytesAudio, 0, audio.length - 32);
                        sdkListener.onAudio(bytesAudio, new String(bytesTraceId));
                    } catch (Exception e) {
                        // A failed cast or an exception thrown by the listener is printed and not
                        // rethrown, so the Handler keeps working.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
