package ui;

import android.view.View;

import app.bookmark.CollectionSiteItem;
import app.browser.window.ActiveActivityHolder;
import app.stat.SearchReporter;

import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewHolder;

/**
 * A tap on a website card: in edit mode it toggles the card's selection, otherwise it opens the
 * card's address and reports the click with the card's 1-based position.
 */
public class ItemClickListener implements View.OnClickListener {
    public final WebsiteCardItemViewHolder holder;
    public final CollectionSiteItem item;
    public final int position;
    public final int itemCount;
    public final String section;
    public final String url;

    public ItemClickListener(WebsiteCardItemViewHolder holder, CollectionSiteItem item, int position, int itemCount,
                             String section, String url) {
        this.holder = holder;
        this.item = item;
        this.position = position;
        this.itemCount = itemCount;
        this.section = section;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (holder.editMode) {
            holder.toggleSelection();
            return;
        }
        ActiveActivityHolder.openUrl(holder.context, url, holder.fromPage);
        SearchReporter.reportWebsiteClick(WebsiteCardItemViewHolder.getAdapterIndex(holder), "main_website", url,
                item.getTitle(), holder.fromPage, section, itemCount, String.valueOf(position + 1), item.getSource());
    }
}
