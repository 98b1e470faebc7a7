/*
 * Animates a WaveView. initAnimation sets up an endless linear shift of waveShiftRatio from 0 to 1
 * each second, start shows the wave and runs the animation, and cancel ends it. setVolume turns a
 * volume into the wave's amplitude ratio through a smoothed value.
 */
package com.qd.calrito.yueyi_android.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波助手
 */
public class WaveHelper {

    private AnimatorSet mAnimatorSet;
    private WaveView mWaveView;
    /**
     * The step by which the smoothed volume moves on each setVolume call.
     */
    private float PER_VOLUME = 0.5f;


    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        initAnimation();
    }

    public void start() {
        mWaveView.setShowWave(true);

        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    private void initAnimation() {
        List<Animator> animators = new ArrayList<Animator>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        // The animator sets the value through setWaveShiftRatio on the WaveView and restarts it
        // without end.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    public void cancel() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }

    private void softerChangeVolume(float volume) {
        // Rising moves one step per call: from 10 toward 12, it goes 10.5, 11, 11.5, then snaps to
        // 12 once within 0.5.
        if (this.volume < volume - PER_VOLUME) {
            this.volume += PER_VOLUME;
        } else if (this.volume > volume + PER_VOLUME) {
            if (this.volume < PER_VOLUME * 2) {
                this.volume = PER_VOLUME * 2;
            } else {
                this.volume -= PER_VOLUME;
            }
        } else {
            this.volume = volume;
        }
    }

    private float volume;

    public void setVolume(double volumeDb, int count) {
        // A zero count flattens the wave at once and leaves the smoothed volume unchanged.
        if (count == 0) {
            mWaveView.setAmplitudeRatio(0);
        } else {
            softerChangeVolume((float) volumeDb);
            // A smoothed volume of 20 gives ratio 0.5, and 40 or more gives full amplitude.
            float ratio = volume / 40;
            ratio = ratio > 1 ? 1 : ratio;
            mWaveView.setAmplitudeRatio(ratio);
        }
    }
}
