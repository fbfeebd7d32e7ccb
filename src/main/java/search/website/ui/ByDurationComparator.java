/*
 * Orders site items so those whose create time is later than their edit time come first, with null
 * items placed last.
 */
package search.website.ui;

import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewAdapter;

import java.util.Comparator;

import app.collect.SiteItem;

public class ByDurationComparator implements Comparator {
    public ByDurationComparator(WebsiteCardItemViewAdapter adapter) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        SiteItem item1 = (SiteItem) o1;
        SiteItem item2 = (SiteItem) o2;
        if (item1 == null && item2 == null) {
            return 0;
        }
        if (null == item1) {
            return 1;
        }
        if (null == item2) {
            return -1;
        }
        // Each item scores 1 or 0, e.g. scores 1 and 0 give 0 minus 1, that is -1, putting the
        // first item ahead. Equal scores tie, so a stable sort keeps their order.
        boolean f1 = item1.createTime > item1.editTime;
        long item1Duration = f1 ? 1 : 0;

        boolean f2 = item2.createTime > item2.editTime;
        long item2Duration = f2 ? 1 : 0;
        return (int) (item2Duration - item1Duration);

    }
}
