/*
 * Plain holder for one analytics row's id, app id, inter id and event data, with a toString that
 * prints all four; it has no event time field.
 */
package app.analytics.db;

public class AnalyticsEvent {

    /**
     * Neither constructor sets it, so it stays 0 unless assigned.
     */
    public int _id;
    public String _appId;
    public String _interId;
    public String _eventData;

    public AnalyticsEvent() {
    }

    public AnalyticsEvent(String appId, String interId, String eventData) {
        this._appId = appId;
        this._interId = interId;
        this._eventData = eventData;
    }

    @Override
    public String toString() {
        return "_ID=" + _id + ", mAppId=" + _appId + ", mInterId=" + _interId + ", mEventData="
                + _eventData;
    }
}
