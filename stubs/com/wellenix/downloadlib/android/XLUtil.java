// Stand-in for the download engine's SDK (com.wellenix.downloadlib), which no registry serves: the
// device's peer id, sixteen hex digits made once and kept in the app's preferences.
package com.wellenix.downloadlib.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Locale;

public final class XLUtil {
    private XLUtil() {
    }

    public static synchronized String getPeerid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xl_downloadlib", Context.MODE_PRIVATE);
        String peerId = prefs.getString("peer_id", null);
        if (peerId == null) {
            peerId = String.format(Locale.US, "%016X", new SecureRandom().nextLong());
            prefs.edit().putString("peer_id", peerId).apply();
        }
        return peerId;
    }
}
