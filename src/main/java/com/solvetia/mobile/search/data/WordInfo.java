/*
 * Holds one word entry (its content, type, resource and origin) with the origin starting as the
 * server constant.
 */
package com.solvetia.mobile.search.data;

import androidx.annotation.Keep;

@Keep
public class WordInfo {
    public static final String FROM_CONFIG = "config";
    public static final String FROM_SERVER = "server";

    public String content;
    public String from = FROM_SERVER;
    public String type;
    public String resource;

    public WordInfo() {
    }
}
