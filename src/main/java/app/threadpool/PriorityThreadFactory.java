/*
 * Creates named, non-daemon threads, each of which sets its own Android thread priority as the
 * first step of running its task.
 */
package app.threadpool;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.context.AppContext;

/**
 * ThreadFactory whose threads set their priority when they start running.
 */
public class PriorityThreadFactory implements ThreadFactory {

    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    public final int priority;
    /**
     * Atomic so threads created concurrently still get distinct numbers, starting at 1.
     */
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final ThreadGroup threadGroup;
    public final String namePrefix;

    public PriorityThreadFactory(final int threadPriority, String namePrefix) {
        this.priority = threadPriority;
        SecurityManager s = System.getSecurityManager();
        threadGroup = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // Example: 8 processors and prefix "io" give the names XLT8io1, XLT8io2 and so on.
        this.namePrefix = "XLT" + cpuCount + namePrefix;
    }

    @Override
    public Thread newThread(@NonNull final Runnable runnable) {

        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Must run on the new thread itself, since the one-argument setThreadPriority
                    // applies to the calling thread; a failure is ignored so the task still runs.
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable e) {
                }
                runnable.run();
            }
        };
        String name = namePrefix + threadNumber.getAndIncrement();
        // A stack size of 0 leaves the platform default.
        Thread thread = new Thread(threadGroup, wrapperRunnable, name, 0);

        // A new thread inherits daemon status from the thread that creates it, so the flag is
        // cleared here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        // When AppContext.debug is false an uncaught exception is only printed; otherwise the
        // default handling applies.
        if (!AppContext.debug) {
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                }
            });
        }
        return thread;
    }
}
