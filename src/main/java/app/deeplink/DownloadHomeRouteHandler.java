/*
 * Routes deep links whose path is exactly /download/home to MainActivity, opened on the TRANSPORT
 * tab.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.util2.UrlUtils;

import com.android.billingclient.api.DataAndContextHelpers;
import com.solvetia.mobile.main.MainActivity;

public class DownloadHomeRouteHandler extends RouteHandler {

    @Override
    public boolean matches(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            // Null data is rejected before DataAndContextHelpers.isAppDeepLink is called.
            if (uri == null) return false;
            return DataAndContextHelpers.isAppDeepLink(uri) && "/download/home".equals(uri.getPath());
        }
        return false;
    }

    @Override
    public void handle(Context context, Intent intent) {
        Uri uri = intent.getData();
        // handle is public and can be called without matches, so it rechecks for missing data and
        // then starts nothing.
        if (uri == null) return;
        int idx = UrlUtils.getIntParam(uri, "page", -1);
        long taskId = UrlUtils.getLongParam(uri, "taskId", -1L);
        String from = UrlUtils.getStringParam(uri, "from", "");

        // Only KEY_TAB set to TRANSPORT goes into the bundle handed to startMain; no query values
        // are added to it.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TAB", "TRANSPORT");
        MainActivity.Companion.startMain(context, bundle);
    }

}
