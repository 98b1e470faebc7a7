package com.qd.calrito.yueyi_android.translation.utils.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a 44-byte WAV header followed by the raw PCM bytes. mBufferSize is used only as the copy
 * chunk size.
 */
public class PcmToWavUtil {
    private int mSampleRate;
    private int mChannel;
    private int mBufferSize;

    public PcmToWavUtil(int sampleRate, int channel, int audioFormat) {
        this.mSampleRate = sampleRate;
        this.mChannel = channel;
        this.mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, audioFormat);
    }

    /**
     * Throws the first I/O error, so a caller never takes a half-written file for a WAV.
     */
    public void pcmToWav(String inPcmFilePath, String outWavFilePath) throws IOException {

        // Any channel config other than CHANNEL_IN_MONO is treated as two channels.
        int channels = 2;
        int bytePerSample = 16;
        if (mChannel == AudioFormat.CHANNEL_IN_MONO) {
            channels = 1;
        }

        // For example, 16000 Hz mono gives 16 * 16000 * 1 / 8 = 32000 bytes per second.
        long byteRate = bytePerSample * mSampleRate * channels / 8;
        byte[] data = new byte[mBufferSize];

        // Both files are closed however the copy ends.
        try (FileInputStream fis = new FileInputStream(inPcmFilePath);
             FileOutputStream fos = new FileOutputStream(outWavFilePath)) {

            long PcmLen = fis.getChannel().size();
            // The RIFF size excludes the first 8 header bytes, so it is the data length plus 36.
            // For example, 64000 PCM bytes give 64036.
            long totalDataLen = PcmLen + 36;

            writeWaveFileHeader(fos, PcmLen, totalDataLen, mSampleRate, channels, byteRate);

            int count;
            while ((count = fis.read(data)) != -1) {
                fos.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * wav头
     */
    private void writeWaveFileHeader(FileOutputStream fos, long dataLen, long totalDataLen, long longSampleRate, int channels, long byteRate) throws IOException {
        final int sampleBits = 16;
        // Multi-byte fields are little-endian, lowest byte first. Only the low 32 bits of each
        // length are written. 16 is the fmt chunk size, 1 marks uncompressed PCM, and the block
        // align is the bytes of one sample in every channel.
        fos.write(new byte[]{
                'R', 'I', 'F', 'F',
                (byte) (totalDataLen & 0xff),
                (byte) ((totalDataLen >> 8) & 0xff),
                (byte) ((totalDataLen >> 16) & 0xff),
                (byte) ((totalDataLen >> 24) & 0xff),
                'W', 'A', 'V', 'E',
                'f', 'm', 't', ' ',
                16, 0, 0, 0,
                1, 0,
                (byte) channels, 0,
                (byte) (longSampleRate & 0xff),
                (byte) ((longSampleRate >> 8) & 0xff),
                (byte) ((longSampleRate >> 16) & 0xff),
                (byte) ((longSampleRate >> 24) & 0xff),
                (byte) (byteRate & 0xff),
                (byte) ((byteRate >> 8) & 0xff),
                (byte) ((byteRate >> 16) & 0xff),
                (byte) ((byteRate >> 24) & 0xff),
                (byte) (channels * sampleBits / 8), 0, sampleBits, 0,
                'd', 'a', 't', 'a',
                (byte) (dataLen & 0xff),
                (byte) ((dataLen >> 8) & 0xff),
                (byte) ((dataLen >> 16) & 0xff),
                (byte) ((dataLen >> 24) & 0xff)
        }, 0, 44);
    }
}
