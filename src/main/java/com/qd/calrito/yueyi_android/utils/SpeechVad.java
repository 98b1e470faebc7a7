/*
 * Estimates the loudness of 16-bit little-endian PCM. rms gives the root mean square of a byte
 * range, and getRmsdB turns an amplitude into decibels above a static noise baseline that it keeps
 * updating.
 */
package com.qd.calrito.yueyi_android.utils;

public class SpeechVad {

    public static float mNoiseLevel;

    /**
     * 根据噪声基线计算相对分贝值
     */
    public static float getRmsdB(float amplitude) {
        if (mNoiseLevel < amplitude) {
            // The baseline rises slowly and falls fast: from 100, an amplitude of 1000 moves it to
            // 100.9, which gives about 10 dB, and results are clamped to 0 to 60.
            mNoiseLevel = mNoiseLevel * 0.999f + amplitude * 0.001f;
        } else {
            mNoiseLevel = mNoiseLevel * 0.95f + amplitude * 0.05f;
        }
        if (mNoiseLevel <= 0) {
            return -120;
        }
        if (amplitude / mNoiseLevel <= 0.000001) {
            return -120;
        }
        float value = 10 * (float) Math.log10(amplitude / mNoiseLevel);
        return Math.min(Math.max(0, value), 60);
    }

    // 计算音量大小
    public static float rms(byte[] pcmData, int offsetInBytes, int sizeInBytes) {
        if (sizeInBytes == 0) {
            throw new IllegalArgumentException();
        }
        float fv = 0;
        for (int i = offsetInBytes; i < offsetInBytes + sizeInBytes; i += 2) {
            short v = 0;
            for (int j = 0; j < 2; j++) {
                v |= (pcmData[i + j] & 0xFF) << (j * 8);
            }
            fv += v * v;
        }
        fv /= (sizeInBytes / 2);
        return (float) Math.sqrt(fv);
    }

}
