/*
 * Holds two LiveData counts, for collections and for history, which have no value until something
 * sets them.
 */
package com.solvetia.mobile.search.website;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CollectionAndHistoryViewModel extends ViewModel {
    public MutableLiveData<Integer> collectionCount = new MutableLiveData<>();
    public MutableLiveData<Integer> historyCount = new MutableLiveData<>();

    public CollectionAndHistoryViewModel() {
        new MutableLiveData<>();
    }
}
