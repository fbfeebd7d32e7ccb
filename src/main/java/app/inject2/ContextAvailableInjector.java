/*
 * Performs one-time dependency injection when the activity's context becomes available, by casting
 * the activity's component to ActivityInjector.
 */
package app.inject2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.transport.download.sub.DLSubTaskListActivity;
import com.solvetia.mobile.transport.download.sub.Hilt_DLSubTaskListActivity;

public class ContextAvailableInjector implements OnContextAvailableListener {
    public final Hilt_DLSubTaskListActivity activity;

    public ContextAvailableInjector(Hilt_DLSubTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The flag is set before injecting, so any later context-available callback skips
        // injection; the activity must really be a DLSubTaskListActivity or the cast fails.
        if (!this.activity.injected) {
            this.activity.injected = true;
            ((ActivityInjector) this.activity.component()).injectActivity((DLSubTaskListActivity) this.activity);
        }
    }
}
