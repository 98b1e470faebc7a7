/*
 * Stand-in for what the phone gives the app under Robolectric, set up for each new application:
 *  - the RECORD_AUDIO permission, as granted by the user;
 *  - bindService(RecordService): Robolectric creates no service on bind, so the service is made
 *    here and its binder registered for its component;
 *  - the microphone: every AudioRecord reads, in real time, a voice near the phone that speaks
 *    for 1.5 s (a 220 Hz tone) and pauses for 1 s, over and over;
 *  - the network's sticky CONNECTIVITY_ACTION broadcast, which a new receiver gets at once with
 *    the current state;
 *  - an MP3 decoder: each MediaPlayer data source given by a file descriptor gets the duration of
 *    the MP3 frames found there (Robolectric's MediaPlayer plays media it was told of).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.net.ConnectivityManager;

import com.qd.calrito.yueyi_android.translation.utils.audio.RecordService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class Phone {

    private static final int SAMPLE_RATE = 16000;
    private static final int SPEAK_SAMPLES = SAMPLE_RATE * 3 / 2;
    private static final int PAUSE_SAMPLES = SAMPLE_RATE;
    private static final int AMPLITUDE = 4000;
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] MPEG1_RATES = {44100, 48000, 32000};

    private Phone() {
    }

    static void attach(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, RecordService.class);
        RecordService service = Robolectric.setupService(RecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecordService.class), service.onBind(intent));
        Map<AudioRecord, Voice> voices = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(audioRecord -> voices.computeIfAbsent(audioRecord, record -> new Voice()));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String source = fd + "@" + offset;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(mp3Millis(fd, offset), 0));
            return source;
        });
    }

    /**
     * The playing time of the MPEG audio layer III frames from offset on (after an ID3v2 tag), up
     * to the first byte that starts no frame.
     */
    static int mp3Millis(FileDescriptor fd, long offset) {
        FileChannel data = new FileInputStream(fd).getChannel(); // not closed: fd stays the player's
        ByteBuffer header = ByteBuffer.allocate(10);
        long position = offset;
        double seconds = 0;
        try {
            if (data.read(header, position) == 10 && header.get(0) == 'I' && header.get(1) == 'D' && header.get(2) == '3') {
                position += 10 + ((header.get(6) & 0x7f) << 21 | (header.get(7) & 0x7f) << 14 | (header.get(8) & 0x7f) << 7 | header.get(9) & 0x7f);
            }
            while (data.read(header.clear().limit(4), position) == 4) {
                int bits = header.getInt(0);
                int version = bits >> 19 & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
                int kbpsIndex = bits >> 12 & 15;
                int rateIndex = bits >> 10 & 3;
                if ((bits & 0xffe00000) != 0xffe00000 || version == 1 || (bits >> 17 & 3) != 1 || kbpsIndex == 0 || kbpsIndex == 15 || rateIndex == 3) {
                    break;
                }
                int rate = MPEG1_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                int samples = version == 3 ? 1152 : 576;
                int kbps = version == 3 ? MPEG1_KBPS[kbpsIndex] : MPEG2_KBPS[kbpsIndex];
                position += samples / 8 * kbps * 1000 / rate + (bits >> 9 & 1);
                seconds += (double) samples / rate;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return (int) Math.round(seconds * 1000);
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
