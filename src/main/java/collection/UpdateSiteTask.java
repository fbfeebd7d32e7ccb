package collection;

import app.bookmark.CollectWebsiteUtils;
import app.collect.SiteItem;
import app.util2.MainHandler;
import website.collection.BookmarkApi;
import website.collection.CollectWebsiteHelper;

/**
 * Saves one edited collected site, marks its url collected, then reports success on the main
 * thread.
 */
public class UpdateSiteTask implements Runnable {
    public final CollectWebsiteHelper helper;
    public final SiteItem item;
    public final BookmarkApi.CompletionCallback callback;

    public UpdateSiteTask(CollectWebsiteHelper helper, SiteItem item, BookmarkApi.CompletionCallback callback) {
        this.helper = helper;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        CollectWebsiteUtils.insert(item);
        helper.cacheUrl(item.url, true);
        MainHandler.handler.post(callback::onSuccess);
    }
}
