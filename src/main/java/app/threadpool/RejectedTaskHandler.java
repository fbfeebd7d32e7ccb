/*
 * Rejection policy that throws RejectedExecutionException naming the task and the executor, so the
 * submitting call fails instead of the task being dropped silently.
 */
package app.threadpool;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class RejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        throw new RejectedExecutionException("rejectedExecution,Task  " + task.toString() +
                " rejected from " +
                executor.toString());
    }
}
