package app.event;

import app.bookmark.CollectionSiteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A change to the followed (collected) websites: type 1 follows items, 2 unfollows them, 3 asks
 * for the list to be loaded again.
 */
public class WebsiteFollowEvent {
    public final int type;
    public List<CollectionSiteItem> items;

    public WebsiteFollowEvent(int type) {
        this(type, new ArrayList<>());
    }

    public WebsiteFollowEvent(int type, List<? extends CollectionSiteItem> items) {
        this.type = type;
        this.items = new ArrayList<>(items);
    }
}
