package app.browser.window;

/**
 * The main screen with its bottom tabs.
 */
public interface MainTabCallback {
    void switchToHome();

    /** Whether a tab stands between the home tab and the transport tab. */
    default boolean hasExtraTab() {
        return false;
    }
}
