package com.dordeno.jallarix.common;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks in the order given on a pool of named worker threads. The queue is unbounded, so
 * corePoolSize threads do the work, as with any ThreadPoolExecutor on such a queue.
 */
public class SerialExecutor implements Executor {
    private final ThreadPoolExecutor mPool;

    /**
     * @param name             prefix of the worker thread names
     * @param corePoolSize     threads kept running
     * @param maxPoolSize      ThreadPoolExecutor maximumPoolSize
     * @param keepAliveSeconds ThreadPoolExecutor keepAliveTime, in seconds
     */
    public SerialExecutor(final String name, int corePoolSize, int maxPoolSize, int keepAliveSeconds) {
        mPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + " #" + mCount.getAndIncrement());
            }
        });
    }

    @Override
    public void execute(Runnable command) {
        mPool.execute(command);
    }
}
