/*
 * Holds the one-shot event that carries each site added from the history or collect pages.
 */
package com.solvetia.mobile.homepage.website;

import androidx.lifecycle.ViewModel;

import com.solvetia.mobile.helper.SingleLiveEvent;

public class AddWebSiteViewModel extends ViewModel {
    public SingleLiveEvent<SearchFrequentInfo> siteAddedEvent = new SingleLiveEvent<>();
}
