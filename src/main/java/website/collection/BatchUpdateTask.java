/*
 * Rewrites a batch of collected sites to one shared URL on the calling thread. It sets each item's
 * url to value, registers that URL as collected in the helper's cache, writes the whole list
 * through CollectWebsiteUtils.insertAll, and then posts callback.onSuccess to the main thread.
 */
package website.collection;

import analytics.Analytics;
import app.bookmark.CollectWebsiteUtils;
import app.collect.SiteItem;
import app.util2.MainHandler;

import java.util.Iterator;
import java.util.List;

public class BatchUpdateTask implements Runnable {
    public final List items;
    public final String value;
    public final BookmarkApi.CompletionCallback callback;
    public final CollectWebsiteHelper helper;

    public BatchUpdateTask(CollectWebsiteHelper helper, List items, String value,
                    BookmarkApi.CompletionCallback callback) {
        this.helper = helper;
        this.items = items;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            SiteItem siteItem = (SiteItem) iterator.next();
            // Every item receives the same URL. cacheUrl with true adds it once, plus a
            // slash-ended variant when the URL has no path.
            siteItem.url = this.value;
            this.helper.cacheUrl(siteItem.url, true);
        }
        CollectWebsiteUtils.insertAll(this.items);
        Analytics.getInstance();
        // The callback runs on the main thread only after insertAll has returned. A null callback
        // would throw there, not in this task.
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                BatchUpdateTask.this.callback.onSuccess();
            }
        });
    }
}
