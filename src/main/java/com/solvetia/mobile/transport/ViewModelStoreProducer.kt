/*
 * Returns the lazily resolved owner's store. The first call initializes the owner, and later calls
 * reuse it.
 */
package com.solvetia.mobile.transport

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
