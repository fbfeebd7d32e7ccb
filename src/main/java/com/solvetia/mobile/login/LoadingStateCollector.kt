/*
 * Reacts to each UiState by driving the verify loading view: Idle shows and animates it, Error
 * hides it, clears the code input and may put a message in actionText, and any other state changes
 * nothing.
 */
package com.solvetia.mobile.login

import com.solvetia.mobile.R
import app.focus.UiState
import kotlinx.coroutines.flow.FlowCollector

class LoadingStateCollector(private val fragment: LoginFragment) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        if (value is UiState.Idle) {

            fragment.loginBinding.loadingVerifyView.apply {
                visible()
                setBlueLoading(true)
                playAnimation()
            }

        } else if (value is UiState.Error) {
            // 停止加载效果
            fragment.loginBinding.loadingVerifyView.gone()
            fragment.loginBinding.loadingVerifyView.stopAnimation()

            fragment.loginBinding.codeInput.setText("")
            // A non-empty msg takes precedence over resId, and the raw msg "Invalid" is swapped
            // for the localized code-error hint; a resId of 0 means there is no message, so
            // actionText stays as it was.
            if (value.msg != null && value.msg!!.isNotEmpty()) {
                var message = value.msg
                if (value.msg == "Invalid") {
                    val errVal = fragment.getString(R.string.account_verification_code_error_hint)
                    message = errVal
                }
                // With an empty user name field the message is dropped, though the code input has
                // already been cleared above.
                if (fragment.loginBinding.userName.text.isEmpty()) return
                fragment.loginBinding.actionText.text = message
                fragment.loginBinding.actionText.visible()
            } else if (value.resId != 0) {
                fragment.loginBinding.actionText.text = fragment.getString(value.resId)
                fragment.loginBinding.actionText.visible()

            }
        }
    }
}
