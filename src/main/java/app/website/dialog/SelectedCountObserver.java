/*
 * Recounts the checked links whenever the observed selection changes and shows that count in the
 * title and delete button.
 */
package app.website.dialog;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.bookmark.CollectionSiteItem;

import com.solvetia.mobile.search.website.connection.ClearInvalidWebsiteDialogFragment;

import java.util.List;

public class SelectedCountObserver implements Observer {
    public final ClearInvalidWebsiteDialogFragment fragment;

    public SelectedCountObserver(ClearInvalidWebsiteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(@Nullable Object obj) {
        // The count comes from the checked flags in the adapter's items, not from the posted list.
        // A null item list gives 0, and three checked items out of five give 3.
        int i = 0;
        List<CollectionSiteItem> list = (List) obj;
        List<CollectionSiteItem> list2 = this.fragment.adapter.items;
        if (list2 != null) {
            for (CollectionSiteItem collectionSiteItem : list2) {
                i += collectionSiteItem.checked ? 1 : 0;
            }
        }
        this.fragment.updateTitle(i);
        this.fragment.updateDeleteButton(i);
    }
}
