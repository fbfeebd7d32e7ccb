/*
 * Main-thread step that notifies link listeners: it ignores its input and hands the CallbackList a
 * DownloadLinkResult, which calls onLinkResult with this step's source and index.
 */
package app.drive;

import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;

public class DownloadLinkCallback extends MainThreadTaskRunner.MainThreadTask {
    public final CallbackList callbacks;
    public final int index;
    public final String source;

    public DownloadLinkCallback(SyncManager outer, CallbackList callbacks, String source, int index) {
        this.callbacks = callbacks;
        this.source = source;
        this.index = index;
    }

    @Override
    public void execute(MainThreadTaskRunner c, Object data) {
        this.callbacks.dispatch(new DownloadLinkResult(this));
    }
}
