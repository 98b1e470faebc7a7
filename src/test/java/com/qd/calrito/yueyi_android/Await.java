package com.qd.calrito.yueyi_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qd.calrito.yueyi_android.apis.LoginByPhoneAPI;
import com.qd.calrito.yueyi_android.apis.SendCodeAPI;
import com.qd.calrito.yueyi_android.utils.net.APIListener;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AppApiServer;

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

    /** Posts the app's own API call and waits for the server's answer, which must be a success. */
    public static void post(OneAPI api) {
        boolean[] done = {false};
        api.post(new APIListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }
        });
        until(() -> done[0]);
    }

    /** Signs in by phone (area 86) with the code the stand-in server sent. */
    public static void signIn(String phone) {
        SendCodeAPI send = new SendCodeAPI();
        send.phone = "86" + phone;
        post(send);
        LoginByPhoneAPI login = new LoginByPhoneAPI();
        login.erea = "86";
        login.phone = phone;
        login.code = AppApiServer.codeSentTo("86" + phone);
        post(login);
    }
}
