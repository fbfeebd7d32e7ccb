/*
 * Sends collection statistics. Each public report method builds a StatEvent under the
 * android_collect category with its own event id and string fields, then hands it to
 * reportCollectEvent. That method logs the event, sends its id and extra data to Analytics, and,
 * only when StatReporter.listener is set, also forwards the id, the attribute1 value and the extra
 * data to that listener.
 */
package app.collect;

import analytics.Analytics;
import app.dialog3.EventLogPanel;
import app.cloud.stats.StatReporter;

import com.solvetia.mobile.homepage.report.StatEvent;

import java.util.HashMap;

public class CollectReport {
    public static void reportCollectEvent(StatEvent statEvent) {
        app.util.AppLogger.target.log("CollectReport", "reportData --> " + statEvent);
        Analytics.getInstance()
                .event(statEvent.mEventId, statEvent.getExtraData());
        // The static listener is read once into a local, so the null check and the forward use the
        // same object even if the field changes in between.
        StatReporter.Listener listener = StatReporter.listener;
        if (listener != null) {
            String eventId = statEvent.mEventId;
            String attribute = (String) androidx.core.app.StatEventExtras.get(eventId, "statEvent.mEventId", statEvent, "attribute1");
            // A missing attribute1 becomes an empty string, so the forward call never gets a null
            // attribute.
            if (attribute == null) {
                attribute = "";
            }
            HashMap<String, String> extraData = statEvent.getExtraData();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(extraData, "statEvent.extraData");
            // The listener is cast to EventLogPanel, so a listener of any other type fails here
            // with a ClassCastException.
            androidx.core.app.EventLogForwarder.forward((EventLogPanel) listener, eventId, attribute, extraData);
        }
    }

    public static void reportEditPageClick(String from, String clickId, String url) {
        StatEvent event = com.android.billingclient.api.AppApiHelpers.statEvent("android_collect", "collect_edit_page_click");
        event.add("from", from);
        event.add("clickid", clickId);
        event.add("url", url);
        reportCollectEvent(event);
    }

    /**
     * The arguments go under the keys clickid, url_host and from; the callers in this package pass
     * an empty host.
     */
    public static void reportDeletePopClick(String clickId, String urlHost, String from) {
        StatEvent event = com.android.billingclient.api.AppApiHelpers.statEvent("android_collect", "collect_main_website_delete_pop_click");
        event.add("clickid", clickId);
        event.add("url_host", urlHost);
        event.add("from", from);
        reportCollectEvent(event);
    }

    public static void reportSubsiteDetailClick(String clickId, String from) {
        StatEvent event = com.android.billingclient.api.AppApiHelpers.statEvent("android_collect", "collect_sub_website_detail_page_click");
        event.add("clickid", clickId);
        event.add("from", from);
        reportCollectEvent(event);
    }
}
