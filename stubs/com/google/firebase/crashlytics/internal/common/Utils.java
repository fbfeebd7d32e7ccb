// Stand-in for Crashlytics' task helpers: they run a task-returning call on an executor and hand
// its outcome on to a TaskCompletionSource. Nothing is reported anywhere.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Utils {
    private Utils() {
    }

    /**
     * Runs as a task on the executor: calls the callable, which returns a Task, and passes that
     * task's outcome to the source. An exception from the call fails the source.
     */
    public static void e(Callable callable, Executor executor, TaskCompletionSource source) {
        try {
            Task task = (Task) callable.call();
            task.continueWith(executor, result -> b(source, (Task) result));
        } catch (Exception e) {
            source.setException(e);
        }
    }

    /** Copies a finished task's result, or its exception, into the source. */
    public static Object b(TaskCompletionSource source, Task task) {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }
}
