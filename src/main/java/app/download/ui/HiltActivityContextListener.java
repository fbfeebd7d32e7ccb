/*
 * Injects the download activity through its component's entry point the first time its context
 * becomes available. The activity must really be a DownloadActivity, or the cast throws
 * ClassCastException.
 */
package app.download.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.transport.download.DownloadActivity;
import com.solvetia.mobile.transport.download.Hilt_DownloadActivity;

public class HiltActivityContextListener implements OnContextAvailableListener {
    public final Hilt_DownloadActivity activity;

    public HiltActivityContextListener(Hilt_DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        Hilt_DownloadActivity activity = this.activity;
        // The flag is checked and set before injecting, so repeated context callbacks skip
        // injection.
        if (!activity.injected) {
            activity.injected = true;
            ((DownloadActivityEntryPoint) activity.component()).injectActivity((DownloadActivity) activity);
        }
    }
}
