/*
 * Shows the fragment's loading dialog with the login loading hint when the sign-up event flow
 * emits Idle. On Error it dismisses the dialog and shows the error in the action text view.
 * Collection runs only while the view is at least STARTED.
 */
package com.solvetia.mobile.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.focus.PageState
import com.solvetia.mobile.R
import kotlinx.coroutines.flow.FlowCollector
import website.dialog.LoadingDialog

class LoadingDialogObserver(private val fragment: LoginFragment) {

    suspend fun observe() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.signUpEventFlow.collect(object : FlowCollector<PageState> {
                override suspend fun emit(value: PageState) {
                    if (value is PageState.Idle) {
                        // The dialog is created lazily and kept on the fragment, so other
                        // collectors reuse the same instance.
                        if (fragment.loadingDialog == null) {
                            fragment.loadingDialog = LoadingDialog(fragment.context)
                        }
                        val dialog = fragment.loadingDialog
                        // The isShowing check stops a repeated Idle from showing the dialog again.
                        if (dialog != null && !dialog.isShowing) {
                            dialog.showLoading(
                                fragment.getString(R.string.account_login_loading_hint)
                            )
                        }
                    } else if (value is PageState.Error) {
                        val dialog = fragment.loadingDialog
                        if (dialog != null && dialog.isShowing) {
                            dialog.dismiss()
                        }
                        // A non-empty msg wins over resId, and resId 0 means there is none. With
                        // neither, the action text stays as it was.
                        if (!value.msg.isNullOrEmpty()) {
                            fragment.loginBinding.actionText.text = value.msg
                            fragment.loginBinding.actionText.visibility = android.view.View.VISIBLE
                        } else if (value.resId != 0) {
                            fragment.loginBinding.actionText.text = fragment.getString(value.resId)
                            fragment.loginBinding.actionText.visibility = android.view.View.VISIBLE
                        }
                    }
                }
            })
        }
    }
}
