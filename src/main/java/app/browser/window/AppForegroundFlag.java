package app.browser.window;

/**
 * Whether the main screen is gone (before it is created and after it is destroyed).
 */
public final class AppForegroundFlag {
    public static volatile boolean isBackground;

    private AppForegroundFlag() {
    }
}
