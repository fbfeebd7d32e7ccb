package app.modules;

import android.content.Context;

/**
 * Holds the application context that AppComponent hands to what it builds.
 */
public final class ApplicationModule {
    public final Context applicationContext;

    public ApplicationModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
