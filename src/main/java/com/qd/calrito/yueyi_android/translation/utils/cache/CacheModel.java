package com.qd.calrito.yueyi_android.translation.utils.cache;

import com.qd.calrito.yueyi_android.utils.ByteQueue;

/**
 * The process-wide cache of recorded audio that is not yet covered by a final recognition result.
 */
public class CacheModel {

    private static CacheModel instance;

    private final ByteQueue queue = new ByteQueue();

    public static synchronized CacheModel getInstance() {
        if (instance == null) {
            instance = new CacheModel();
        }
        return instance;
    }

    /**
     * Drops length bytes from the start of the cache; false when fewer are cached.
     */
    public synchronized boolean removeFromStart(int length) {
        return queue.removeFromHead(length);
    }
}
