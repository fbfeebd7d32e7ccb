/*
 * Helpers for the website history and collection lists: a date format that depends on the
 * language, a main-site SiteItem built from a url's scheme and host, removal of history rows by
 * user id, and the history list. getHistoryList filters history rows and removes repeated urls.
 * groupByDate then orders items into visited, today and per-day groups. It sets each item's
 * showHeader flag and, for dated groups, its groupLabel, so a list can draw section headers.
 */
package app.collect;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.mobile.R;

import app.account.AccountUtil;
import app.bookmark.CollectionSiteItem;
import app.bookmark.HistoryWebsiteInfo;
import app.bookmark.WebsiteHistoryHelper;
import app.context.AppContext;
import app.locale.ContextWrapperUtil;
import app.util.AppLogger;
import app.util2.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Collection website data management utilities
 *
 */
public class WebsiteUtils {
    /**
     * Language zh-CN gets a numeric year-month-day pattern and any other language an English
     * month-name pattern; a new formatter is built on each call, so no instance is shared.
     */
    public static SimpleDateFormat getDateFormat() {
        String language = ContextWrapperUtil.getLanguage(AppContext.context);
        if (TextUtils.equals("zh-CN", language)) {
            return new SimpleDateFormat("yyyy-MM-dd");
        }

        return new SimpleDateFormat("MMMM dd,yyyy", Locale.ENGLISH);
    }

    // 根据网址自动创建主站
    public static SiteItem createMainSite(String url, long visitTime) {
        // Returns null when the url yields no host.
        SiteItem mainSite = null;
        Uri uri = Uri.parse(url);
        String host = null;
        // With both a scheme and a host present, the else branch is used. With a host but no
        // scheme, as in a url starting "//", the bare host is used. With no host, the result is
        // null.
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            if (!TextUtils.isEmpty(uri.getHost())) {
                host = uri.getHost();
            }
        } else {
            // Port, path and query are dropped, leaving scheme, "://" and host.
            host = uri.getScheme() + "://" + uri.getHost();
        }
        if (!TextUtils.isEmpty(host)) {
            mainSite = new SiteItem();
            mainSite.url = host;
            mainSite.host = uri.getHost();
            mainSite.name = uri.getHost();
            mainSite.type = "main";
            mainSite.dataType = "collect";
            mainSite.setVisitTime(visitTime);
            AccountUtil.getInstance();
            // Auto-created main sites always start at sort order 0.
            mainSite.sortOrder = Long.valueOf("0");
            mainSite.autoCreated = true;

            AppLogger.log("WebsiteListManager", "autoCreateMainSite, 自动创建主站成功，host : "
                    + mainSite.getHost() + " name : " + mainSite.getName() + " url : " + mainSite.getUrl());
        } else {
            AppLogger.log("WebsiteListManager", "autoCreateMainSite, 自动创建主站失败");
        }

