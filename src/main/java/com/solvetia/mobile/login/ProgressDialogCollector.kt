/*
 * Shows the fragment's shared loading dialog with an empty message whenever Loading is emitted,
 * creating and storing it on the fragment on first use. Other states are ignored.
 */
package com.solvetia.mobile.login

import app.focus.EmptyState
import kotlinx.coroutines.flow.FlowCollector
import website.dialog.LoadingDialog

class ProgressDialogCollector(
    private val fragment: LoginFragment
) : FlowCollector<EmptyState> {

    override suspend fun emit(value: EmptyState) {
        if (value is EmptyState.Loading) {
            if (fragment.loadingDialog == null) {
                fragment.loadingDialog = LoadingDialog(fragment.context)
            }
            val dialog = fragment.loadingDialog
            if (dialog != null && !dialog.isShowing) {
                dialog.showLoading("")
            }
        }
    }
}
