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
     * Runs the main looper with its clock in step with real time, so that the app's own delays
     * and retries keep pace with the earphone and the servers, until the condition holds.
     */
    public static void running(BooleanSupplier condition) {
        wait(condition, true);
    }

    private static void wait(BooleanSupplier condition, boolean clock) {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            if (clock) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            last = now;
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
