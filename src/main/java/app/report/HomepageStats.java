package app.report;

import analytics.Analytics;

import com.solvetia.mobile.homepage.report.StatEvent;

/**
 * Builds and sends the home tab's statistics events: "browser_an_homepage" with the action as
 * attribute1, and "android_tabbottom_click" for the bottom tabs.
 */
public final class HomepageStats {
    public static final String EVENT_ID = "browser_an_homepage";

    private HomepageStats() {
    }

    public static StatEvent buildEvent(String attribute1) {
        return StatEvent.build(EVENT_ID).addString("attribute1", attribute1);
    }

    public static void send(StatEvent event) {
        Analytics.getInstance().event(event.mEventId, event.getExtraData());
    }

    public static void reportHometabPageClick(String clickId, String url) {
        send(buildEvent("hometab_page_click").add("click_id", clickId).add("url", url));
    }

    public static void reportTabClick(String clickId, String title, int tabCount) {
        send(buildEvent("hometab_page_tab_click").add("click_id", clickId).add("title", title)
                .add("tab_num", tabCount));
    }

    public static void reportMenuClick(String from, String clickId) {
        send(buildEvent("hometab_page_site_menu_click").add("from", from).add("click_id", clickId));
    }

    public static void reportNavigationToastClick(String url, String clickId, String action) {
        send(buildEvent("hometab_page_navigation_toast_click").add("url", url).add("click_id", clickId)
                .add("action", action));
    }

    public static void reportCommonUrlClick(String from, String url) {
        send(buildEvent("add_common_url_page_click").add("from", from).add("url", url));
    }

    public static void reportBottomTabClick(String tab) {
        send(StatEvent.build("android_tabbottom_click").addString("attribute1", "tabbottom_" + tab + "_click"));
    }
}
