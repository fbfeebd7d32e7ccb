/*
 * Runs Hilt member injection for the sub-task list activity once its context becomes available.
 * The injected flag makes later callbacks return early, so injection happens at most once per
 * activity instance.
 */
package app.ui.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.transport.zenvadex.sub.ZenvaDexSubTaskListActivity;
import com.solvetia.mobile.transport.zenvadex.sub.Hilt_ZenvaDexSubTaskListActivity;

public class ZenvaDexContextListener implements OnContextAvailableListener {
    public final Hilt_ZenvaDexSubTaskListActivity activity;

    public ZenvaDexContextListener(Hilt_ZenvaDexSubTaskListActivity hiltActivity) {
        this.activity = hiltActivity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public void onContextAvailable(Context context) {
        Hilt_ZenvaDexSubTaskListActivity hiltActivity = this.activity;
        if (hiltActivity.injected) {
            return;
        }
        // The flag is set before injecting. The component must implement ActivityInjector and the
        // activity must be a ZenvaDexSubTaskListActivity, or the casts below throw.
        hiltActivity.injected = true;
        ((ActivityInjector) hiltActivity.component()).inject((ZenvaDexSubTaskListActivity) hiltActivity);
    }
}
