/*
 * Static helpers for moving work between threads: a lazily built single-thread executor for
 * background jobs, a main-looper Handler for immediate or delayed UI work, and a lazily started
 * handler thread that cancelTask clears alongside the main handler.
 */
package web.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    /**
     * Volatile so the double-checked creation in runInBackground publishes a fully built executor;
     * one thread means background tasks run one at a time in submission order.
     */
    public volatile static ExecutorService workerExecutor;
    public volatile static HandlerThread workerThread;
    public static Handler workerHandler;
    public static Handler mainHandler;

    public ThreadUtils(int key) {

    }

    public static void runInBackground(Runnable task) {
        if (workerExecutor == null) {
            synchronized (ThreadUtils.class) {
                if (workerExecutor == null) {
                    workerExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        workerExecutor.execute(task);
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static void runDelayed(Runnable task, long delay) {
        // A zero or negative delay on the main thread runs the task synchronously; elsewhere it is
        // queued. Example: runDelayed(t, 0) from a worker posts t, while runDelayed(t, 500) posts
        // it 500 ms later.
        if (isMainThread() && delay <= 0) {
            task.run();
        } else if (delay <= 0) {
            getMainHandler().post(task);
        } else {
            getMainHandler().postDelayed(task, delay);
        }
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    /**
     * Removes pending posts of this exact Runnable instance from both handlers; tasks already
     * handed to the executor are not affected.
     */
    public static void cancelTask(Runnable task) {
        getMainHandler().removeCallbacks(task);
        if (workerThread == null) {
            synchronized (ThreadUtils.class) {
                if (workerThread == null) {
                    HandlerThread thread = new HandlerThread("XThread");
                    thread.start();
                    // The handler is assigned before the volatile workerThread, so any thread
                    // seeing workerThread non-null also sees the handler used below.
                    workerHandler = new Handler(thread.getLooper());
                    workerThread = thread;
                }
            }
        }
        workerHandler.removeCallbacks(task);
    }
}
