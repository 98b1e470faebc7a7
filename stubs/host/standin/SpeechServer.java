/*
 * Stand-in for the speech-translation server (Settings.getProxy():
 * ws://www.speech.example:8002/v1/isspeechtranslate, or the SDK's Config.hostname on
 * speech-service.example when proxy is empty, reached through stubs/hosts). No recogniser
 * or translator can be had, so this plain WebSocket server on 127.0.0.1:8002 speaks the protocol
 * that CalritoEngineHelper and TranslationModel expect and describes what it heard instead:
 *  - the query names the languages (from, to);
 *  - the client sends "start", then 16 kHz 16-bit mono PCM frames, then "end";
 *  - loud frames (RMS above 40 dB) make a sentence: while it grows the server sends
 *    {"recognition","translation","state":"","order"} with the length and level of the speech so
 *    far, in the from and the to language; 0.5 s of quiet or "end" closes it with state "end";
 *  - then one binary frame: the "translated speech" (silent MP3 frames as long as the sentence)
 *    followed by the 32-byte order id, or the id alone when it has no voice for the to language
 *    (its voices: the voiceName entries of languages.json, the app API stand-in's language list);
 *  - after quietLimitMillis of audio without speech it closes the session with error 2007.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public final class SpeechServer {

    public static final int PORT = 8002;
    private static final int BYTES_PER_SECOND = 16000 * 2;
    private static final double LOUD_DB = 40;
    /**
     * How much quiet audio ends a session (error 2007).
     */
    public static volatile long quietLimitMillis = 5 * 60 * 1000;

    /**
     * Every session opened so far, newest last.
     */
    public static final List<Session> sessions = new CopyOnWriteArrayList<>();

    private SpeechServer() {
    }

    static void start() throws IOException, InterruptedException {
        // another test run on this machine may hold the port for a while
        for (int wait = 0; ; wait++) {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    HttpUrl url = request.getRequestUrl();
                    String from = url.queryParameter("from");
                    String to = url.queryParameter("to");
                    if (!"/v1/isspeechtranslate".equals(url.encodedPath())) {
                        return new MockResponse().setResponseCode(404);
                    }
                    if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
                        return new MockResponse().setResponseCode(400).setBody("{\"code\":400,\"msg\":\"from and to are required\"}");
                    }
                    Session session = new Session(from, to, url.queryParameter("type"));
                    sessions.add(session);
                    return new MockResponse().withWebSocketUpgrade(session);
                }
            });
            try {
                server.start(InetAddress.getByName("127.0.0.1"), PORT);
                return;
            } catch (BindException e) {
                if (wait == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    public static Session lastSession() {
        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
    }

    /**
     * One connection: what it was asked and received, and the sentence it is hearing.
     */
    public static final class Session extends WebSocketListener {
        public final String from;
        public final String to;
        public final String type;
        public final List<String> texts = new CopyOnWriteArrayList<>();
        public volatile int audioBytes;
        public volatile int sentences;

        private String order;
        private int voicedBytes;
        private int quietBytes;
        private double levelSum;
        private int loudFrames;

        Session(String from, String to, String type) {
            this.from = from;
            this.to = to;
            this.type = type;
        }

        @Override
        public synchronized void onMessage(WebSocket webSocket, String text) {
            texts.add(text);
            if ("end".equals(text)) {
                finish(webSocket);
            }
        }

        @Override
        public synchronized void onMessage(WebSocket webSocket, ByteString bytes) {
            audioBytes += bytes.size();
            double level = level(bytes);
            if (level >= LOUD_DB) {
                if (order == null) {
                    order = UUID.randomUUID().toString().replace("-", "");
                    voicedBytes = 0;
                    levelSum = 0;
                    loudFrames = 0;
                }
                voicedBytes += bytes.size();
                levelSum += level;
                loudFrames++;
                quietBytes = 0;
                webSocket.send(result(""));
                return;
            }
            quietBytes += bytes.size();
            if (order != null && quietBytes >= BYTES_PER_SECOND / 2) {
                finish(webSocket);
            }
            if (quietBytes * 1000L / BYTES_PER_SECOND >= quietLimitMillis) {
                webSocket.close(1000, "{\"code\":2007,\"msg\":\"no speech for " + quietLimitMillis / 1000 + " s\"}");
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        private void finish(WebSocket webSocket) {
            if (order == null) {
                return;
            }
            webSocket.send(result("end"));
            Buffer audio = new Buffer();
            if (hasVoice(to)) {
                audio.write(silentMp3(voicedBytes * 1000 / BYTES_PER_SECOND));
            }
            audio.writeUtf8(order);
            webSocket.send(audio.readByteString());
            sentences++;
            order = null;
        }

        private String result(String state) {
            String heard = String.format(Locale.US, "%.1f s at %d dB", voicedBytes / (double) BYTES_PER_SECOND, Math.round(levelSum / loudFrames));
            return "{\"recognition\":\"" + from + ": " + heard + "\",\"translation\":\"" + to + ": " + heard
                    + "\",\"state\":\"" + state + "\",\"order\":\"" + order + "\"}";
        }
    }

    /**
     * RMS of little-endian 16-bit samples, in dB above one step.
     */
    static double level(ByteString pcm) {
        double sum = 0;
        int samples = pcm.size() / 2;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((pcm.getByte(2 * i) & 0xff) | (pcm.getByte(2 * i + 1) << 8));
            sum += sample * (double) sample;
        }
        return samples == 0 ? 0 : 10 * Math.log10(1 + sum / samples);
    }

    static boolean hasVoice(String language) {
        try {
            JSONArray languages = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/host/standin/languages.json")),
                    StandardCharsets.UTF_8)).getJSONArray("languages");
            for (int i = 0; i < languages.size(); i++) {
                JSONObject entry = languages.getJSONObject(i);
                if (language.equals(entry.getString("language_code"))) {
                    return entry.getString("voiceName") != null && !entry.getString("voiceName").isEmpty();
                }
            }
            return false;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MPEG-1 Layer III frames (32 kbit/s, 44.1 kHz, mono) with zero side info and data: silence.
     */
    static byte[] silentMp3(long millis) {
        int frames = (int) Math.max(1, millis * 44100 / 1152 / 1000);
        byte[] mp3 = new byte[frames * 104];
        for (int i = 0; i < frames; i++) {
            mp3[i * 104] = (byte) 0xFF;
            mp3[i * 104 + 1] = (byte) 0xFB;
            mp3[i * 104 + 2] = 0x10;
            mp3[i * 104 + 3] = (byte) 0xC0;
        }
        return mp3;
    }
}
