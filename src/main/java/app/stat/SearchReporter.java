/*
 * Builds search-page analytics events and sends them. Each report method gets a StatEvent from
 * createSearchEvent with its own operate name, adds fields, and passes the event to reportEvent.
 * Some fields come from shared state rather than from arguments: the current search engine name,
 * SearchOperateActivity.entrySource, the login state and the empty-input hint. toTabTypeName turns
 * numeric tab types into the names sent in "type" fields.
 */
package app.stat;

import android.text.TextUtils;

import androidx.core.app.StatEventExtras;

import analytics.Analytics;
import app.account.AccountUtil;
import app.bookmark.SearchHintProvider;
import app.cloud.stats.StatReporter;
import app.config3.GlobalConfig;
import app.download.store.TaskExtraStore2;
import app.search.listeners.SearchFrequentItem;
import app.util.AppLogger;
import app.util2.UrlUtils;
import com.android.billingclient.api.AppApiHelpers;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.search.SearchOperateActivity;
import app.context.AppContext;
import app.dialog3.EventLogPanel;
import url.UrlUtils.UrlChecker;

import java.util.HashMap;
import java.util.Objects;

public class SearchReporter {

    public final static int DEFAULT_TYPE = 0;

    /**
     * Every report in this class starts here, so all events share "browser_an_search" as the first
     * argument and differ only by operate.
     */
    public static StatEvent createSearchEvent(String operate) {
        return AppApiHelpers.statEvent("browser_an_search", operate);
    }

    /**
     * Logs the event, sends it to analytics and forwards it to the registered listener, if any.
     */
    public static void reportEvent(StatEvent statEvent) {
        String tag = "a";
        AppLogger.INSTANCE.log(tag, "reportData --> "+statEvent);
        Analytics.getInstance().event(statEvent.mEventId, statEvent.getExtraData());
        StatReporter.EventListener listener = StatReporter.listener;
        if (listener != null) {
            String eventId = statEvent.mEventId;
            String attribute = (String) StatEventExtras.get(eventId, "statEvent.mEventId", statEvent, "attribute1");
            // The listener never receives null as the attribute; a missing attribute1 is sent as
            // "".
            String attributeValue = attribute == null ? "" : attribute;
            HashMap<String, String> extraData = statEvent.getExtraData();
            // The listener must be an EventLogPanel; a listener of any other type makes this cast
            // throw ClassCastException after the event has already reached Analytics.
            androidx.core.app.EventLogForwarder.forward((EventLogPanel) listener, eventId, attributeValue, extraData);
        }
    }

    public static void reportSearchPageClick(String from, String position, String clickId) {
        StatEvent statEvent = createSearchEvent("search_page_click");
        // Only for the "website" position is clickId URL-encoded; every other position sends
        // clickId exactly as given.
        if ("website".equals(position)) {
            clickId = UrlUtils.urlEncode(clickId);
        }
        statEvent.add("from", from);
        statEvent.add("position", position);
        statEvent.add("clickid", clickId);
        reportEvent(statEvent);
    }


    public static void reportCollectHistoryShow(int hasResult,String tabid,String from, boolean isLogin,int total_num, String is_red_point,
                                                String is_follow_tips) {
        StatEvent statEvent = createSearchEvent("search_collecthistory_show");
        // has_result is added as a string here (1 becomes "1"), while reportCollectHistoryClick
        // adds the int itself.
        statEvent.add("has_result", hasResult + "");
        statEvent.add("tabid", tabid);
        statEvent.add("from", from);
        // The boolean is sent as 1 or 0.
        statEvent.add("is_login", isLogin ? 1 : 0);
        statEvent.add("total_num", total_num);
        statEvent.add("is_red_point", is_red_point);
        statEvent.add("is_follow_tips", is_follow_tips);
        reportEvent(statEvent);
    }

