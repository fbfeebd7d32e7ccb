package com.solvetia.mobile.search.website;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.bookmark.CollectionSiteItem;
import app.collect.WebsiteSelectionListener;

/**
 * A tab page of the collection and history screen; it tells its host when its data or its
 * selection changes.
 */
public abstract class DownloadCenterTabBaseFragment extends Fragment implements WebsiteSelectionListener {

    public interface TabCallback {
        void onSelectStateChanged(List<CollectionSiteItem> selectedItems);

        void onDataChanged(int type);
    }

    /**
     * A row's check box changed; the page passes the checked rows on as its selection.
     */
    public void onCheckedItemsChanged(List<CollectionSiteItem> checkedItems) {
        onSelectedItemsChanged(checkedItems);
    }
}
