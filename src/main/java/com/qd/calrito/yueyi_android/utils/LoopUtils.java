/*
 * Runs callbacks repeatedly on the main thread. add posts a LoopTask to a shared main-looper
 * Handler after the task's delay. handleMessage then runs the task and reposts it every period
 * until its count reaches max, and then calls onFinished. Each task is keyed by its own message
 * what, which remove uses to drop the pending message.
 */
package com.qd.calrito.yueyi_android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class LoopUtils {

    /**
     * 循环任务
     * 会在主线程执行
     */
    public abstract static class LoopTask {
        public int max;
        public long delay;
        public long period;
        public int what;
        public int count = 0;

        public LoopTask(int max, long delay, long period) {
            super();
                 this.max = max;
                 this.delay = delay;
                 this.period = period;
            // Every new task takes the next number from the static counter, so removeMessages in
            // remove targets only this task's messages.
            what = currentWhat++;
            Log.e("LoopUtils","=========new what" + what);
        }



        public abstract void run();
        public abstract void onFinished();
    }

    public static int currentWhat;

    static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (this) {
                LoopTask task = (LoopTask) msg.obj;

                // With max 3, runs happen at counts 0, 1 and 2, and onFinished follows the third
                // run; with max 0, onFinished is called without any run.
                if (task.count < task.max) {
                    task.run();
                    task.count=task.count+1;
                } else {
                    task.onFinished();
                    return;
                }
                if (task.count < task.max) {
                    Message message = obtainMessage(task.what, task);
                    sendMessageDelayed(message, task.period);
                } else {
                    task.onFinished();
                }
            }

        }
    };


    /**
     * 添加循环任务
     *
     * @param task
     */
    public static void add(LoopTask task) {
        if (task == null) return;
        Message message = handler.obtainMessage(task.what, task);

        handler.sendMessageDelayed(message, task.delay);
    }

    /**
     * 中止执行中的任务
     */
    public static void remove(LoopTask task) {
        if (task == null) return;
        handler.removeMessages(task.what);
        task.count = task.max;
    }

}
