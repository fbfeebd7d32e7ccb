/*
 * Adapts an untyped producer into one for ViewModelStoreOwner; a result of any other type throws
 * ClassCastException.
 */
package com.solvetia.mobile.transport

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: Function0<*>,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
