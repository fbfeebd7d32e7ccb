/*
 * Static helpers that send analytics events through the "hubble" service obtained from
 * XLServiceProvider. They cover a shown network-error page, a tap on the put-away toast, the start
 * or end of playback, and a snapshot of four browser settings. Each helper looks up the service
 * first and returns silently when it is unavailable. PlayInfo2 carries the string fields of a play
 * event.
 */
package app.browser.callbacks;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

import app.preload.config.BundleFactory;
import app.util.ScreenUtil;
import app.webbridge.WebConfig;

import com.wellenix.service.IDevice;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;

import java.util.Map;

public class EventReporter {

    /**
     * A plain holder of play-event values. Every field is a String and is copied into the bundle
     * as is, so an unset field is sent as a null value.
     */
    public static class PlayInfo2 {
        public String fileUrl;
        public String fileName;
        public String suffix;
        public String from;
        public String autoPlayStatus;
        public String playSessionId;
        public String isFullPlay;
        public String screenType;
        public String videoResolution;
        public String stayDuration;
        public String playDuration;
        public String endType;
        public String processDuration;
        public String webUrl;
        public String fmovieResolution;
    }

    /**
     * This is the only helper that checks for a null context before looking up the service.
     */
    public static void reportNetError(Context context, String type) {
        if (context == null) {
            return;
        }
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(context).getService("hubble");
        if (hubble == null) {
            return;
        }
        hubble.onEvent("net_error", com.android.billingclient.api.BundleUtils.bundleOf("ATTRIBUTE", "net_error_page_show", "type", type));
    }

    public static void reportPutAwayToastClick(Context context, String clickId) {
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(context).getService("hubble");
        if (hubble == null) {
            return;
        }
        hubble.onEvent("android_play", com.android.billingclient.api.BundleUtils.bundleOf("click_id", clickId, "ATTRIBUTE", "online_site_play_put_away_toast_click"));
    }

    /**
     * isStart selects the "play_all_start" or "play_player_end" attribute and decides whether
     * end-only fields are added. playInfo is dereferenced, so it must not be null.
     */
    public static void reportPlayEvent(Context context, boolean isStart, PlayInfo2 playInfo, Map<String, String> extras) {
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(context).getService("hubble");
        if (hubble == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ATTRIBUTE", isStart ? "play_all_start" : "play_player_end");
        bundle.putString("fileurl", playInfo.fileUrl);
        bundle.putString("filename", playInfo.fileName);
        // The file URL is sent twice, under "fileurl" and "url".
        bundle.putString("url", playInfo.fileUrl);
        bundle.putString("suffix", playInfo.suffix);
        bundle.putString("from", playInfo.from);
        bundle.putString("autoplay_status", playInfo.autoPlayStatus);
        // The "from" value doubles as "play_type".
        bundle.putString("play_type", playInfo.from);
        bundle.putString("play_sessionid", playInfo.playSessionId);
        bundle.putString("is_fullplay", playInfo.isFullPlay);
        bundle.putString("screen_type", playInfo.screenType);
        bundle.putString("video_resolution", playInfo.videoResolution);
        // Durations and the end type belong only to the end event.
        if (!isStart) {
            bundle.putString("stay_duration", playInfo.stayDuration);
            bundle.putString("play_duration", playInfo.playDuration);
            bundle.putString("end_type", playInfo.endType);
            // "first_render_duration" is always sent with a null value.
            bundle.putString("first_render_duration", null);
            bundle.putString("process_duration", playInfo.processDuration);
        }
        bundle.putString("player_type", "player");
        bundle.putString("web_url", playInfo.webUrl);
        bundle.putString("fmovie_resolution", playInfo.fmovieResolution);
        // The screen size is formatted as "W*H".
        Point screenSize = ScreenUtil.getScreenSize();
        StringBuilder sb = new StringBuilder();
        sb.append(screenSize.x);
        sb.append("*");
        sb.append(screenSize.y);
        String screen = sb.toString();
        // Always report the larger dimension first
        if (screenSize.x < screenSize.y) {
            // For a 1080 x 2340 portrait screen, "1080*2340" becomes "2340*1080".
            screen = screenSize.y + "*" + screenSize.x;
        }
        bundle.putString("screen", screen);
        bundle.putString("load_time", "");
        bundle.putString("play_method", "end_stop");
        // Extras are written last, so a matching key, such as "load_time", overwrites the fixed
        // value above.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        hubble.onEvent("android_play", bundle);
    }

    /**
     * Both the hubble and device services are required. Four default-scope booleans are reported
     * as "1" or "0".
     */
    public static void reportSettings(Context context, String attribute) {
        IHubble hubble = (IHubble) XLServiceProvider.getDefault(context).getService("hubble");
        IDevice device = (IDevice) XLServiceProvider.getDefault(context).getService("device");
        if (hubble == null || device == null) {
            return;
        }
        Bundle bundle = BundleFactory.makeBundle("ATTRIBUTE", attribute);
        Boolean defaultValue = Boolean.FALSE;
        // Preload and private-page saving default to false, gestures default to true, and ad
        // blocking defaults to whatever WebConfig.isAdBlockEnabled returns for this device.
        bundle.putString("load_local", device.getConfig("config.scope.default", "webPreCache", defaultValue).booleanValue() ? "1" : "0");
        bundle.putString("keep_private", device.getConfig("config.scope.default", "webSaveGhostPage", defaultValue).booleanValue() ? "1" : "0");
        bundle.putString("swiper_to_navigate", device.getConfig("config.scope.default", "webGesture", Boolean.TRUE).booleanValue() ? "1" : "0");
        bundle.putString("close_ad", device.getConfig("config.scope.default", "webAdBlock2", WebConfig.isAdBlockEnabled(device)).booleanValue() ? "1" : "0");
        hubble.onEvent("android_settings", bundle);
    }

}
