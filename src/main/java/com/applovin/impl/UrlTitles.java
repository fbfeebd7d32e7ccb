package com.applovin.impl;

/** The app's own string step (under a shrinker's name in the first commit). */
public final class UrlTitles {
    private UrlTitles() {
    }

    /** The title in the builder with the extension of the url (from its last dot) appended. */
    public static String appendExtension(String url, int dotIndex, StringBuilder title) {
        title.append(url.substring(dotIndex));
        return title.toString();
    }
}
