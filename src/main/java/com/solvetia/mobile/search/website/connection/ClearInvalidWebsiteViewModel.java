/*
 * Holds the shared state of the invalid-link dialog: a one-shot result event, the invalid list and
 * a selected list. postList uses postValue, so it may be called from a background thread, and
 * observers get the value on the main thread.
 */
package com.solvetia.mobile.search.website.connection;

import app.bookmark.CollectionSiteItem;

import androidx.lifecycle.MutableLiveData;

import com.solvetia.mobile.helper.SingleLiveEvent;

import java.util.List;

public class ClearInvalidWebsiteViewModel extends WebsiteViewModel {
    public SingleLiveEvent<List<CollectionSiteItem>> resultEvent = new SingleLiveEvent<>();
    public MutableLiveData<List<CollectionSiteItem>> invalidList = new MutableLiveData<>();
    public MutableLiveData<List<CollectionSiteItem>> selectedList = new MutableLiveData<>();

    public ClearInvalidWebsiteViewModel() {

    }

    @Override
    public void postList(List<CollectionSiteItem> items) {
        // Rapid successive posts may reach observers as only the last list.
        invalidList.postValue(items);
    }
}
