/*
 * On click, flips the selected flag of the holder's collection item, posts that single item to the
 * view model, then refreshes the holder's selection display.
 */
package search.website.ui;

import app.bookmark.CollectionSiteItem;

import android.view.View;

import com.solvetia.mobile.search.website.viewholder.MessageCollectionAndHistoryViewHolder;

import java.util.Collections;

public class FavoriteToggleListener implements View.OnClickListener {

    public final MessageCollectionAndHistoryViewHolder holder;
    public FavoriteToggleListener(MessageCollectionAndHistoryViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        CollectionSiteItem collectionSiteItem = this.holder.item;
        // The flag is written into the item before posting, so what is posted already carries the
        // new selection.
        boolean newSelect = !collectionSiteItem.selected;
        collectionSiteItem.selected = newSelect;
        this.holder.viewModel.postList(Collections.singletonList(collectionSiteItem));
        this.holder.updateSelectState();
    }
}
