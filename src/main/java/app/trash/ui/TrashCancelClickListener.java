/*
 * Cancel-button handlers that only send statistics. Mode 0, shared as CLOUD_CANCEL, reports a
 * cloud trash delete-confirm "cancel". Any other mode, shared as BOTTOM_CANCEL, reports a
 * bottom-button delete "cancel". Both pass false, where TrashDismissListener passes true for the
 * same events.
 */
package app.trash.ui;

import android.view.View;

import com.solvetia.mobile.transport.trash.CloudTrashFragment;

import app.cloud.stats.CloudTrashStats;
import app.cloud.stats.XlpanTabStats;

public final class TrashCancelClickListener implements View.OnClickListener {
    public final int mode;

    public TrashCancelClickListener(int i) {
        this.mode = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = CloudTrashFragment.defaultFlag;
                CloudTrashStats.reportCloudTrashDeleteConfirmClick("cancel", false);
                return;
            default:
                XlpanTabStats.reportDeleteFileClick("bottom_button", "cancel", false);
                return;
        }
    }

    /**
     * The two shared instances hold no state besides their mode, so one instance can serve many
     * views.
     */
    public static final TrashCancelClickListener CLOUD_CANCEL = new TrashCancelClickListener(0);
    public static final TrashCancelClickListener BOTTOM_CANCEL = new TrashCancelClickListener(1);
}
