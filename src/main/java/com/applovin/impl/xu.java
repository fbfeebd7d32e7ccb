package com.applovin.impl;

/** The app's own string step (under this name in the first commit). */
public final class xu {
    private xu() {
    }

    /** The title in the builder with the extension of the url (from its last dot) appended. */
    public static String a(String url, int dotIndex, StringBuilder title) {
        title.append(url.substring(dotIndex));
        return title.toString();
    }
}
