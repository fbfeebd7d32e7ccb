/*
 * Routes deep links whose path is exactly /collection to DownloadTabWebsiteActivity, passing a tab
 * index and the from parameter as extras.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.DataAndContextHelpers;
import com.solvetia.mobile.search.website.DownloadTabWebsiteActivity;

public class CollectionRouteHandler extends RouteHandler {
    @Override
    public boolean matches(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            return uri != null && DataAndContextHelpers.isAppDeepLink(uri) && "/collection".equals(uri.getPath());
        }
        return false;
    }

    @Override
    public void handle(Context context, Intent intent) {
        Uri uri = intent.getData();
        int tabIndex;
        String value = uri.getQueryParameter("pageIndex");
        // Integer.parseInt throws NumberFormatException both for a missing parameter (null) and
        // for non-numeric text, so either case falls back to tab 0; pageIndex=2 gives 2 and
        // pageIndex=abc gives 0.
        try {
            tabIndex = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            tabIndex = 0;
        }
        String from = uri.getQueryParameter("from");
        // An absent from is sent as an empty string.
        if (from == null) {
            from = "";
        }
        int defaultTab = DownloadTabWebsiteActivity.defaultTab;
        Intent i = new Intent(context, DownloadTabWebsiteActivity.class);
        i.putExtra("dispatchIndex", tabIndex);
        i.putExtra("from", from);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }
}
