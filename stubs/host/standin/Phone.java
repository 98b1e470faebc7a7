/*
 * Stand-in for what the phone gives the app under Robolectric, set up for each new application:
 *  - the RECORD_AUDIO permission, as granted by the user;
 *  - bindService(RecordService): Robolectric creates no service on bind, so the service is made
 *    here and its binder registered for its component;
 *  - the microphone: every AudioRecord reads, in real time, a voice near the phone that speaks
 *    for 1.5 s (a 220 Hz tone) and pauses for 1 s, over and over.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioRecord;

import com.qd.calrito.yueyi_android.translation.utils.audio.RecordService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class Phone {

    private static final int SAMPLE_RATE = 16000;
    private static final int SPEAK_SAMPLES = SAMPLE_RATE * 3 / 2;
    private static final int PAUSE_SAMPLES = SAMPLE_RATE;
    private static final int AMPLITUDE = 4000;

    private Phone() {
    }

    static void attach(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, RecordService.class);
        RecordService service = Robolectric.setupService(RecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), service.onBind(intent));
        Map<AudioRecord, Voice> voices = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(audioRecord -> voices.computeIfAbsent(audioRecord, record -> new Voice()));
    }

    /**
     * One recording's sound: 16-bit little-endian samples, delivered no faster than spoken.
     */
    static final class Voice implements ShadowAudioRecord.AudioRecordSource {
        private long sample;

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            int samples = sizeInBytes / 2;
            for (int i = 0; i < samples; i++, sample++) {
                long inCycle = sample % (SPEAK_SAMPLES + PAUSE_SAMPLES);
                short value = inCycle < SPEAK_SAMPLES
                        ? (short) (AMPLITUDE * Math.sin(2 * Math.PI * 220 * sample / SAMPLE_RATE)) : 0;
                audioData[offsetInBytes + 2 * i] = (byte) value;
                audioData[offsetInBytes + 2 * i + 1] = (byte) (value >> 8);
            }
            try {
                Thread.sleep(samples * 1000L / SAMPLE_RATE);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return samples * 2;
        }
    }
}
