/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call triggers the Lazy's
 * initializer.
 */
package com.solvetia.mobile.usercenter

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreFromDelegate(private val ownerDelegate: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {

    override fun invoke() = ownerDelegate.value.viewModelStore

}
