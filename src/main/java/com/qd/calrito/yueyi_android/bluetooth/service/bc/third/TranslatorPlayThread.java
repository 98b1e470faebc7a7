/*
 * Plays queued 16-bit mono PCM chunks through a streaming AudioTrack on its own thread. The
 * constructor parses the sample rate text and sizes the track at the platform minimum buffer.
 * run() starts the track and loops while isRecording, taking chunks from the head of a shared
 * synchronized list only while isRun is set. Other threads feed that list through addTask.
 * startPlay sets isRun so queued chunks begin to flow, and stopPlay clears both flags, drops
 * pending chunks and releases the track.
 */
package com.qd.calrito.yueyi_android.bluetooth.service.bc.third;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 播放线程
 *
 */
public class TranslatorPlayThread extends Thread {
	private static final String TAG = "PlayThread";

	// 播放器
	private AudioTrack audioTrack;
	// 播放采样率
	private int sampleRate = 24000;
	// 播放标志
	volatile boolean isRun;
	// 播放载体
	private List mTasks = Collections.synchronizedList(new ArrayList());
	/**
	 * Keeps the run loop alive; run sets it true and stopPlay sets it false, while isRun only
	 * decides whether a chunk is written.
	 */
	volatile boolean isRecording;

	public TranslatorPlayThread(String sampleRateText) {
		// Replaces the 24000 default, e.g. "16000" gives 16000; non-numeric text throws
		// NumberFormatException before any track exists.
		sampleRate = Integer.parseInt(sampleRateText);
		// 创建一个数据流对象
		int minBufSize = AudioTrack.getMinBufferSize(sampleRate, // 指定采样率（播放）
				AudioFormat.CHANNEL_OUT_MONO, // 指定输出时音频通道数【输出单声道】
				AudioFormat.ENCODING_PCM_16BIT); // 指定采样精确度

		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, // 指定流的类型
				sampleRate, // 指定采样率（播放）
				AudioFormat.CHANNEL_OUT_MONO, // 指定输出时音频通道数【输出单声道】
				AudioFormat.ENCODING_PCM_16BIT, // 指定采样精确度
				minBufSize, // 指定缓冲区大小
				AudioTrack.MODE_STREAM); // 指定模式（stream、static）
	}
	public void run() {
		super.run();
		try {
			Log.i(TAG, "CalritoPlayThread run...");
			isRecording = true;
			audioTrack.play();

			while (isRecording) {
				// Chunks added before startPlay stay queued here until isRun turns true.
				if (isRun && mTasks.size() > 0) {
					byte[] datas = (byte[]) mTasks.remove(0);
					// A local copy, so the null check and the write use the same reference even if
					// stopPlay nulls the field meanwhile.
					AudioTrack track = audioTrack;
					if (track != null) track.write(datas, 0, datas.length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopPlay() {
		try {
			// 设置播放标志位false
			isRun = false;
			isRecording = false;

			// Any chunks not yet written are discarded.
			mTasks.clear();

			if (audioTrack != null) {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
				Log.e(TAG, " PlayThread release....");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始播放
	 */
	public void startPlay() {
		try {
			audioTrack.play();
			// 设置播放标志位true
			isRun = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入要播放的任务
	 *
	 * @param datas
	 */
	public void addTask(byte[] datas) {
		mTasks.add(datas);
	}
}