    public static void reportCollectHistoryClick(int hasResult,String clickId,String url,
                                                 String filename,String from,String tab,int totalnum,
                                                 String rn,String url_host) {
        StatEvent statEvent = createSearchEvent("search_collecthistory_click");
        statEvent.add("clickid", clickId);
        statEvent.add("has_result", hasResult);
        statEvent.add("url", url);
        statEvent.add("filename", filename);
        statEvent.add("from", from);
        statEvent.add("tabid", tab);
        // Throws NullPointerException, so nothing is reported, when Analytics.getUserInfo()
        // returns null; the returned value is not otherwise used.
        Objects.requireNonNull(Analytics.getUserInfo());
        // is_login is read from AccountUtil.isOnline() at call time rather than taken from an
        // argument.
        statEvent.add("is_login", AccountUtil.isOnline() ? 1 : 0);
        statEvent.add("rn", rn);
        statEvent.add("total_num", totalnum);
        statEvent.add("url_host", url_host);
        reportEvent(statEvent);
    }

    /** The website list's clicks: the same event as reportCollectHistoryClick, which it hands on to. */
    public static void reportWebsiteClick(int hasResult, String clickId, String url, String filename, String from,
                                          String tab, int totalnum, String rn, String url_host) {
        reportCollectHistoryClick(hasResult, clickId, url, filename, from, tab, totalnum, rn, url_host);
    }

    /** toTabTypeName under the name the search page's callers give it. */
    public static String getTypeName(int type) {
        return toTabTypeName(type);
    }

    /** reportEvent under the name the search page's callers give it. */
    public static void report(StatEvent statEvent) {
        reportEvent(statEvent);
    }

    /**
     * @param string_content text passed along as "string_content"
     */
    public static void reportQuickOperationEntryClick(String click_id,String string_content) {
        StatEvent statEvent = createSearchEvent("search_page_quick_operation_entry_click");
        statEvent.add("clickid", click_id);
        statEvent.add("string_content", string_content);
        reportEvent(statEvent);
    }

    /**
     * search_page_click, with the kind of copied content for clipboard and URL clicks.
     */
    public static void reportSearchPageClickWithCopy(int history_tab_num,int popular_tab_num, String clickId,String word,int type) {
        int configFlag = GlobalConfig.DEFAULT_TYPE;
        String currentSearchName = "";
        // The engine name is looked up only when GlobalConfig has a search config and a current
        // engine exists; otherwise search_engine is sent as "".
        if (GlobalConfig.getInstance().searchConfig != null) {
            SearchEngineInfo searchEngineInfo = TaskExtraStore2.getCurrentSearchEngine(AppContext.context);
            if (searchEngineInfo != null) {
                currentSearchName = searchEngineInfo.getWebName();
            }
        }

        StatEvent statEvent = createSearchEvent("search_page_click");
        statEvent.add("search_engine", currentSearchName);
        String copType = "none";
        // For "associational_word", history_tab_num is left out and copy_type stays "none".
        if (!TextUtils.equals(clickId,"associational_word")) {
            statEvent.add("history_tab_num", history_tab_num);
            // Only these four click ids get a real copy_type, for example clickId "clipboard_word"
            // with word "hello" gives "text", while a word that UrlChecker accepts as a URL gives
            // "link"; any other click id gives "none".
            if (TextUtils.equals(clickId,"copy_url")||TextUtils.equals(clickId,"edit_url")||TextUtils.equals(clickId,"clipboard_word")||TextUtils.equals(clickId,"clipboard_left_top"))
            {
                if (UrlChecker.isUrl(word)) {
                    copType = "link";
                }else
                {
                    copType = "text";
                }
            }else
            {
                copType = "none";
            }
        }
        statEvent.add("copy_type", copType);
        statEvent.add("popular_tab_num", popular_tab_num);
        statEvent.add("clickid", clickId);
        statEvent.add("word", word);
        statEvent.add("type", type);
        reportEvent(statEvent);
    }

