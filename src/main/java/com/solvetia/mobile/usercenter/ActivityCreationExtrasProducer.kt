/*
 * Yields ViewModel creation extras, preferring the supplied producer over the fragment's activity.
 */
package com.solvetia.mobile.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment): () -> CreationExtras {

    /**
     * requireActivity throws IllegalStateException while the fragment is detached.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras

}
