/*
 * Deletes each CollectionSiteItem's URL from the website history and reports a stat for every
 * delete that succeeds. It then calls the callback once, whatever the outcomes were.
 */
package website.collection;

import app.bookmark.CollectionSiteItem;
import app.bookmark.WebsiteHistoryHelper;
import app.collect.StatReporter;

import java.util.List;

public class DeleteItemsTask implements Runnable {
    public final List items;
     public final  WebsiteHelper.SuccessCallback callback;

    public DeleteItemsTask(WebsiteHelper self, List items, WebsiteHelper.SuccessCallback callback) {

        this.items = items;
        this.callback = callback;
    }
    @Override
    public void run() {
        // The raw list is read as CollectionSiteItem elements; an empty list deletes nothing but
        // still reaches onSuccess.
        for (CollectionSiteItem historyWebsiteInfo : (List<CollectionSiteItem>) items) {
            if (WebsiteHistoryHelper.deleteByUrl(historyWebsiteInfo.getUrl())) {
                StatReporter.reportUrlMove();
            }
        }
        this.callback.onSuccess();
    }
}
