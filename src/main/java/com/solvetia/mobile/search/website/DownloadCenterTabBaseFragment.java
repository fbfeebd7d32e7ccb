package com.solvetia.mobile.search.website;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.bookmark.CollectionSiteItem;

/**
 * A tab page of the collection and history screen; it tells its host when its data or its
 * selection changes.
 */
public abstract class DownloadCenterTabBaseFragment extends Fragment {

    public interface TabCallback {
        void onSelectStateChanged(List<CollectionSiteItem> selectedItems);

        void onDataChanged(int type);
    }
}
