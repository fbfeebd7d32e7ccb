/*
 * Lazily creates one shared holder object and returns it on every call. The firebaseAnalytics
 * field is never assigned here, so it stays null until some caller sets it.
 */
package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHolder {

    public static FirebaseAnalyticsHolder instance = null;

    public FirebaseAnalytics firebaseAnalytics;

    public static FirebaseAnalyticsHolder getInstance() {
        // Locking on the class makes the null check and the creation one step, so callers racing
        // on the first call still get a single instance.
        synchronized (FirebaseAnalyticsHolder.class) {
            if (instance == null) {
                instance = new FirebaseAnalyticsHolder();
            }
        }
        return instance;
    }
}
