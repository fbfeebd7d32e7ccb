/*
 * Reports through the callback whether a URL is stored as a collected site. An empty URL yields
 * false straight away; otherwise the database row found for the URL counts only if its stored url
 * ends with the given one. The callback object must implement UrlCheckCallback, because it is cast
 * to that type before each call.
 */
package website.collection;

import android.text.TextUtils;

import app.bookmark.CollectWebsiteUtils;
import app.collect.SiteItem;
import com.solvetia.mobile.service.UrlCheckCallback;

public class CheckUrlCollectedTask implements  Runnable {
    public final String url;
    public final CollectWebsiteHelper.ResultCallback callback;

     public CheckUrlCollectedTask(CollectWebsiteHelper helper, String url, CollectWebsiteHelper.ResultCallback callback) {
         this.url = url;
         this.callback = callback;
    }

    @Override
    public void run() {
         if (TextUtils.isEmpty(this.url)) {
             ((UrlCheckCallback) this.callback).onResult(false);
             return;
         }
         SiteItem siteItem = CollectWebsiteUtils.queryByUrl(this.url);
         if (siteItem != null && !TextUtils.isEmpty(siteItem.url) && siteItem.url.endsWith(this.url)) {
             ((UrlCheckCallback) this.callback).onResult(true);
         } else {
             ((UrlCheckCallback) this.callback).onResult(false);
         }
    }
}
