/*
 * Remembers an activity's system UI visibility flags and requested orientation, and puts them back
 * once.
 */
package app.screen;

import android.app.Activity;

public class ScreenStateSaver {
    public boolean saved;
    public int savedUiVisibility;
    public int savedOrientation;

    public void save(Activity activity) {
        saved = true;
        savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        savedOrientation = activity.getRequestedOrientation();
    }

    public void restore(Activity activity) {
        // restore without a prior save does nothing. The flag is cleared, so a second restore has
        // no effect, while a second save overwrites the first.
        if (saved) {
            saved = false;
            activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
            activity.setRequestedOrientation(savedOrientation);
        }
    }
}
