/*
 * Reports a cancel button click on the other-device-login dialog with false, while the dismiss
 * listener reports cancel with true.
 */
package app.focus;

import android.view.View;

import com.solvetia.mobile.login.XLLoginOfflineDlgActivity;
import app.cloud.stats.XlpanTabStats;

public class OfflineDialogCancelListener implements View.OnClickListener {
    public OfflineDialogCancelListener(XLLoginOfflineDlgActivity activity) {
    }

    @Override
    public void onClick(View view) {
        XlpanTabStats.reportOtherDeviceLoginClick("cancel", false);
    }
}
