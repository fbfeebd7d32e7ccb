/*
 * Provides the default ViewModel factory of the fragment's hosting activity, looked up at each
 * call; the fragment must be attached.
 */
package com.solvetia.mobile.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(private val fragment: Fragment): () -> ViewModelProvider.Factory {

    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory

}
