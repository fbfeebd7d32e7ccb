/*
 * Click handler for a collected website card that opens the collection edit screen for the item
 * captured at construction, starting it from the holder's context.
 */
package search.website.ui;

import app.bookmark.CollectionSiteItem;

import android.view.View;

import com.solvetia.mobile.search.website.CollectionEditActivity;
import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewHolder;

public class EditClickListener implements View.OnClickListener {

    public final WebsiteCardItemViewHolder holder;
    public final CollectionSiteItem item;
    public EditClickListener(WebsiteCardItemViewHolder holder, CollectionSiteItem item){
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CollectionEditActivity.start(this.holder.context, this.item);
    }
}
