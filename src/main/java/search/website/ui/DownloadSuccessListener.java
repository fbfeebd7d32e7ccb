/*
 * Success callback for the website helper that reloads the collection-and-history fragment owning
 * the card held at construction.
 */
package search.website.ui;

import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;
import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewHolder;

import website.collection.WebsiteHelper;

public class DownloadSuccessListener implements WebsiteHelper.SuccessCallback {

    public final WebsiteCardItemViewHolder holder;
    public DownloadSuccessListener(WebsiteCardItemViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // The holder's type must be a CardItemCallback; any other type makes this cast throw
        // ClassCastException.
        CollectionAndHistoryFragment fragment = ((CollectionAndHistoryFragment.CardItemCallback) this.holder.type).fragment;
        fragment.loadData();
    }
}
