/*
 * Top-level deep link router: it accepts intents whose data uses the xeagleapp scheme, then tries
 * each route handler in a fixed order until one handles the intent. matches stores the intent in a
 * field that handle later reads, so handle relies on matches having run first, as dispatch
 * ensures.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.DataAndContextHelpers;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLogger;

public class DispatchQueue extends BaseDispatcher {

    /**
     * Built on the first handled intent and reused afterwards; order matters because the loop
     * stops at the first handler whose dispatch returns true.
     */
    public List<RouteHandler> handlers;

    public Intent intent;

    @Override
    public boolean matches(Intent intent) {
        this.intent = intent;
        if (intent != null) {
            Uri uri = intent.getData();
            return uri != null && "xeagleapp".equals(uri.getScheme());
        }
        return false;
    }

    @Override
    public void handle(Context context, Intent intent) {
        if (DataAndContextHelpers.isAppDeepLink(this.intent.getData())) {
            if (null == handlers) {
                handlers = new ArrayList<>(5);
                handlers.add(new AddWebSiteRouteHandler());
                handlers.add(new HomepageRouteHandler());
                handlers.add(new DownloadHomeRouteHandler());
                handlers.add(new XpanHomeRouteHandler());
                handlers.add(new SearchRouteHandler());
                handlers.add(new CollectionRouteHandler());
                handlers.add(new PayRouteHandler());
            }

            for (RouteHandler dispatcher : handlers) {
                boolean handled = dispatcher.dispatch(context, this.intent);
                AppLogger.target.debug("BaseDispatchQueue", "mDispatch : " + dispatcher.getClass().getSimpleName() +
                        " result:" + handled + ", intent:" + this.intent);
                // Each attempt is logged, and every handler after the first match is skipped.
                if (handled) break;
            }
        }
    }
}
