/*
 * Supplies the hosting activity's default ViewModel factory, read again on every call;
 * requireActivity throws if the fragment is not attached at that moment.
 */
package com.solvetia.mobile.transport

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
