package tracker;

import android.content.Context;

import java.util.Map;

/**
 * One receiver of the app's statistics: events with their attributes, the common attributes sent
 * with every event, and the pages that the user opens and leaves.
 */
public interface Tracker {
    void addCommonData(String key, String value);

    void event(String eventName, Map<String, String> extras);

    void onPauseActivity(Context context);

    void onResumeActivity(Context context);

    void removeCommonData(String key);
}
