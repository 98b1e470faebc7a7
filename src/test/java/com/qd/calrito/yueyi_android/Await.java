package com.qd.calrito.yueyi_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The stand-in servers and the earphone answer from their own threads, in real time; their
 * answers reach the app on the main looper.
 */
public final class Await {

    private Await() {
    }

    /** Runs the main looper (its clock stands still) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        wait(condition, false);
    }

    /**
     * Runs the main looper, its clock too (50 ms for every 10 ms of real time), until the
     * condition holds.
     */
    public static void running(BooleanSupplier condition) {
        wait(condition, true);
    }

    private static void wait(BooleanSupplier condition, boolean clock) {
        long start = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            if (clock) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (now - start > 30000) {
                throw new AssertionError("no answer within 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
