/*
 * Builds fixed-size pools of daemon threads and stops a pool by interrupting its work. Each pool
 * gets its own factory. A static counter numbers the pools, and a per-factory counter numbers the
 * threads inside each pool.
 */
package com.talletra.sdk.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类
 */
public class ThreadUtils {

    /**
     * 固定大小的线程池
     */
    public static ExecutorService getFixedPool(int size) {
        // Core and maximum sizes are equal and the queue is unbounded, so at most size threads run
        // and extra tasks wait in the queue instead of being rejected.
        return new ThreadPoolExecutor4Util(size, size, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new UtilsThreadFactory());
    }

    /**
     * 取消线程池里的任务（中断正在运行的任务）
     */
    public static void cancel(ExecutorService executorService) {
        // Null or already shut-down pools are skipped. shutdownNow interrupts running tasks, drops
        // queued ones and refuses new work.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }

    public static class ThreadPoolExecutor4Util extends ThreadPoolExecutor {

        /**
         * The constructor is package-private, so outside code gets these pools only through
         * getFixedPool.
         */
        ThreadPoolExecutor4Util(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                LinkedBlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }
    }

    private static final class UtilsThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        /**
         * POOL_NUMBER is shared by all factories, so the second factory gets the prefix
         * channel-pool-2-thread- and its first thread is channel-pool-2-thread-1.
         */
        private final String namePrefix = "channel-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
            // Daemon threads do not keep the process's JVM running on their own.
            t.setDaemon(true);
            return t;
        }
    }
}
