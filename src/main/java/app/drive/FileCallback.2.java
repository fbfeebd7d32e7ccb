/*
 * Receives the XFile fetched for a FileObserverRegistry.PendingTask. On success it moves the file
 * to the next step of the runner; on failure it reports to the task's listener and ends the task
 * there.
 */
package app.drive;

import com.wellenix.xpan.bean.XFile;

import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;

public class FileCallback extends ResultDispatcher<XFile> {
    public final MainThreadTaskRunner resultSink;
    public final FileObserverRegistry.PendingTask owner;

    public FileCallback(FileObserverRegistry.PendingTask owner, MainThreadTaskRunner resultSink) {
        this.owner = owner;
        this.resultSink = resultSink;
    }

    @Override
    public void onResult(int result, String message, XFile data) {
        // On failure the listener gets owner.param together with the error code and message, then
        // onDone. The runner is not advanced, and with no listener nothing happens.
        if (result != 0) {
            if (this.owner.listener != null) {
                this.owner.listener.onResult(0, this.owner.param, result, message, data);
                this.owner.listener.onDone();
                return;
            }
            return;
        }
        this.resultSink.runNext(data);
    }
}
