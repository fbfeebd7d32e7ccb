/*
 * Shared dismiss listener that reports a "cancel" on the cloud trash more-actions menu, with true
 * as the flag, whenever its dialog is dismissed.
 */
package app.trash.ui;

import android.content.DialogInterface;

import app.cloud.stats.CloudTrashStats;

public final class TrashCancelDismissListener implements DialogInterface.OnDismissListener {
    public static final TrashCancelDismissListener INSTANCE = new TrashCancelDismissListener();

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        CloudTrashStats.reportCloudTrashMoreActionClick("cancel", true);
    }
}
