/*
 * Sorts site items by access time, most recent first, and places null entries after every non-null
 * one.
 */
package search.website.ui;

import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewAdapter;

import java.util.Comparator;

import app.collect.SiteItem;

public class ByTimeComparator implements Comparator {
    public ByTimeComparator(WebsiteCardItemViewAdapter widVieNavigationCardItemViewAdapter) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        SiteItem navigationItem1 = (SiteItem) o1;
        SiteItem navigationItem2 = (SiteItem) o2;
        if (navigationItem1 == null && navigationItem2 == null) {
            return 0;
        }
        // A null first argument returns 1, which sorts it after the other item.
        if (null == navigationItem1) {
            return 1;
        }
        if (null == navigationItem2) {
            return -1;
        }
        // accessTime 较大的排在前面
        if (navigationItem2.accessTime > navigationItem1.accessTime) {
            return 1;
        } else if (navigationItem2.accessTime < navigationItem1.accessTime) {
            return -1;
        } else {
            return 0;
        }
    }
}
