/*
 * Adds each site posted to this observer to the add-website grid. The site becomes a type-2
 * HomeItem with the next position id and is spliced into the visible list, then recorded in the
 * frequent list, a tip is toasted and the adapter refreshed. Null values are ignored.
 */
package com.solvetia.mobile.homepage.website;

import androidx.lifecycle.Observer;

import com.solvetia.mobile.R;

import app.context.AppContext;
import home.website.data.HomeItem;
import app.ui2.ToastHelper;

public class NewSiteObserver implements Observer<SearchFrequentInfo> {

    public final AddWebSiteActivity activity;

    public NewSiteObserver(AddWebSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(SearchFrequentInfo searchFrequentInfo) {
        if (searchFrequentInfo != null) {
            HomeItem item = new HomeItem(2);
            item.info = searchFrequentInfo;
            item.position = activity.nextSiteId++;
            // The index is the frequent-site count before this site is appended, so with 3 sites
            // the cell lands at index 3; removing the last cell afterwards keeps the grid's length
            // unchanged.
            activity.visibleSites.add(activity.frequentSites.size(), item);
            activity.visibleSites.remove(activity.visibleSites.size() - 1);
            activity.frequentSites.add(searchFrequentInfo);
            ToastHelper.showLongToast(AppContext.context.getString(R.string.add_website_home_tip));
            activity.siteAdapter.notifyDataSetChanged();
        }
    }
}
