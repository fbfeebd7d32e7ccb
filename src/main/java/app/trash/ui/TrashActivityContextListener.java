/*
 * Injects the recycle bin activity's dependencies once, when its context becomes available. The
 * activity's injected flag is set before injection, so any later callback skips it. The activity's
 * component must implement RecycleBinActivityInjector, or the cast throws.
 */
package app.trash.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.transport.trash.Hilt_XPanRecycleBinActivity;
import com.solvetia.mobile.transport.trash.XPanRecycleBinActivity;

public class TrashActivityContextListener implements OnContextAvailableListener {
    public final Hilt_XPanRecycleBinActivity activity;

    public TrashActivityContextListener(Hilt_XPanRecycleBinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        Hilt_XPanRecycleBinActivity activity2 = this.activity;
        if (!activity2.injected) {
            activity2.injected = true;
            ((RecycleBinActivityInjector) activity2.component()).injectActivity((XPanRecycleBinActivity) activity2);
        }
    }
}
