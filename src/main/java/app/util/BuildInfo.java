package app.util;

import android.content.Context;

import java.util.Locale;

/** This build's identity as the app sends it in headers, trackers and the web user agent. */
public final class BuildInfo {

    public static final String CHANNEL = "official";
    public static final String PRODUCT_ID = "80002";

    private BuildInfo() {
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static String getProductId() {
        return PRODUCT_ID;
    }

    /** The partner that distributed this build: the channel it came through. */
    public static String getPartnerId(Context context) {
        return CHANNEL;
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