        return mainSite;
    }

    /**
     * 删除历史列表中 userId 为 0 的记录
     *
     */
    public static void removeInvalidHistory() {
        List<HistoryWebsiteInfo> websites = WebsiteHistoryHelper.getAllWebsites();
        for (HistoryWebsiteInfo website : websites) {
            long userId = website.userId;
            AccountUtil.getInstance();
            // Only rows whose userId is 0 are deleted, each through its url.
            if (userId == Long.parseLong("0")) {
                WebsiteHistoryHelper.deleteByUrl(website.url);
            }
        }
    }


    public static List<CollectionSiteItem> getHistoryList(Context context) {
        List<HistoryWebsiteInfo> websitesList = WebsiteHistoryHelper.getAllWebsites();
        ArrayList<CollectionSiteItem> historyList = new ArrayList<>();

        // No history or a null context gives an empty list, without grouping.
        if (NumberUtil.isNullOrEmpty(websitesList) || context == null) {
            return historyList;
        }

        Set<String> urls = new HashSet<>();
        for (HistoryWebsiteInfo info : websitesList) {
            // dataType is set on every row, including rows that are skipped below.
            info.dataType = "history";
            // At most 500 rows are kept, in the order getAllWebsites returns them, and the first
            // kept row for a url wins.
            if (historyList.size() < 500
                    && !urls.contains(info.url)) {
                String userId = String.valueOf(info.userId);
                AccountUtil.getInstance();
                // Only rows with userId 0 are kept; e.g. a row with userId 7 is dropped.
                if (android.text.TextUtils.equals(userId, "0")) {
                    historyList.add(info);
                    // Only urls of kept rows block later rows with the same url.
                    urls.add(info.url);
                }
            }
        }

        // isSearch is false here, so visited rows go to the top group.
        return groupByDate(context, historyList, false);
    }

    /**
     * Output order is visited items, then today's items, then one block per other date. The date
     * blocks run from the newest date to the oldest.
     */
    public static List<CollectionSiteItem> groupByDate(Context context, List<CollectionSiteItem> data, boolean isSearch) {
        // Null entries are skipped. Within each group, items keep input order and only the first
        // gets showHeader true.
        int length = data.size();
        ArrayList<CollectionSiteItem> list = new ArrayList<>();
        ArrayList<CollectionSiteItem> topList = new ArrayList<>();
        ArrayList<CollectionSiteItem> todayList = new ArrayList<>();

        // Keys are reverse-ordered so larger keys, which are later days, come first.
        Map<Integer, List<CollectionSiteItem>> otherMap = new TreeMap<>(Collections.reverseOrder());

        for (int i = 0; i < length; i++) {
            CollectionSiteItem item = data.get(i);
            if (item == null) {
                continue;
            }
            long timestamp = item.getTimestamp();
            if (item instanceof SiteItem) {
                SiteItem siteItem = (SiteItem) item;
                List<SiteItem> children = siteItem.children;
                if (!NumberUtil.isNullOrEmpty(children)) {
                    // A main site with children takes its first child's timestamp, so it is placed
                    // by that child's visit.
                    timestamp = children.get(0).getTimestamp();
                }
            }
            Date date = new Date(timestamp);

            // A visit count other than "0" sends the item to the top group unless searching, so
            // search results are always grouped by date; top items keep their groupLabel
            // unchanged.
            if (!isSearch && !"0".equals(item.getVisitCount())) {
                item.showHeader = topList.isEmpty();
                topList.add(item);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Calendar today = new GregorianCalendar();
                // Today is matched by day, month and year of the default calendar and time zone.
                boolean isToday = today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                        && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                        && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
                // Timestamps in the future are also placed in the today group.
                if (isToday || timestamp > System.currentTimeMillis()) {
                    item.groupLabel = context.getString(R.string.website_operate_time_today)
                            + "-" + getDateFormat().format(timestamp);
                    item.showHeader = todayList.isEmpty();
                    todayList.add(item);
                } else {
                    // Items are grouped by calendar day; the label follows the current
                    // language's date pattern.
                    String groupLabel = getDateFormat().format(timestamp);
                    item.groupLabel = groupLabel;
                    // Calendar.MONTH is zero-based, so day 5 of the third month of year Y gives
                    // Y*10000 + 200 + 5. Month and day stay below 100, which keeps keys unique per
                    // day and in date order.
                    int dayKey = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100
                            + calendar.get(Calendar.DAY_OF_MONTH);
                    List<CollectionSiteItem> childList = otherMap.get(dayKey);
                    if (null == childList) {
                        item.showHeader = true;
                        childList = new ArrayList<>();
                    } else {
                        item.showHeader = false;
                    }
                    childList.add(item);
                    // put is needed to store a new day's list; for an existing day it stores the
                    // same list again.
                    otherMap.put(dayKey, childList);
                }
            }
        }

        list.addAll(topList);
        list.addAll(todayList);

        for (Map.Entry<Integer, List<CollectionSiteItem>> entry : otherMap.entrySet()) {
            List<CollectionSiteItem> otherSites = entry.getValue();
            if (!otherSites.isEmpty()) {
                list.addAll(otherSites);
            }
        }

        return list;
    }
}
