package app.download.ui;

import android.app.Activity;

import app.task4.MainThreadTaskRunner;
import com.wellenix.service.XAppLifecycle;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts the network download action behind the permission callback, using the activity on top
 * when run.
 */
public final class ShowTaskDialogRunnable implements Runnable {
    public final boolean allowCancel;
    public final Set taskIds;
    public final boolean forceDelete;

    public ShowTaskDialogRunnable(boolean z, Set set, boolean z2) {
        this.allowCancel = z;
        this.taskIds = set;
        this.forceDelete = z2;
    }

    @Override
    public final void run() {
        boolean z = this.allowCancel;
        Set set = this.taskIds;
        boolean z2 = this.forceDelete;
        Intrinsics.checkNotNullParameter(set, "$taskIds");
        // Uses the top activity at run time, which need not be the one that posted this.
        Activity topActivity = XAppLifecycle.getInstance().topActivity();
        MainThreadTaskRunner of = MainThreadTaskRunner.of(new PackageTrailPermissionCallback(z, topActivity));
        of.enqueue(new NetworkDownloadAction(topActivity, set, z2));
        of.runNext(null);
    }
}
