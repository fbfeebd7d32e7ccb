/*
 * Gives MainAloneTabActivity the same once-only injection as the main activity gets. It casts the
 * activity's component to the matching inject listener and calls inject.
 */
package app.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.main.Hilt_MainAloneTabActivity;
import com.solvetia.mobile.main.MainAloneTabActivity;

public class MainAloneTabActivityInjector implements OnContextAvailableListener {

    public final Hilt_MainAloneTabActivity activity;
    public MainAloneTabActivityInjector(Hilt_MainAloneTabActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onContextAvailable(Context context) {
        if (activity.injected) {
            return;
        }
        // The flag is set before inject runs, so a repeat call made during injection also returns
        // early.
        activity.injected = true;
        MainAloneTabActivityInjectListener entryPoint =
                (MainAloneTabActivityInjectListener) activity.component();
        entryPoint.inject((MainAloneTabActivity) activity);
    }
}
