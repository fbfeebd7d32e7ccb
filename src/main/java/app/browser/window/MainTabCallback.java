package app.browser.window;

import app.download.store.TaskExtraStore2;

/**
 * The main screen with its bottom tabs.
 */
public interface MainTabCallback {
    void switchToHome();

    /** Whether a tab stands between the home tab and the transport tab. */
    default boolean hasExtraTab() {
        return false;
    }

    /** Whether the bottom bar shows the browser's controls rather than the tabs. */
    boolean isBrowserMode();

    /** The home page's controller, or null while the home page is not attached. */
    TaskExtraStore2 getHomeController();
}
