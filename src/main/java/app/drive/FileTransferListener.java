/*
 * Turns the outcome of a file operation into the next move of a MainThreadTaskRunner chain, with a
 * different path for success and for failure.
 */
package app.drive;

import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;
import pan.task.CallbackUtils;

public class FileTransferListener extends ResultListenerAdapter {
    public final MainThreadTaskRunner resultSink;
    public final MainThreadTaskRunner.TaskArgs pendingResult;

    /**
     * The handle is not kept; only the runner and the arguments to use on failure are stored.
     */
    public FileTransferListener(FileObserverRegistry.Handle handle, MainThreadTaskRunner mainThreadTaskRunner, MainThreadTaskRunner.TaskArgs args) {
        this.resultSink = mainThreadTaskRunner;
        this.pendingResult = args;
    }

    @Override
    public boolean onResult(int i, Object param, final int result, final String message, Object data) {
        final String fromId = (String) param;
        final XFile newParent = (XFile) data;
        // Success hands [0, "", data] to CallbackUtils.dispatchResult with the runner. Any
        // non-zero result calls runNext with the arguments given at construction.
        if (result == 0) {
            MainThreadTaskRunner taskRunner = resultSink;
            CallbackUtils.dispatchResult(
                    new Object[]{0, "", newParent}, taskRunner);
        } else {
            this.resultSink.runNext(pendingResult);
        }
        // Always returns false.
        return false;
    }
}
