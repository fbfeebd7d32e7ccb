/*
 * Writes one collected-site item through CollectWebsiteUtils.insert, then calls the optional
 * callback on the same thread that runs the task.
 */
package website.collection;

import app.bookmark.CollectWebsiteUtils;
import app.collect.SiteItem;

public class RemoveItemTask implements Runnable {
    public final SiteItem item;
    public final BookmarkApi.CompletionCallback callback;

    public RemoveItemTask(CollectWebsiteHelper helper, SiteItem item,
                   BookmarkApi.CompletionCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        CollectWebsiteUtils.insert(this.item);
        BookmarkApi.CompletionCallback callback = this.callback;
        if (callback != null) {
            // Unlike BatchUpdateTask, the callback is not posted to the main thread, so it runs on
            // the executing thread.
            callback.onSuccess();
        }
    }
}
