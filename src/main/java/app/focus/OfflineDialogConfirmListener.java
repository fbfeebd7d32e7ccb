/*
 * Confirm handler for the offline dialog: it opens the login screen from the dialog activity, then
 * reports a confirm click with false.
 */
package app.focus;

import android.view.View;

import com.solvetia.mobile.login.LoginActivity;
import com.solvetia.mobile.login.XLLoginOfflineDlgActivity;
import app.cloud.stats.XlpanTabStats;

public class OfflineDialogConfirmListener implements View.OnClickListener {
    public final XLLoginOfflineDlgActivity activity;

    public OfflineDialogConfirmListener(XLLoginOfflineDlgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.start(activity, null);
        XlpanTabStats.reportOtherDeviceLoginClick("confirm", false);
    }
}
