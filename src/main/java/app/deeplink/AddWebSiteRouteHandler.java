/*
 * Routes deep links whose path is exactly /addWebSite to AddWebSiteActivity, forwarding the from
 * query parameter as an extra.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.DataAndContextHelpers;
import com.solvetia.mobile.homepage.website.AddWebSiteActivity;

public class AddWebSiteRouteHandler extends RouteHandler{

    @Override
    public boolean matches(Intent intent) {
        if (intent == null) return false;
        Uri uri = intent.getData();

        // The path must equal "/addWebSite" exactly, and both this check and DataAndContextHelpers.isAppDeepLink must pass.
        return uri != null && DataAndContextHelpers.isAppDeepLink(uri) && "/addWebSite".equals(uri.getPath());
    }

    @Override
    public void handle(Context context, Intent intent) {
        Uri uri = intent.getData();
        String from = uri.getQueryParameter("from");
        // A missing from parameter becomes an empty string, so the extra is always a non-null
        // String; for example ?from=banner passes banner, and a link with no query passes an empty
        // string.
        if (from == null) {
            from = "";
        }
        int index = AddWebSiteActivity.DEFAULT_TAB_INDEX;
        Intent i = new Intent(context, AddWebSiteActivity.class);
        i.putExtra("from", from);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a service.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }
}
