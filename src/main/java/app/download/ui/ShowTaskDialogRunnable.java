/*
 * Looks up the current top activity and wraps it, with allowCancel, in a
 * PackageTrailPermissionCallback for a new MainThreadTaskRunner. It then queues a
 * NetworkDownloadAction carrying that activity, the task ids and forceDelete, and calls runNext
 * with null.
 */
package app.download.ui;

import android.app.Activity;

import app.task4.MainThreadTaskRunner;
import com.wellenix.service.XAppLifecycle;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ShowTaskDialogRunnable implements Runnable {
    public final boolean allowCancel;
    public final Set taskIds;
    public final boolean forceDelete;

    public ShowTaskDialogRunnable(boolean allowCancel, Set taskIds, boolean forceDelete) {
        this.allowCancel = allowCancel;
        this.taskIds = taskIds;
        this.forceDelete = forceDelete;
    }

    @Override
    public final void run() {
        // Fails at once if taskIds is null, before the top activity is looked up.
        Intrinsics.checkNotNullParameter(this.taskIds, "$taskIds");
        Activity topActivity = XAppLifecycle.getInstance().topActivity();
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new PackageTrailPermissionCallback(this.allowCancel, topActivity));
        runner.enqueue(new NetworkDownloadAction(topActivity, this.taskIds, this.forceDelete));
        runner.runNext(null);
    }
}
