/*
 * Hot-word item for the frequent-search list that adds a selection flag and a position, and keeps
 * its SearchFrequentInfo in the inherited data field.
 */
package app.search.listeners;

import app.search.hotwords.HotWordItem;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;

public class SearchFrequentItem extends HotWordItem {

    public boolean selected;
    public int index;

    public SearchFrequentItem(boolean selected, String title, int index, SearchFrequentInfo tag) {
        super(title);
        this.selected = selected;
        this.index = index;
        this.data = tag;
    }
}
