package app.collect;

import app.bookmark.CollectionSiteItem;

import java.util.List;

/**
 * Told when the selection in the collection and history list changes.
 */
public interface WebsiteSelectionListener {
    void onSelectedItemsChanged(List<CollectionSiteItem> list);
}
