/*
 * Exposes a LiveData that carries WebsiteFollowEvent results to observers of this ViewModel.
 */
package com.solvetia.mobile.search.website.connection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.WebsiteFollowEvent

class CollectWebsiteViewModel : ViewModel() {

	val collectResult = MutableLiveData<WebsiteFollowEvent>()

}
