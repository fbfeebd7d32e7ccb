/*
 * Contract for injecting dependencies into the launch activity.
 */
package app.launch.inject;

import com.solvetia.mobile.launch.LaunchActivity;

public interface LaunchActivityInjector {

  void inject(LaunchActivity activity);
}
