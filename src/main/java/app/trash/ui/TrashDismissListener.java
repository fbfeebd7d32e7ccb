/*
 * Dialog dismiss handlers that report a "cancel" for one of two delete flows. Mode 0, shared as
 * CLOUD_DISMISS, reports to CloudTrashStats. Any other mode, shared as BOTTOM_DISMISS, reports a
 * bottom-button delete to XlpanTabStats. Both pass true, while TrashCancelClickListener sends the
 * same events with false.
 */
package app.trash.ui;

import android.content.DialogInterface;

import com.solvetia.mobile.transport.trash.CloudTrashFragment;

import app.cloud.stats.CloudTrashStats;
import app.cloud.stats.XlpanTabStats;

public final class TrashDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;

    public TrashDismissListener(int i) {
        this.mode = i;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                int i = CloudTrashFragment.defaultFlag;
                CloudTrashStats.reportCloudTrashDeleteConfirmClick("cancel", true);
                return;
            default:
                XlpanTabStats.reportDeleteFileClick("bottom_button", "cancel", true);
                return;
        }
    }

    /**
     * Shared stateless instances; any mode other than 0 behaves like BOTTOM_DISMISS.
     */
    public static final TrashDismissListener CLOUD_DISMISS = new TrashDismissListener(0);
    public static final TrashDismissListener BOTTOM_DISMISS = new TrashDismissListener(1);
}
