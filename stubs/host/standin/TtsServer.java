/*
 * Stand-in for the speech-synthesis server of the TTS SDK (EndpointConfig.url:
 * synthesis-api.example, port 80; the hosts file maps the name to 127.0.0.1). Plain JDK HTTP
 * server. It takes the SDK's JSON body {appkey, salt, sign, mac, language, text} and answers 200
 * with MP3 audio made from the text (one short tone per character, its pitch taken from the
 * character), or 400 {status, message} for an empty text or a language that the app API
 * stand-in's language list (languages.json, language_code) does not hold. No voice is rebuilt.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.sound.sampled.AudioFormat;

public final class TtsServer {

    static final int PORT = 80;
    static final String PATH = "/rtstp/v1/tts/v1.1";
    private static final int RATE = 16000;
    private static final int TONE_MS = 80;
    private static final int GAP_MS = 20;

    private TtsServer() {
    }

    static void start() throws IOException, InterruptedException {
        Host.serve(PORT, PATH, TtsServer::handle, "tts", 2);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            JSONObject in = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String text = in == null ? null : in.getString("text");
            String language = in == null ? null : in.getString("language");
            if (text == null || text.trim().isEmpty()) {
                status = 400;
                body = error(40001, "text is empty");
            } else if (!known(language)) {
                status = 400;
                body = error(40002, "unsupported language: " + language);
            } else {
                body = mp3(text);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error(40000, "bad request: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "audio/mpeg" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("status", code);
        answer.put("message", message);
        return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean known(String language) {
        try {
            String list = new String(Files.readAllBytes(Paths.get("stubs/host/standin/languages.json")), StandardCharsets.UTF_8);
            for (Object each : JSON.parseObject(list).getJSONArray("languages")) {
                if (((JSONObject) each).getString("language_code").equals(language)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new IllegalStateException("data file missing: languages.json", e);
        }
    }

    /** 16 kHz mono PCM, one tone per character (pitch from its code point), encoded as MP3. */
    static byte[] mp3(String text) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int toneSamples = RATE * TONE_MS / 1000;
        int gapSamples = RATE * GAP_MS / 1000;
        text.codePoints().filter(c -> !Character.isWhitespace(c)).forEach(c -> {
            double hz = 220 + (c % 36) * 20;
            for (int i = 0; i < toneSamples + gapSamples; i++) {
                short s = i < toneSamples ? (short) (8000 * Math.sin(2 * Math.PI * hz * i / RATE)) : 0;
                pcm.write(s & 0xff);
                pcm.write((s >> 8) & 0xff);
            }
        });
        LameEncoder encoder = new LameEncoder(new AudioFormat(RATE, 16, 1, true, false), 32,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_LOW, false);
        byte[] in = pcm.toByteArray();
        byte[] buffer = new byte[encoder.getMP3BufferSize()];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int chunk = encoder.getPCMBufferSize();
        for (int off = 0; off < in.length; off += chunk) {
            out.write(buffer, 0, encoder.encodeBuffer(in, off, Math.min(chunk, in.length - off), buffer));
        }
        out.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();
        return out.toByteArray();
    }
}
