/*
 * A single shared listener that reports the same more-action cancel event when the dialog is
 * dismissed, but with the last flag true.
 */
package app.xpan.ui;

import android.content.DialogInterface;

import app.cloud.stats.XlpanTabStats;

public final class MoreActionDismissListener implements DialogInterface.OnDismissListener {
    public static final MoreActionDismissListener INSTANCE = new MoreActionDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        XlpanTabStats.reportDeleteFileClick("more_action", "cancel", true);
    }
}
