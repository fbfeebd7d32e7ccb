/*
 * Reports cancel with true whenever the offline dialog is dismissed, which sets dismissals apart
 * from cancel button clicks that report false.
 */
package app.focus;

import android.content.DialogInterface;

import com.solvetia.mobile.login.XLLoginOfflineDlgActivity;
import app.cloud.stats.XlpanTabStats;

public class OfflineDialogDismissListener implements DialogInterface.OnDismissListener {
    public OfflineDialogDismissListener(XLLoginOfflineDlgActivity activity) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        XlpanTabStats.reportOtherDeviceLoginClick("cancel", true);
    }
}
