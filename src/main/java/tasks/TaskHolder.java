package tasks;

import app.browser.window.ActiveActivityHolder;
import app.browser.window.MainTabCallback;

/**
 * The step that the tab screen posts after it has opened a blank page and closed: a blank page is
 * the home page, so the main screen shows its home tab.
 */
public final class TaskHolder {

    public static final Runnable task = new Runnable() {
        @Override
        public void run() {
            MainTabCallback callback = ActiveActivityHolder.mainTabCallback;
            if (callback != null) {
                callback.switchToHome();
            }
        }
    };

    private TaskHolder() {
    }
}
