package app.task4;

import android.os.Handler;
import android.os.Looper;

import com.wellenix.common.concurrent.XLThreadPool;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs queued tasks one at a time. A task moves the queue on by calling runNext, which cancels the
 * current task first.
 */
public class MainThreadTaskRunner {

    /**
     * A task to be executed in the main thread
     */
    public static abstract class MainThreadTask<Param> extends Task2<Param> {

        @Override
        public final void run2(final MainThreadTaskRunner runner, final Param arg) {
            // Returns at once. execute runs later on the main looper, even when this is called on
            // the main thread.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    execute(runner, (Param) arg);
                }
            });
        }
    }

    /** A main-thread step that hands its result on through runNext. */
    public static abstract class ChainedTask<Param> extends MainThreadTask<Param> {
    }

    /** A step run on the thread that moves the queue on; it calls runNext from its callback. */
    public static abstract class CallbackTask<Param> extends Task2<Param> {
    }

    /**
     * A step that checks the previous step's result on the thread that moves the queue on: it
     * calls runNext to go on, or stops the chain.
     */
    public static abstract class CheckTask<Param> extends Task2<Param> {
    }

    public static abstract class Task2<Param> {

        /**
         * Volatile so a cancel from another thread is seen by a repeating loop sleeping on a
         * background thread.
         */
        public volatile boolean cancelled;

        public void run2(MainThreadTaskRunner runner, Param arg) {
            execute(runner, arg);
        }

        /**
         * The task's step; the callers name it execute, run, onNext, onComplete or
         * runInBackground, and a task overrides one of them.
         */
        public void execute(MainThreadTaskRunner runner, Param arg) {
            run(runner, arg);
        }

        public void run(MainThreadTaskRunner runner, Param arg) {
            onNext(runner, arg);
        }

        public void onNext(MainThreadTaskRunner runner, Param arg) {
            onComplete(runner, arg);
        }

        public void onComplete(MainThreadTaskRunner runner, Param arg) {
            runInBackground(runner, arg);
        }

        public void runInBackground(MainThreadTaskRunner runner, Param arg) {
        }

        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * A task run on the background thread pool, or on its own thread when the pool is busy.
     */
    public static abstract class BackgroundTask<Param> extends Task2<Param> {

        @Override
        public void run2(final MainThreadTaskRunner runner, final Param arg) {
            try {
                // A full pool is treated like a rejection, so the task starts at once on its own
                // thread.
                if (XLThreadPool.backgroundExecutor.getActiveCount() >= XLThreadPool.backgroundExecutor
                        .getMaximumPoolSize()) {
                    // Use own thread if busy
                    throw new RejectedExecutionException("BackgroundExecutorServiceBusy");
                }
                Runnable task = new Runnable() {

                    @Override
                    public void run() {
                        execute(runner, (Param) arg);
                    }
                };
                XLThreadPool.backgroundExecutor.execute(task);
            } catch (RejectedExecutionException e) {
                // Also reached when the pool itself rejects the task.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        execute(runner, (Param) arg);
                    }
                }, "BackgroundOp").start();
            }
        }
    }

    public static abstract class RepeatingTask<Param> extends Task2<Param> {

        /**
         * -1 means no limit on the number of runs.
         */
        public int maxRuns;

        public int runCount;

        public long interval;

        public long nextDelay;

        public Runnable pendingRunnable;

        /**
         * Constructor
         *
         * @param nextDelay delay in milliseconds before the first run;
         * value 0 means run first without delay.
         * @param interval      value specified in millisecond for each further run.
         */
        public RepeatingTask(long nextDelay, long interval) {
            super();
            this.nextDelay = nextDelay;
            this.maxRuns = -1;
            this.interval = interval;
        }

        @Override
        public void cancel() {
            cancelled = true;
            mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        @Override
        public void run2(final MainThreadTaskRunner runner, final Param arg) {
            // Off the main thread the loop runs and sleeps on the calling thread, blocking it
            // until it finishes or is cancelled.
            if (!isMainThread()) {
                do {
                    // With a positive first delay the first pass only sleeps. With nextDelay 500
                    // and interval 1000, runs happen at about 500, 1500, 2500 ms.
                    if (nextDelay == 0) {
                        execute(runner, (Param) arg);
                        runCount++;
                    }
                    // An interrupt is only logged and the loop continues; only cancelled ends it
                    // early.
                    try {
                        if (nextDelay > 0) {
                            Thread.sleep(nextDelay);
                            nextDelay = 0;
                        } else {
                            Thread.sleep(interval);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked after each sleep, so a cancel during the sleep stops the loop before
                    // the next run.
                    if (cancelled) {
                        break;
                    }
                } while (maxRuns < 0 || runCount < maxRuns);
                // runNext cancels the current task, so a task that was already replaced does not
                // move the queue on a second time.
                if (!cancelled) { //should move on to the next task
                    runner.runNext(null);
                }
                return;
            }
            // On the main thread each run posts the next one, so at most one run is pending, and
            // cancel removes it.
            pendingRunnable = new Runnable() {

                @Override
                public void run() {
                    execute(runner, (Param) arg);
                    runCount++;
                    if (!cancelled) {
                        if ((maxRuns < 0 || runCount < maxRuns)) {
                            mainHandler.postDelayed(this, interval);
                            return;
                        }
                    }
                    if (!cancelled) {
                        runner.runNext(null);
                    }
                }
            };
            // A negative nextDelay waits one interval; zero posts with no delay.
            mainHandler.postDelayed(pendingRunnable, nextDelay < 0 ? interval : nextDelay);
        }
    }

    public static final class TaskArgs {

        public Object[] values;

        public TaskArgs(Object... objects) {
            values = objects;
        }

        /**
         * Returns null for a null array or an out-of-range position. The cast is unchecked, so a
         * wrong T fails at the caller's assignment.
         */
        public <T> T get(int position) {
            if (values != null && values.length > 0 && position >= 0 && position < values.length) {
                return (T) values[position];
            }
            return null;
        }
    }

    public Task2 currentTask;

    public Queue<Task2> pendingTasks;

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * The returned runner has not started; the first runNext call starts the task.
     */
    public static MainThreadTaskRunner of(Task2 task) {
        MainThreadTaskRunner runner = new MainThreadTaskRunner();
        runner.enqueue(task);
        return runner;
    }

    /** The form of {@link #of} that the download screens call. */
    public static MainThreadTaskRunner newInstance(Task2 task) {
        return of(task);
    }

    /** Starts the queue with data, as {@link #runNext} does. */
    public <T> void execute(T data) {
        runNext(data);
    }

    /** Queues a further step, as {@link #enqueue} does. */
    public MainThreadTaskRunner append(Task2 task) {
        return enqueue(task);
    }

    /**
     * Add a task to the internal queue to wait for its run.
     */
    public MainThreadTaskRunner enqueue(Task2 task) {
        // Queue created on first use. Null tasks are dropped.
        if (pendingTasks == null) {
            pendingTasks = new ArrayDeque<Task2>();
        }
        if (task != null) {
            pendingTasks.add(task);
        }
        return this;
    }

    /**
     * Move onto the next task
     */
    public <T> void runNext(T data) {
        // Cancelling stops any pending repeat of the current task before the next one starts.
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            currentTask = pendingTasks.remove();
            if (currentTask != null) {
                // data goes only to this task. A repeating task moving the queue on passes null.
                currentTask.run2(this, data);
            }
        }
    }
}
