/*
 * Base ViewModel whose subclasses receive lists of CollectionSiteItem through postList.
 */
package com.solvetia.mobile.search.website.connection;

import app.bookmark.CollectionSiteItem;

import androidx.lifecycle.ViewModel;

import java.util.List;

public abstract class WebsiteViewModel extends ViewModel {
    public abstract void postList(List<CollectionSiteItem> data);

}
