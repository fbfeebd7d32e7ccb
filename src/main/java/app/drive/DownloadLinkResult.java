/*
 * Adapter that CallbackList calls per callback; it casts each to SyncManager.LinkResultCallback
 * and passes the owner's source and index, ignoring args.
 */
package app.drive;

import app.task4.CallbackList;

public class DownloadLinkResult implements CallbackList.Callback {
    public final DownloadLinkCallback owner;

    public DownloadLinkResult(DownloadLinkCallback outer) {
        this.owner = outer;
    }

    @Override
    public void invoke(Object callback, Object[] args) {
        ((SyncManager.LinkResultCallback) callback).onLinkResult(this.owner.source, this.owner.index);
    }
}
