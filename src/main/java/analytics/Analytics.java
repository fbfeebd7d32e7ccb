package analytics;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.log2.XLContext;
import app.model2.TaskParams;
import app.tracker.TrackerManager;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import ruleconfig.RuleConfig;

/**
 * The app's one statistics tracker: a TrackerManager that hands every event to its trackers, the
 * logging one and XLTrackerImpl, which keeps the events and uploads them. Callers reach the same
 * instance under several names (getInstance, instance, tracker, getStatService ...).
 */
public class Analytics extends TrackerManager {
    private static final Analytics INSTANCE = new Analytics();

    /** The shared instance, for the callers that send Bundle events through onEvent. */
    public static final Analytics tracker = INSTANCE;
    public static final Analytics eventReporter = INSTANCE;

    /** The shared request dispatcher that the drive's requests go through; made on first use. */
    public static app.dispatch.Dispatcher dispatcher;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static Analytics instance() {
        return INSTANCE;
    }

    public static Analytics tracker() {
        return INSTANCE;
    }

    public static Analytics getTracker() {
        return INSTANCE;
    }

    public static Analytics getStatService() {
        return INSTANCE;
    }

    public static Analytics get() {
        return INSTANCE;
    }

    public static Analytics getReporter() {
        return INSTANCE;
    }

    public static Analytics getUserInfo() {
        return INSTANCE;
    }

    public static Analytics getLoginHelper() {
        return INSTANCE;
    }

    public static Analytics userConfig() {
        return INSTANCE;
    }

    public static Analytics getDeviceService() {
        return INSTANCE;
    }

    public static Analytics getDeviceInfo() {
        return INSTANCE;
    }

    /** The peer id that names this device to the servers and download peers. */
    public String getPeerId() {
        return XLContext.getInstance().getPeerId();
    }

    /**
     * Sends a Bundle event: its ATTRIBUTE entry goes as attribute1, the other entries as text.
     */
    public void onEvent(String eventId, Bundle bundle) {
        HashMap<String, String> extras = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                extras.put("ATTRIBUTE".equals(key) ? "attribute1" : key, value == null ? "" : String.valueOf(value));
            }
        }
        event(eventId, extras);
    }

    /** The sniffing event of a download made from a sniffed video: pause, using_mobile ... */
    public static void reportSniffEvent(String url, String resolution, String action) {
        Map<String, String> extras = sniffEvent("sniff_dl_create_toast", url);
        extras.put("sharpness", resolution);
        extras.put("type", action);
        INSTANCE.event("browser_an_sniff", extras);
    }

    /** The end of a page's sniffing: its type, the time it took and whether it found videos. */
    public static void reportSniffResult(String type, String url, long elapsedTime, boolean success) {
        Map<String, String> extras = sniffEvent("sniff_result", url);
        extras.put("type", type);
        extras.put("cost_time", String.valueOf(elapsedTime));
        extras.put("result", success ? "success" : "fail");
        INSTANCE.event("browser_an_sniff", extras);
    }

    /** A click on the rename dialog of a sniffed file, with the name typed in. */
    public static void track(String url, String fileName, String clickId) {
        Map<String, String> extras = sniffEvent("sniff_pop_rename_pop_click", url);
        extras.put("file_name", fileName);
        extras.put("click_id", clickId);
        INSTANCE.event("browser_an_sniff", extras);
    }

    private static Map<String, String> sniffEvent(String attribute, String url) {
        Map<String, String> extras = new HashMap<>();
        extras.put("attribute1", attribute);
        extras.put("url", url);
        return extras;
    }

    /** The sniff rule of a configured task: its extractor and file type, pages and titles. */
    public static RuleConfig toRuleConfig(TaskParams params, String extractorName, String type) {
        RuleConfig config = new RuleConfig();
        config.name = extractorName;
        config.type = type;
        config.urls = params.urls;
        config.titles = params.titles;
        return config;
    }

    public static boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static <T> StateFlow<T> asReadOnly(MutableStateFlow<T> state) {
        return FlowKt.asStateFlow(state);
    }
}
