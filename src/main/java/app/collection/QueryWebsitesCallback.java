/*
 * Handles the result of a website info query for history items. For each returned site with an
 * icon, it looks up the matching CollectionSiteItem by URL in websiteMap and copies the icon onto
 * it, but only if that item is still in items. It then deletes every mapped item through
 * WebsiteHistoryHelper. Finally it hands items and the request time to the fragment, whether the
 * result was empty, filled or failed.
 */
package app.collection;

import android.text.TextUtils;

import com.solvetia.mobile.search.website.bean.WebsiteInfo2;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import app.billing.ErrorMessages;
import app.bookmark.CollectionSiteItem;
import app.bookmark.WebsiteHistoryHelper;
import oauth.OAuthClient;
import app.util.AppLogger;
import app.util2.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QueryWebsitesCallback extends OAuthClient.ResultCallback<List<WebsiteInfo2>> {
    public final CollectionAndHistoryFragment fragment;
    public final List items;
    /**
     * websiteMap maps a site URL to its history item. items is the list passed back to the
     * fragment.
     */
    public final Map websiteMap;
    public final long requestTime;

    public QueryWebsitesCallback(CollectionAndHistoryFragment collectionAndHistoryFragment, Map map, List list, long j) {
        this.fragment = collectionAndHistoryFragment;
        this.websiteMap = map;
        this.items = list;
        this.requestTime = j;
    }

    @Override
    public void onResult(int i, String str, String str2, String str3, List<WebsiteInfo2> obj) {
        Iterator it;
        CollectionSiteItem collectionSiteItem;
        List list = (List) obj;
        // A null or empty result skips both the icon copy and the delete, but the fragment is
        // still told that loading finished.
        if (!NumberUtil.isNullOrEmpty(list)) {
            try {
                Iterator it2 = list.iterator();
                while (true) {
                    it = it2;
                    if (!it.hasNext()) {
                        break;
                    }
                    WebsiteInfo2 website = (WebsiteInfo2) it.next();
                    if (!(website == null || TextUtils.isEmpty(website.getIcon()))) {
                        collectionSiteItem = (CollectionSiteItem) this.websiteMap.get(website.getUrl());
                        if (collectionSiteItem != null && this.items.contains(collectionSiteItem)) {
                            collectionSiteItem.setIcon(website.getIcon());
                        }
                    }
                    it2 = it;
                }
                // This runs after the loop, so every value in websiteMap is deleted whether or not
                // it received an icon.
                WebsiteHistoryHelper.deleteItems(new ArrayList(this.websiteMap.values()));
            } catch (Exception e) {
                // Any exception is printed and logged as a warning instead of being thrown, so
                // onHistoryDataLoaded below still runs.
                e.printStackTrace();
                AppLogger.instance.w("CollectionAndHistoryFragment", ErrorMessages.appendErrorMessage(e, new StringBuilder().append("queryWebsitesInfo fail")));
            }
        }
        this.fragment.onHistoryDataLoaded(this.requestTime, this.items);
    }
}
