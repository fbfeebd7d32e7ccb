package app.tracker.api;

import android.content.Context;

import java.util.Map;

/** A destination for the app's analytics events and the data sent with every event. */
public interface Tracker {
    void addCommonData(String key, String value);

    void removeCommonData(String key);

    void event(String event, Map<String, String> extras);

    void onPauseActivity(Context context);

    void onResumeActivity(Context context);
}
