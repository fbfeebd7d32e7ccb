package app.core;

/**
 * The process-wide holder that the download pages fetch before they read the download state.
 */
public final class AppGlobals {
    private static final AppGlobals INSTANCE = new AppGlobals();

    public static AppGlobals getInstance() {
        return INSTANCE;
    }
}
