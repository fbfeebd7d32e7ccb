/*
 * Wraps a result array in TaskArgs and hands it to the runner's runNext.
 */
package pan.task;

import app.task4.MainThreadTaskRunner;

public final class CallbackUtils {

    public static void dispatchResult(Object[] args, MainThreadTaskRunner runner) {
        runner.runNext(new MainThreadTaskRunner.TaskArgs(args));
    }
}
