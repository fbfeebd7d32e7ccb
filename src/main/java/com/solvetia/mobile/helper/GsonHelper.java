package com.solvetia.mobile.helper;

import com.google.gson.Gson;

/**
 * One Gson for the app; Gson is thread-safe, so it is shared.
 */
public final class GsonHelper {
    private static final Gson sGson = new Gson();

    private GsonHelper() {
    }

    public static Gson getGson() {
        return sGson;
    }
}
