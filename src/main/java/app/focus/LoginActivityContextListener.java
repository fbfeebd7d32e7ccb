/*
 * Registered as a context-available listener, it injects the given login activity through its
 * generated component when a context first arrives.
 */
package app.focus;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.login.Hilt_LoginActivity;
import com.solvetia.mobile.login.LoginActivity;

public class LoginActivityContextListener implements OnContextAvailableListener {
    public final Hilt_LoginActivity activity;

    public LoginActivityContextListener(Hilt_LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        Hilt_LoginActivity activity = this.activity;
        // Inject the activity only once, when its context first becomes available.
        if (!activity.injected) {
            // The flag is set before injecting, so any later context callback skips injection; the
            // cast requires the activity to be a LoginActivity.
            activity.injected = true;
            ((LoginActivityInjector) activity.generatedComponent()).inject((LoginActivity) activity);
        }
    }
}
