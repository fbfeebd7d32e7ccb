package app.dialog3;

import com.solvetia.mobile.debug.DebugToolsActivity;

/**
 * Component contract through which Hilt injects fields into DebugToolsActivity.
 */
public interface DebugToolsInjector {
  void inject(DebugToolsActivity DebugToolsActivity);
}
