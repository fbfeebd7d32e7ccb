package report;

import android.content.ContentValues;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.ApplicationContextProvider;
import analytics.upload.EventUploader;
import app.analytics.db.AnalyticsDbManager;

/**
 * Keeps each statistics event as one row of analytics.db, for EventUploader to upload. The type
 * is kept as the row's _interId: rows of type 1 (the page and session events) go up at once,
 * the others by the upload policy.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String type, String eventName, Map<String, String> data) {
        long now = System.currentTimeMillis();
        JSONObject event = new JSONObject();
        try {
            Map<String, String> common = ApplicationContextProvider.commonData;
            if (common != null) {
                for (Map.Entry<String, String> entry : common.entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
            }
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
            }
            event.put("event_type", type);
            event.put("event_id", eventName);
            event.put("event_time", now);
            event.put("session_id", ConfigConstants.sessionId);
            event.put("channel", ApplicationContextProvider.channel);
        } catch (JSONException e) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_appId", ApplicationContextProvider.getAppId());
        values.put("_interId", type);
        values.put("_eventData", event.toString());
        values.put("_eventTime", now);
        AnalyticsDbManager dbManager = AnalyticsDbManager.getInstance();
        try {
            dbManager.database.insert("analytics", null, values);
        } catch (Exception e) {
            dbManager.recover(e);
            return;
        }
        EventUploader.getInstance().scheduleUpload(true);
    }
}
