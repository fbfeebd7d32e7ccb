package app.util;

import android.content.Context;

import java.util.Locale;

import app.context.AppContext;

/** This build's identity as the app sends it in headers, trackers and the web user agent. */
public final class BuildInfo {

    private BuildInfo() {
    }

    public static String getChannel() {
        return AppContext.channel;
    }

    public static String getProductId() {
        return AppContext.productId;
    }

    /** The partner that distributed this build: the channel it came through. */
    public static String getPartnerId(Context context) {
        return AppContext.channel;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** The system's HTTP user agent. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
