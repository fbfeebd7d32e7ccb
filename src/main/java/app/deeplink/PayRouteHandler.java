/*
 * Routes /pay deep links by reading the referFrom and aidFrom query parameters and passing them in
 * a PayStartParam to AppApiHelpers.w.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pay.PayStartParam;
import app.util2.UrlUtils;

import com.android.billingclient.api.AppApiHelpers;
import com.android.billingclient.api.DataAndContextHelpers;

public class PayRouteHandler extends RouteHandler {


    @Override
    public boolean matches(Intent intent) {
        if (intent == null) return false;
        Uri uri = intent.getData();

        return DataAndContextHelpers.isAppDeepLink(uri) && "/pay".equals(uri.getPath());
    }

    @Override
    public void handle(Context context, Intent intent) {
        Uri uri = intent.getData();
        // Without data, nothing is started.
        if (uri == null) return;
        // Absent parameters default to empty strings, so ?referFrom=banner gives referFrom as
        // banner and aidFrom as empty.
        String referFrom = UrlUtils.getStringParam(uri, "referFrom", "");
        String aidFrom = UrlUtils.getStringParam(uri, "aidFrom", "");
        AppApiHelpers.w(context, new PayStartParam(referFrom, aidFrom));
    }

}
