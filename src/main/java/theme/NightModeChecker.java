package theme;

import android.app.Activity;

/** Decides whether the app applies night mode to an activity itself. */
public interface NightModeChecker {
    boolean isNightModeFor(Activity activity);
}
