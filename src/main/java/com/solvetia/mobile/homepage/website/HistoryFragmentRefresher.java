/*
 * Hands the activity's favorite sites to pager fragment 0 and its custom sites to fragment 1, then
 * picks the page to show. With no favorites, the pager goes to page 1 when custom sites exist and
 * to page 2 when both lists are empty; with favorites present the page is left as it is.
 */
package com.solvetia.mobile.homepage.website;

import app.util2.NumberUtil;

public class HistoryFragmentRefresher implements Runnable {

    public final AddWebSiteActivity activity;

    public HistoryFragmentRefresher(AddWebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((HistoryWebSiteFragment) activity.pagerAdapter.createFragment(0))
            .onListLoaded(activity.favoriteSites);
        ((HistoryWebSiteFragment) activity.pagerAdapter.createFragment(1))
            .onListLoaded(activity.customSites);
        if (NumberUtil.isNullOrEmpty(activity.favoriteSites) && !NumberUtil
            .isNullOrEmpty(activity.customSites)) {
            activity.viewPager.setCurrentItem(1, false);
        } else if (NumberUtil.isNullOrEmpty(activity.favoriteSites)) {
            activity.viewPager.setCurrentItem(2, false);
        }
    }
}
