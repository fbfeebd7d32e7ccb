/*
 * Builds a set of shared executors once, in the static block, when the class is first used, and
 * exposes them as public static fields. The background pool is fixed at twice the processor count
 * plus one threads. The download pool always has four threads and a 256-entry queue. The nested
 * holders copy executor references when they are first touched, while execute sends work to the
 * background pool as the field stands at call time.
 */
package com.wellenix.common.concurrent;

import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.context.AppContext;
import app.threadpool.PriorityThreadFactory;
import app.threadpool.RejectedTaskHandler;

public abstract class XLThreadPool {
    /**
     * One thread that ends after 30 seconds idle, because core threads may time out; a new one
     * starts with the next task.
     */
    @Deprecated
    public static ThreadPoolExecutor imageLoadExecutor;
    public static ThreadPoolExecutor backgroundExecutor;
    /**
     * Single-thread executor, so its tasks run one at a time in submission order.
     */
    @Deprecated
    public static ExecutorService singleExecutor;
    /**
     * Four fixed threads over a 256-entry queue in every build; once all four are busy and the
     * queue is full, further tasks go to RejectedTaskHandler.
     */
    public static ThreadPoolExecutor downloadTaskExecutor;
    /** The shared background executor, under the names the callers use. */
    public static ThreadPoolExecutor executor;
    public static ThreadPoolExecutor sharedExecutor;

    /** Runs the task on the shared background executor. */
    public static void execute(Runnable task) {
        // Reads backgroundExecutor at call time, so it follows any reassignment of the field,
        // unlike the holder classes.
        backgroundExecutor.execute(task);
    }

    /** The shared background executor, held for the callers that name it so. */
    public static final class Holder {
        /**
         * Copied when Holder is first used, which first runs XLThreadPool's static block; a later
         * change to backgroundExecutor is not seen here.
         */
        public static final ThreadPoolExecutor INSTANCE = backgroundExecutor;
        public static final ThreadPoolExecutor instance = backgroundExecutor;
    }

    /**
     * Captures backgroundExecutor once, on first use, in the same way as Holder.
     */
    public static final class ExecutorHolder {
        public static final ThreadPoolExecutor INSTANCE = backgroundExecutor;
    }

    /** The read executor, under the name SearchAdapter uses. */
    public static final class Pools {
        public static final ExecutorService readExecutor = ReadWriteExecutors.readExecutor;
    }

    /**
     * Extends Throwable directly, so handlers that catch only Exception do not catch it.
     */
    public static class ThreadPoolDebugException extends Throwable {
        public ThreadPoolDebugException(String message) {
            super(message);
        }
    }

    @Deprecated
    public static abstract class ReadWriteExecutors {
        /**
         * Each executor has one thread, so reads run one at a time in order, and so do writes,
         * while a read and a write may run at the same time.
         */
        public static ExecutorService readExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(10, "read"));
        public static ExecutorService writeExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(10, "write"));
    }

    /**
     * Runs as a plain ThreadPoolExecutor built from the given sizes, queue, thread factory and
     * rejection handler; beforeExecute and afterExecute only call the superclass.
     */
    public static class TrackingThreadPoolExecutor extends java.util.concurrent.ThreadPoolExecutor {
        public final HashSet<Runnable> pendingTasks = new HashSet<>();

        public TrackingThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler);
        }

        @Override
        public void afterExecute(Runnable runnable, Throwable throwable) {
            super.afterExecute(runnable, throwable);
        }

        @Override
        public void beforeExecute(Thread thread, Runnable runnable) {
            super.beforeExecute(thread, runnable);
        }

        @Override
        public void execute(Runnable runnable) {
            super.execute(runnable);
            BlockingQueue<Runnable> queue = getQueue();
            if (queue.size() > 128) {
                queue.size();
            }
        }
    }

    static {
        int availableProcessors;
        int queueCapacity;
        // queues are bounded to 128 entries while AppContext.debug is set
        if (AppContext.debug) {
            availableProcessors = Runtime.getRuntime().availableProcessors();
            queueCapacity = 128;
        } else {
            availableProcessors = Runtime.getRuntime().availableProcessors();
            queueCapacity = Integer.MAX_VALUE;
        }
        PriorityThreadFactory backgroundThreadFactory = new PriorityThreadFactory(10, "background");
        // For example, 4 processors give 9 threads; with core and maximum equal the pool never
        // grows past that, so extra tasks wait in the queue, and in debug builds, once 128 are
        // waiting, further tasks go to RejectedTaskHandler.
        int poolSize = (availableProcessors * 2) + 1;
        backgroundExecutor = new TrackingThreadPoolExecutor("background", poolSize, poolSize, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue(queueCapacity), backgroundThreadFactory, new RejectedTaskHandler());
        // Aliases of the same pool, so work sent through any of the three names shares its threads
        // and queue.
        executor = backgroundExecutor;
        sharedExecutor = backgroundExecutor;
        PriorityThreadFactory initializerThreadFactory = new PriorityThreadFactory(10, "initializer");
        new ThreadPoolExecutor(1, 1, 30L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(queueCapacity), initializerThreadFactory, new RejectedTaskHandler());
        PriorityThreadFactory imageLoadThreadFactory = new PriorityThreadFactory(10, "task_image_load");
        imageLoadExecutor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(queueCapacity), imageLoadThreadFactory, new RejectedTaskHandler());
        imageLoadExecutor.allowCoreThreadTimeOut(true);
        singleExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(10, "single"));
        ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(2, new PriorityThreadFactory(10, "scheduled"));
        scheduledExecutor.setRemoveOnCancelPolicy(true);
        PriorityThreadFactory downloadThreadFactory = new PriorityThreadFactory(10, "DownloadTaskManager");
        downloadTaskExecutor = new TrackingThreadPoolExecutor("DownloadTaskManager", 4, 4, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(256), downloadThreadFactory, new RejectedTaskHandler());
    }
}
