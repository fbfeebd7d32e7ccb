/*
 * Injects the main activity's dependencies once its context becomes available. It does this by
 * casting the activity's component to the inject listener and calling inject.
 */
package app.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.main.Hilt_MainActivity;
import com.solvetia.mobile.main.MainActivity;

public class MainActivityInjector implements OnContextAvailableListener {

    public final Hilt_MainActivity activity;

    public MainActivityInjector(Hilt_MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onContextAvailable(Context context) {
        // The injected flag makes later context-available calls return at once, so this listener
        // injects the activity only once.
        if (activity.injected) {
            return;
        }
        activity.injected = true;
        MainActivityInjectListener entryPoint =
                (MainActivityInjectListener) activity.component();
        entryPoint.inject((MainActivity) activity);
    }
}