    /**
     * search_page_comModule_click
     */
    public static void reportComModuleClick(String from, String position, String clickId,
        SearchFrequentItem searchFrequentItem) {
        StatEvent statEvent = createSearchEvent("search_page_comModule_click");
        // The from field is added twice, first from the activity's entry source and then from the
        // argument.
        statEvent.add("from",SearchOperateActivity.entrySource);
        statEvent.add("clickid", clickId);
        statEvent.add("from", from);
        statEvent.add("position", position);
        // The item's index gives the type name, so index 2 is reported as "website" and index 4 as
        // "other".
        statEvent.add("type", toTabTypeName(searchFrequentItem.index));
        // The item's data must be a SearchFrequentInfo or the cast throws; its report content is
        // URL-encoded before sending.
        statEvent.add("id", UrlUtils.urlEncode( ((SearchFrequentInfo) searchFrequentItem.data).getReportContent()));
        // The grid position is joined with an underscore, so row 1 and column 3 give "1_3".
        statEvent.add("rn",  searchFrequentItem.row + "_" +  searchFrequentItem.column);
        reportEvent(statEvent);
    }

    /**
     *  search_page_comModule_function_click
     */
    public static void reportComModuleFunctionClick(String clickId) {
        StatEvent statEvent = createSearchEvent("search_page_comModule_function_click");
        statEvent.add("from",SearchOperateActivity.entrySource);
        statEvent.add("clickid",clickId);
        reportEvent(statEvent);
    }

    /**
     * Maps a tab type to the name used in reports.
     */
    public static String toTabTypeName(int type) {
        // Any type not listed, such as 4 or a negative value, falls to "other".
        switch (type) {
            case 0:
                return "history";

            case 2:
                return "website";

            case 3:
                return "search_engine";

            case 1:
                return "recently";

            case 5:
                return "fix";

            default:
                return "other";
        }
    }

    public static void reportSearchPageShow(int history_tab_num, int popular_tab_num,String copy_type) {
        int configFlag = GlobalConfig.DEFAULT_TYPE;
        String currentSearchName = "";
        // The same engine lookup as in reportSearchPageClickWithCopy, with "" when there is no
        // search config or no current engine; copy_type here comes straight from the caller.
        if (GlobalConfig.getInstance().searchConfig != null) {
            SearchEngineInfo searchEngineInfo = TaskExtraStore2.getCurrentSearchEngine(AppContext.context);
            if (searchEngineInfo != null) {
                currentSearchName = searchEngineInfo.getWebName();
            }
        }
        StatEvent statEvent = createSearchEvent("search_page_show");
        statEvent.add("search_engine",currentSearchName);
        statEvent.add("history_tab_num", history_tab_num);
        statEvent.add("popular_tab_num", popular_tab_num);
        statEvent.add("copy_type", copy_type);
        reportEvent(statEvent);
    }

    /**
     * search_start; the tab type is only reported when jumpStatus is 1.
     */
    public static void reportSearchStart(String touchType, int jumpStatus, int ifAssociated, String tabType) {
        StatEvent statEvent = createSearchEvent("search_start");
        // The searched text itself is sent as the word.
        statEvent.add("word", touchType);
        statEvent.add("if_associa", ifAssociated);
        if(jumpStatus == 1) {
            statEvent.add("tab_type",tabType);
        }
        // Text that UrlChecker accepts as a URL is also sent as url with if_web 1; any other text
        // sends only if_web 0 and no url field.
        if(UrlChecker.isUrl(touchType)) {
            statEvent.add("if_web", 1);
            statEvent.add("url", touchType);
        } else{
            statEvent.add("if_web", 0);
        }
        reportEvent(statEvent);
    }

    /**
     *  search_top_click
     */
    public static void reportSearchTopClick(String from,String clickId) {
        StatEvent statEvent = createSearchEvent("search_top_click");
        statEvent.add("from", from);
        statEvent.add("clickid", clickId);
        int hintFlag = SearchHintProvider.defaultFlag;
        // The word is the hint that SearchHintProvider currently shows for empty input, not
        // anything the user typed.
        statEvent.add("word",SearchHintProvider.Holder.INSTANCE.getEmptyInputToast());
        reportEvent(statEvent);
    }
}
