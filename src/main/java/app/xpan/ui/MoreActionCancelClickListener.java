/*
 * A single shared listener that reports the more-action delete prompt's cancel click, with the
 * last flag false.
 */
package app.xpan.ui;

import android.view.View;

import app.cloud.stats.XlpanTabStats;

public final class MoreActionCancelClickListener implements View.OnClickListener {
    public static final MoreActionCancelClickListener INSTANCE = new MoreActionCancelClickListener();

    @Override
    public final void onClick(View view) {
        XlpanTabStats.reportDeleteFileClick("more_action", "cancel", false);
    }
}
