// Stand-in for the download engine's SDK (com.wellenix.downloadlib), which no registry serves: the
// engine's link helpers that the app calls.
package com.wellenix.downloadlib;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class XLDownloadManager {
    private static XLDownloadManager instance;

    private XLDownloadManager() {
    }

    public static synchronized XLDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new XLDownloadManager();
        }
        return instance;
    }

    /**
     * The address that a thunder:// link wraps (base64 of "AA" + address + "ZZ"), or null when
     * url is no such link.
     */
    public String parserThunderUrl(String url) {
        if (url == null || !url.regionMatches(true, 0, "thunder://", 0, 10)) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.decode(url.substring(10).trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (decoded.length() < 4 || !decoded.startsWith("AA") || !decoded.endsWith("ZZ")) {
            return null;
        }
        return decoded.substring(2, decoded.length() - 2);
    }
}
