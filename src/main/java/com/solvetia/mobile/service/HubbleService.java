/*
 * Accepts analytics calls over binder. onEvent builds a StatEvent from the event id and the
 * "ATTRIBUTE" value and copies the other keys into it. It logs a Firebase event named by
 * "ATTRIBUTE" when Firebase is set up, then reports to Analytics and to any StatReporter listener.
 * addParam and removeParam edit common Analytics data, and the getters return fixed values.
 */
package com.solvetia.mobile.service;

import android.os.Bundle;
import android.os.RemoteException;

import analytics.FirebaseAnalyticsHolder;
import com.wellenix.service.IXLHubble;
import com.solvetia.mobile.homepage.report.StatEvent;
import app.dialog3.EventLogPanel;
import app.bookmark.ui.BookmarkStatEvents;
import app.cloud.stats.StatReporter;

import java.util.HashMap;
import java.util.Iterator;

import analytics.Analytics;

public class HubbleService extends IXLHubble.Stub {
    
    @Override
    public void onEvent(String eventId, Bundle data) throws RemoteException {

        String attribute1 = data.getString("ATTRIBUTE");
        StatEvent statEvent = BookmarkStatEvents.buildStatEvent(eventId, "attribute1",
                attribute1, "build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)");
        Iterator<String> keys = data.keySet().iterator();
        // Set data
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"ATTRIBUTE".equals(key)) { // Ignore attribute1

                // ACTIVE is inverted into "preload": true gives false, and a missing or
                // non-boolean value gives true. Other keys are read as strings, so values stored
                // as another type arrive as "".
                if ("ACTIVE".equals(key)) {
                    statEvent.add("preload", !data.getBoolean(key, false));
                } else {
                    statEvent.add(key, data.getString(key, ""));
                }
            }
        }

        FirebaseAnalyticsHolder holder = FirebaseAnalyticsHolder.getInstance();
        // Firebase sees the raw bundle minus ATTRIBUTE, including the uninverted ACTIVE value.
        if (holder.firebaseAnalytics != null && data.containsKey("ATTRIBUTE")) {
            Bundle params = new Bundle();
            params.putAll(data);
            params.remove("ATTRIBUTE");
            String eventName = data.getString("ATTRIBUTE");
            holder.firebaseAnalytics.logEvent(eventName, params);
        }



        Analytics.getInstance().event(statEvent.mEventId, statEvent.getExtraData());
        StatReporter.Reporter reporter = StatReporter.listener;
        if (reporter != null) {
            String mEventId = statEvent.mEventId;
            String attribute = (String) androidx.core.app.StatEventExtras.get(mEventId, "statEvent.mEventId", statEvent, "attribute1");
            // A null attribute is forwarded as "".
            String attributeValue = attribute != null ? attribute : "";
            HashMap<String, String> extraData = statEvent.getExtraData();
            androidx.core.app.EventLogForwarder.forward((EventLogPanel) reporter, mEventId, attributeValue, extraData);
        }
    }

    
    @Override
    public void addParam(Bundle params) throws RemoteException {
        int type = params.getInt("type",0);
        String key = params.getString("key","");
        String value = params.getString("value","");
        // Only type 0 is handled; other types are ignored.
        if (type == 0) {
            Analytics.getInstance().addCommonData(key,value);
        }
    }

    
    @Override
    public void removeParam(Bundle params) throws RemoteException {
        int type = params.getInt("type",0);
        String key = params.getString("key","");
        // As in addParam, only type 0 removes a key.
        if (type == 0) {
            Analytics.getInstance().removeCommonData(key);
        }
    }

    
    @Override
    public String getGUID() throws RemoteException {
        return "";
    }

    
    @Override
    public String getPubBranchKey() throws RemoteException {
        return "pub_branch";
    }

    
    @Override
    public String getPubBranchValue() throws RemoteException {
        return "sl_yunpan";
    }
}
