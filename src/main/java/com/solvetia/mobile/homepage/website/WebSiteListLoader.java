/*
 * Loads the saved sites from the repository on whatever thread runs it and stores them in the
 * activity. On the main thread, entries whose userId is "0" then become type-2 grid cells with
 * fresh position ids. The new cell list replaces visibleSites, the loading view is hidden,
 * fillVisibleSites is applied and the adapter refreshed.
 */
package com.solvetia.mobile.homepage.website;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountUtil;
import app.util2.MainHandler;
import home.website.data.HomeItem;
import home.website.data.WebSiteRepository;

public class WebSiteListLoader implements Runnable {

    public final AddWebSiteActivity activity;
    public final WebSiteRepository loader;

    public WebSiteListLoader(AddWebSiteActivity activity, WebSiteRepository loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void run() {
        List<SearchFrequentInfo> siteList = this.loader.load();
        // Written before the post, so the main-thread block below reads this same list.
        activity.frequentSites = siteList;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<HomeItem> sites = new ArrayList<>();
                for (SearchFrequentInfo info : activity.frequentSites) {
                    if (info != null) {
                        String userId = info.getUserId();
                        AccountUtil.getInstance();
                        // Entries with any other userId stay in frequentSites but get no grid
                        // cell. getUserId must be non-null here; fromJson defaults it to "0".
                        if (!userId.equals("0")) {
                            continue;
                        }
                        HomeItem item = new HomeItem(2);
                        item.info = info;
                        // nextSiteId keeps counting across this load and NewSiteObserver's
                        // additions, so positions keep increasing.
                        item.position = activity.nextSiteId++;
                        sites.add(item);
                    }
                }
                activity.visibleSites = sites;
                activity.loadingView.hide();
                activity.loadingContainer.setVisibility(View.GONE);
                AddWebSiteActivity.fillVisibleSites(activity);
                activity.siteAdapter.notifyDataSetChanged();
            }
        });
    }
}
