/*
 * Performs one-time dependency injection of the launch activity as soon as its context is first
 * available.
 */
package app.launch.inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.solvetia.mobile.launch.Hilt_LaunchActivity;
import com.solvetia.mobile.launch.LaunchActivity;

// Injects the launch activity once, as soon as its context becomes available.
public class LaunchContextListener
    implements OnContextAvailableListener {

  public final Hilt_LaunchActivity activity;

  public LaunchContextListener(Hilt_LaunchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    Hilt_LaunchActivity actProxy = this.activity;
    // The flag is set before injecting, so later context callbacks skip it; the activity's
    // component is cast to LaunchActivityInjector and given the activity as LaunchActivity.
    if (!actProxy.injected) {
      actProxy.injected = true;
      ((LaunchActivityInjector) actProxy.component()).inject((LaunchActivity) actProxy);
    }
  }
}
