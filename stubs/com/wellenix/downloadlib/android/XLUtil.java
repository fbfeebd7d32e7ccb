package com.wellenix.downloadlib.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the download engine's device helper: the peer id names this device to download
 * peers. Made once at random and kept in the app's preferences, so it stays the same.
 */
public class XLUtil {
    public static synchronized String getPeerid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xl_engine", Context.MODE_PRIVATE);
        String peerId = prefs.getString("peer_id", null);
        if (peerId == null) {
            peerId = UUID.randomUUID().toString().replace("-", "").substring(0, 12)
                    .toUpperCase(Locale.ROOT) + "004V";
            prefs.edit().putString("peer_id", peerId).apply();
        }
        return peerId;
    }
}
