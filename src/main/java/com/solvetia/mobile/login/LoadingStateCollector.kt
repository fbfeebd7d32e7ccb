package com.solvetia.mobile.login

import com.solvetia.mobile.R
import app.focus.UiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drives the code-verification loading view: Idle starts the blue animation, and Error stops it
 * and shows the error.
 */
class LoadingStateCollector(private val fragment: LoginFragment) : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        if (value is UiState.Idle) {

            fragment.binding.loadingView.apply {
                visible()
                setBlueLoading(true)
                playAnimation()
            }

        } else if (value is UiState.Error) {
            // 停止加载效果
            fragment.binding.loadingView.gone()
            fragment.binding.loadingView.stopAnimation()

            // The entered code is cleared on every error, even when no message is shown.
            fragment.binding.codeInput.setText("")
            if (value.message != null && value.message!!.isNotEmpty()) {
                var message = value.message
                // Only the exact server text "Invalid" is replaced by the localized code-error
                // hint.
                if (value.message == "Invalid") {
                    val errVal = fragment.getString(R.string.account_verification_code_error_hint)
                    message = errVal
                }
                if (fragment.binding.userName.text.isEmpty()) return
                fragment.binding.actionText.text = message
                fragment.binding.actionText.visible()
            } else if (value.resId != 0) {
                fragment.binding.actionText.text = fragment.getString(value.resId)
                fragment.binding.actionText.visible()

            }
        }
    }
}
