package app;

import android.app.Application;

/**
 * The Application object, set by the application in its onCreate in every process.
 */
public final class AppHolder {
    public static Application app;

    private AppHolder() {
    }

    public static Application getApp() {
        return app;
    }
}
