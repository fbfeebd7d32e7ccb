/*
 * Records web page timings keyed by URL in a static map and sends them as "performance_monitoring"
 * events to the "hubble" service. reportPageShow has to come first: it stores the start time and
 * source, and the three later reports skip URLs that have no entry. Each later event carries the
 * milliseconds elapsed since the show. Load-completed and progress-100 are sent at most once per
 * show, because their flags are set before sending; load-start can repeat.
 */
package browser.web;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;

import java.util.Map;

public class PerformanceTracker {

    /**
     * Keyed by the raw URL, while events carry it percent-encoded.
     */
    public static final Map<String, PageTiming> pageTimings = new ArrayMap<>();

    /**
     * Per-URL state: show time in epoch milliseconds, the source tag and the once-only flags for
     * the completed and progress-100 events.
     */
    public static class PageTiming {
        public long startTime;
        public boolean loadCompleted;
        public boolean progress100Reported;
        public String from;
    }

    /**
     * Returns the show time, or 0 when the context, URL or hubble service is missing; in those
     * cases nothing is stored, so later reports for the URL are skipped.
     */
    public static long reportPageShow(Context context, String url, String from) {
        if (context == null)
            return 0L;

        // 重要：检查URL是否为空
        if (TextUtils.isEmpty(url))
            return 0L;

        XLServiceProvider sp = XLServiceProvider.getDefault(context);
        IHubble hubble = (IHubble) sp.getService("hubble");
        if (hubble == null)
            return 0L;

        // A repeated show for the same URL replaces the previous timing and resets both once-only
        // flags.
        PageTiming timing = new PageTiming();
        timing.startTime = System.currentTimeMillis();
        timing.from = from; // 存储来源
        pageTimings.put(url, timing);



        Bundle debugLog = new Bundle();
        debugLog.putString("url", Uri.encode(url));
        debugLog.putString("from", from); // 添加来源到事件日志
        debugLog.putString("timestamp", String.valueOf(timing.startTime));
        debugLog.putString("ATTRIBUTE", "web_page_show"); // 添加事件属性
        hubble.onEvent("performance_monitoring", debugLog); // 添加事件名称

        return timing.startTime;
    }

    /**
     * No flag guards this event, so every call for a shown URL sends one.
     */
    public static void reportLoadStart(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return;

        XLServiceProvider sp = XLServiceProvider.getDefault(context);
        IHubble hubble = (IHubble) sp.getService("hubble");
        if (hubble == null)
            return;

        PageTiming timing = pageTimings.get(url);
        if (timing == null)
            return;

        // 获取当前时间，作为本次事件的时间戳
        long currentTime = System.currentTimeMillis();
        Bundle debugLog = new Bundle();
        debugLog.putString("url", Uri.encode(url));
        debugLog.putString("from", timing.from); // 从 PageTiming 获取来源
        debugLog.putString("timestamp", String.valueOf(currentTime)); // 本次事件的时间戳
        debugLog.putString("duration", String.valueOf(currentTime - timing.startTime)); // 从 show 到 start 的耗时
        debugLog.putString("ATTRIBUTE", "web_page_load_start");

        hubble.onEvent("performance_monitoring", debugLog);
    }

    public static void reportLoadCompleted(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return;

        XLServiceProvider sp = XLServiceProvider.getDefault(context);
        IHubble hubble = (IHubble) sp.getService("hubble");
        if (hubble == null)
            return;

        PageTiming timing = pageTimings.get(url);
        // After the first send the flag drops later calls until a new reportPageShow for the URL.
        if (timing == null || timing.loadCompleted)
            return;
        timing.loadCompleted = true;

        long currentTime = System.currentTimeMillis();
        Bundle debugLog = new Bundle();
        debugLog.putString("url", Uri.encode(url));
        debugLog.putString("from", timing.from);
        debugLog.putString("timestamp", String.valueOf(currentTime));
        // Example: shown at 1000 ms and completed at 3500 ms gives duration "2500".
        debugLog.putString("duration", String.valueOf(currentTime - timing.startTime));
        debugLog.putString("ATTRIBUTE", "web_page_load_completed");

        hubble.onEvent("performance_monitoring", debugLog);
    }

    public static void reportProgress100(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return;

        XLServiceProvider sp = XLServiceProvider.getDefault(context);
        IHubble hubble = (IHubble) sp.getService("hubble");
        if (hubble == null)
            return;

        PageTiming timing = pageTimings.get(url);
        // Independent of the completed flag, so both events can be sent once per show in either
        // order.
        if (timing == null || timing.progress100Reported)
            return;
        timing.progress100Reported = true;

        long currentTime = System.currentTimeMillis();
        Bundle debugLog = new Bundle();
        debugLog.putString("url", Uri.encode(url));
        debugLog.putString("from", timing.from);
        debugLog.putString("timestamp", String.valueOf(currentTime));
        debugLog.putString("duration", String.valueOf(currentTime - timing.startTime));
        debugLog.putString("ATTRIBUTE", "web_page_load_progress100");

        hubble.onEvent("performance_monitoring", debugLog);
    }

}
