/*
 * Builds and sends analytics events for the collection screens. Each report method makes a
 * StatEvent under the "android_url_action" category, adds its fields and calls sendStatEvent.
 * sendStatEvent sends the event to Analytics and, when the cloud stats reporter has a listener,
 * also passes the event id, attribute1 and extra data on to it.
 */
package app.collect;

import androidx.core.app.StatEventExtras;
import androidx.core.app.EventLogForwarder;

import com.android.billingclient.api.AppApiHelpers;
import com.solvetia.mobile.homepage.report.StatEvent;

import analytics.Analytics;
import app.dialog3.EventLogPanel;
import app.util2.UrlUtils;

public class StatReporter {
    public static StatEvent createStatEvent(String eventId) {
        return AppApiHelpers.statEvent("android_url_action", eventId);
    }

    public static void sendStatEvent(StatEvent event) {
        Analytics.getInstance().event(event.mEventId, event.getExtraData());
        app.cloud.stats.StatReporter.StatListener listener = app.cloud.stats.StatReporter.listener;
        if (listener != null) {
            java.lang.String eventId = event.mEventId;

            String attribute1 = (String) StatEventExtras.get(eventId, "statEvent.mEventId", event, "attribute1");
            // A null attribute1 becomes an empty string, so the forward always receives text.
            if (null == attribute1) {
                attribute1 = "";
            }
            // The listener is cast to EventLogPanel, so a listener of another type throws
            // ClassCastException here.
            EventLogForwarder.forward((EventLogPanel) listener, eventId, attribute1, event.getExtraData());
        }
    }

    public static void reportUpdateResultShow(String type) {

        StatEvent event = createStatEvent("favorite_history_website_update_result_show");
        event.add("type", type);
        sendStatEvent(event);

    }


    /*
     * 已收藏链接取消收藏事件
     * */
    public static void reportUncollect(String collectionPosition, String hostUrl, String collectionType) {
        // Null arguments are sent as empty strings, so each of the three fields is always present.
        StatEvent event = AppApiHelpers.statEvent("android_url_action" , "url_uncollect")
                .addString("position" , collectionPosition == null ? "": collectionPosition)
                .addString("url" , hostUrl == null ? "": hostUrl)
                .addString("type" , collectionType == null ? "": collectionType);
        sendStatEvent(event);
    }
    /**
     * 点击事件
     *
     * @param eventId 点击项的标识，作为 click_id 上报
     */
    public static void reportClick(String eventId) {
        StatEvent event = createStatEvent("browser_favorite_url_edit_page_click");
        // Every edit-page click shares one event id; click_id tells them apart, e.g. "title" or
        // "clear_url".
        event.add("click_id", eventId);
        sendStatEvent(event);
    }

    /**
     * 保存结果
     */

    public static void reportSaveResult(boolean saveResult, String error) {
        StatEvent event = createStatEvent("browser_favorite_url_edit_page_save_result");
        event.add("save_result", saveResult ? "success" : "error");
        // The error text is url-encoded first; SaveSuccessCallback passes an empty string on
        // success.
        event.add("error_message", UrlUtils.urlEncode(error));
        sendStatEvent(event);
    }

    /**
     * 检测结果点击事件
     */
    public static void reportDetectResultClick(String page, int num, String clickId, String selectType, int detectNum) {
        StatEvent event = createStatEvent("browser_favorite_url_detect_result_click");
        event.add("page", page);
        // num and detect_num are added as ints, the other fields as strings.
        event.add("num", num);
        event.add("detect_num", detectNum);
        event. add("click_id", clickId);
        event. add("select_type", selectType);
        sendStatEvent(event);
    }

    public static void reportUrlMove() {
        StatEvent event = AppApiHelpers.statEvent("android_url_action", "url_mv");
        sendStatEvent(event);
    }
}
