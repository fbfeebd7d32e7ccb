package windowmode;

import android.app.Activity;

import theme.NightModeChecker;

/**
 * The night-mode checker of the browser's windows. A browser window sets its own day or night
 * look (XBaseActivity forces AppCompat's night mode off and styles its bars from the system's
 * dark mode), so the window is recreated only when the night bits of its configuration change.
 */
public final class WindowModeManager implements NightModeChecker {

    public static final class Holder {
        public static final WindowModeManager instance = new WindowModeManager();
    }

    @Override
    public boolean isNightModeFor(Activity activity) {
        return true;
    }
}
