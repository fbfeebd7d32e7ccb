/*
 * Hands out the fragment's activity ViewModelStore at each call, so ViewModels stored there follow
 * the activity's lifetime.
 */
package com.solvetia.mobile.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val fragment: Fragment): () -> ViewModelStore {

    override fun invoke() = fragment.requireActivity().viewModelStore

}
