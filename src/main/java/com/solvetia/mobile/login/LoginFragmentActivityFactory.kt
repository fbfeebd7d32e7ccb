/*
 * Resolves the factory lazily, on each invocation rather than at construction, and requireActivity
 * throws if the fragment is not attached to an activity.
 */
package com.solvetia.mobile.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * activityViewModels 的 Factory lambda：直接返回宿主 Activity 的 defaultViewModelProviderFactory。
 */
internal class LoginFragmentActivityFactory(
    private val thisActivityViewModels: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
}
