/*
 * Stand-in for utilcode's ThreadUtils (com.blankj:utilcode is served only in an AndroidX build
 * whose resources clash with the support library's). Only what the app calls: executeByIo(task),
 * which runs doInBackground on an IO thread and hands the result to onSuccess, or the error to
 * onFail, on the main thread.
 */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static <T> void executeByIo(final Task<T> task) {
        IO.execute(() -> {
            try {
                final T result = task.doInBackground();
                MAIN.post(() -> task.onSuccess(result));
            } catch (final Throwable t) {
                MAIN.post(() -> task.onFail(t));
            }
        });
    }

    public abstract static class Task<T> {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onFail(Throwable t);
    }

    public abstract static class SimpleTask<T> extends Task<T> {

        @Override
        public void onFail(Throwable t) {
        }
    }
}
