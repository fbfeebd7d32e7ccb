/*
 * Forwards to the wrapped owner producer, calling it again on every invocation without caching.
 */
package com.solvetia.mobile.usercenter

import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner {

    override fun invoke() = ownerProducer.invoke()

}
