/*
 * Runs queued LoopLinkTasks one at a time over LoopUtils. add only queues a task; work hands the
 * head of the queue to LoopUtils. When the head task receives data, it removes itself and starts
 * the next one. When a task finishes, clear drops the whole chain. The queue is one static list
 * shared by all callers.
 */
package com.qd.calrito.yueyi_android.bluetooth;

import com.qd.calrito.yueyi_android.utils.LoopUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopLinkUtils {

    /**
     * Index 0 is the task currently handed to LoopUtils.
     */
    static List<LoopLinkTask> list = new ArrayList<>();


    public interface OnHandshakeListener {
        void onSuccess();
    }


    public static void add(LoopLinkTask task) {
        list.add(task);
    }

    public static void work() {
        // Does nothing on an empty queue. Otherwise it only schedules the head task, so it must
        // run once to start the chain.
        if (!list.isEmpty()) {
            LoopUtils.add(list.get(0));
        }
    }

    public static void remove(LoopLinkTask task) {
        // Only the head task can be removed; any other task leaves the queue unchanged. On an
        // empty queue, get(0) throws IndexOutOfBoundsException.
        if (list.get(0) == task) {
            LoopUtils.remove(task);
            list.remove(0);
        }
    }

    public static void clear() {
        for (LoopLinkTask task : list) {
            LoopUtils.remove(task);
        }
        list.clear();
    }

    public abstract static class LoopLinkTask extends LoopUtils.LoopTask implements BluetoothModel.OnDataReadListener {

        public LoopLinkTask(int priority, long delay, long period) {
            super(priority, delay, period);
        }

        @Override
        public void onFinished() {
            // Called when LoopUtils reports the task finished. This stops every queued task, not
            // just this one.
            LoopLinkUtils.clear();
        }

        @Override
        public void onDataRead(String msg) {
            // Any message counts as the answer; its content is not checked before moving on to the
            // next task.
            LoopLinkUtils.remove(this);
            LoopLinkUtils.work();
        }
    }
}
