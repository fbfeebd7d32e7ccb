/*
 * A Runnable that, when run, passes its first list to CollectWebsiteUtils.saveAll and then its
 * second list to CollectWebsiteUtils.insertAll, in that order.
 */
package app.collect;

import app.bookmark.CollectWebsiteUtils;

import java.util.List;

public class DeleteTask implements Runnable {
    public final List items;

    public final List subItems;

    public DeleteTask(List list, List list2) {
        this.items = list;
        this.subItems = list2;
    }

    @Override
    public void run() {
        CollectWebsiteUtils.saveAll(this.items);
        CollectWebsiteUtils.insertAll(this.subItems);
    }
}
