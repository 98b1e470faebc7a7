/*
 * Bound Android service that captures microphone audio as 16 kHz mono 16-bit PCM and hands each
 * buffer to a listener. Binding puts the service in the foreground with a notification. The client
 * then uses RecordBinder to set the listener and to call startRecord and stopRecord. startRecord
 * builds the recorder if needed, starts the looping silent audio and launches a thread that runs
 * run. That thread reads buffers, posts a volume event for each one and calls the listener until
 * the flag is cleared.
 */
package com.qd.calrito.yueyi_android.translation.utils.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.qd.calrito.yueyi_android.R;
import com.qd.calrito.yueyi_android.activity.MainActivity;
import com.qd.calrito.yueyi_android.model.BusEvent;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.utils.Logg;

public class RecordService extends Service implements Runnable {

    private final String TAG = "RecordThread";
    Thread thread;

    public interface RecordListener {
        void onRecord(byte[] data);
    }

    private static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private static int sampleRateInHz = 16000;
    /**
     * Minimum buffer size for the recorder's format. It is set when the AudioRecord is created and
     * used as the size of every chunk read in run.
     */
    int bufferSize;
    /**
     * Null until startRecord and again after stopRecord, so each start after a stop builds a new
     * recorder.
     */
    private AudioRecord audioRecord;
    RecordListener listener;
    /**
     * Volatile so the recording thread sees the write made by stopRecord and leaves its loop.
     */
    private volatile boolean isRecording = false;

    public RecordService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void startRecord() {
        Logg.e(TAG, "开启录音 on" + this.toString());
        if (audioRecord == null) {
            Logg.e(TAG, "创建AudioRecord");
            bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRateInHz, channelConfig, audioFormat, bufferSize);
        }
        // Runs before the already-recording check, so the silent loop is restarted on every call.
        AudioUtils.playBackSound();
        if (isRecording) {
            Logg.e("RecordService", "已经在录音了，忽略");
            return;
        }
        try {
            thread = new Thread(RecordService.this);
            // Set before start so the new thread's loop condition is true on entry.
            isRecording = true;
            thread.start();
        } catch (Exception e) {
            Logg.e(e);
            e.printStackTrace();
            isRecording = false;
        }
    }

    public void stopRecord() {
        Logg.e(TAG, "停止录音");
        isRecording = false;
        try {
            // Gives the recording thread time to see the cleared flag and finish its current read
            // before the recorder is stopped and released.
            Thread.sleep(50);
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Counts the run calls in progress; used only for the log line.
     */
    int threadCount = 0;
    @Override
    public void run() {
        threadCount++;
        Logg.e("RecordService","录音线程运行，线程数量："+threadCount);
        try {
            Logg.e(TAG, "RecordThread run...");
            audioRecord.startRecording();
            while (isRecording) {
                // A new array is allocated for each chunk, so a listener may keep the data it
                // receives.
                byte[] data = new byte[bufferSize];
                audioRecord.read(data, 0, data.length);
                //获取的声音数据转化为分贝值
                double volume = calculateVolume(data);
                new BusEvent(BusEvent.EVENT_AUDIO_VOL, volume).post();
                try {
                    // A failure in the listener, including a listener that was never set, is
                    // logged and the loop goes on to the next chunk.
                    listener.onRecord(data);
                } catch (Exception e) {
                    Logg.e(TAG, e);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logg.e(TAG, e);
            e.printStackTrace();
        }
        threadCount--;
    }

    private double calculateVolume(byte[] buffer) {
        double sumVolume = 0.0;
        double avgVolume = 0.0;
        double volume = 0.0;
        // Reads little-endian 16-bit samples and maps negative values to 0xffff minus the raw
        // value. For example, bytes 00 80 give 32768 and then 32767, and bytes ff ff (sample -1)
        // give 0.
        for (int i = 0; i < buffer.length; i += 2) {
            int v1 = buffer[i] & 0xFF;
            int v2 = buffer[i + 1] & 0xFF;
            int temp = v1 + (v2 << 8);
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sumVolume += Math.abs(temp);
        }
        // Takes the average magnitude per sample, then returns 10*log10(1+avg). Silence gives 0,
        // an average of 99 gives 20, and a full-scale 32767 gives about 45.2.
        avgVolume = sumVolume / (buffer.length / 2);
        volume = Math.log10(1 + avgVolume) * 10;
        return volume;// 返回分贝值
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind rebuilds the notification and calls startForeground with id 1.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Settings.getAppContext());
        Intent nfIntent = new Intent(this, MainActivity.class);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(getResources().getString(R.string.notification_cotent))
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("notification_id");
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        //android 8.0的适配代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before startForeground, because on Android 8.0 and later a
            // notification must post to a channel that already exists.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        startForeground(1, notification);
        return binder;
    }

    RecordBinder binder = new RecordBinder();

    public class RecordBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }

        public void setListener(RecordListener listener) {
            RecordService.this.listener = listener;
        }

        public void startRecord() {
            RecordService.this.startRecord();
        }

        public void stopRecord() {
            RecordService.this.stopRecord();
        }
    }

    @Override
    public void onDestroy() {
        // A recording still running when the last client unbinds ends here, releasing the microphone.
        stopRecord();
        //结束前台服务
        stopForeground(true);
        super.onDestroy();
    }
}
