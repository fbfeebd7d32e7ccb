package com.solvetia.mobile.homepage.report;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One statistics event: its id and the string attributes that go with it to Analytics.
 */
public class StatEvent {
    public final String mEventId;
    public final HashMap<String, String> mExtraData = new HashMap<>();
    /** The same attributes under the name that some callers read them by. */
    public final HashMap<String, String> mParamsMap = mExtraData;

    public StatEvent(String eventId) {
        this.mEventId = eventId;
    }

    public static StatEvent build(String eventId) {
        return new StatEvent(eventId);
    }

    public StatEvent addString(String key, String value) {
        mExtraData.put(key, value);
        return this;
    }

    /**
     * Numbers and flags are stored in their decimal or "true"/"false" text.
     */
    public StatEvent add(String key, Object value) {
        return addString(key, value == null ? null : String.valueOf(value));
    }

    public StatEvent addAll(Map<String, String> attributes) {
        mExtraData.putAll(attributes);
        return this;
    }

    /**
     * Hands the event to the app's statistics tracker.
     */
    public void report() {
        Analytics.getInstance().event(mEventId, mExtraData);
    }

    /** The value stored under key, or null; Kotlin callers read it as event[key]. */
    public String get(String key) {
        return mExtraData.get(key);
    }

    public HashMap<String, String> getExtraData() {
        return mExtraData;
    }

    @Override
    public String toString() {
        return mEventId + mExtraData;
    }
}
