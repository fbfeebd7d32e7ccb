/*
 * Routes deep links whose path is exactly /xlpan/home to MainActivity, opened on the XPAN tab.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.util2.UrlUtils;

import com.android.billingclient.api.DataAndContextHelpers;
import com.solvetia.mobile.main.MainActivity;

public class XpanHomeRouteHandler extends RouteHandler {
    @Override
    public boolean matches(Intent intent) {
        if (intent == null) return false;
        Uri uri = intent.getData();
        // Null data is rejected before DataAndContextHelpers.isAppDeepLink is called.
        if (uri == null) return false;
        return DataAndContextHelpers.isAppDeepLink(uri) && "/xlpan/home".equals(uri.getPath());
    }

    @Override
    public void handle(Context context, Intent intent) {
        Uri uri = intent.getData();
        // handle is public and can be called without matches, so it rechecks for missing data and
        // then starts nothing.
        if (uri == null) return;
        String folderId = uri.getQueryParameter("folder_id");
        String from = uri.getQueryParameter("from");
        long anchorTime = UrlUtils.getLongParam(uri, "anchor_time", -1L);

        // startMain receives a bundle holding only KEY_TAB set to XPAN.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TAB", "XPAN");
        MainActivity.Companion.startMain(context, bundle);
    }
}
