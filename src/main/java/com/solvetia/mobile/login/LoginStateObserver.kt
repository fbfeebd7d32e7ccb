/*
 * Reacts to the register event flow while the view is STARTED. Idle locks the login button and
 * layout and plays the blue loading animation, and Error undoes that. An error whose message is
 * exactly "user already exists" switches the form to password entry. It also reports a page-show
 * event to Analytics and to the optional stat listener. Any other error shows its text in the
 * action text view.
 */
package com.solvetia.mobile.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.cloud.stats.StatReporter
import app.focus.ScreenState
import com.android.billingclient.api.MiscHelpers
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.report.StatEvent
import kotlinx.coroutines.flow.FlowCollector
import analytics.Analytics

class LoginStateObserver(private val fragment: LoginFragment) {

    suspend fun observe() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.registerEventFlow.collect(object : FlowCollector<ScreenState> {
                override suspend fun emit(value: ScreenState) {
                    if (value is ScreenState.Idle) {
                        fragment.loginBinding.apply {
                            // Both the button and its layout are disabled, so the request cannot
                            // be started again while loading is shown.
                            loginBtn.isEnabled = false
                            loginLayout.isEnabled = false
                            vLoading.visibility = android.view.View.VISIBLE
                            vLoading.setBlueLoading(true)
                            vLoading.playAnimation()
                        }
                    } else if (value is ScreenState.Error) {
                        // Every error restores the controls first, so the branches below only
                        // change what the form shows.
                        fragment.loginBinding.vLoading.visibility = android.view.View.GONE
                        fragment.loginBinding.vLoading.stopAnimation()
                        fragment.loginBinding.loginBtn.isEnabled = true
                        fragment.loginBinding.loginLayout.isEnabled = true
                        // The match is on the exact message string, so any other wording falls
                        // through to the generic branch.
                        when (value.msg) {
                            // Existing account: switch the form to password entry
                            "user already exists" -> {
                                fragment.loginBinding.apply {
                                    loginPasswordBtn.visibility = android.view.View.VISIBLE
                                    // The password field is cleared and given the second hint.
                                    // Focus then leaves userName, and the soft keyboard opens on
                                    // the password field.
                                    passwordField.setText("")
                                    passwordField.hint =
                                        fragment.getString(R.string.login_password_hint2)
                                    passwordField.visibility = android.view.View.VISIBLE
                                    eyeIcon.visibility = android.view.View.VISIBLE
                                    forgotPassword.visibility = android.view.View.VISIBLE
                                    userName.clearFocus()
                                    MiscHelpers.showSoftKeyboard(passwordField, fragment.context)
                                    // The login button, its layout, the auto-register tip and the
                                    // action text are hidden, so only the password entry path
                                    // stays visible.
                                    loginBtn.visibility = android.view.View.GONE
                                    loginLayout.visibility = android.view.View.GONE
                                    autoRegisterTip.visibility = android.view.View.GONE
                                    actionText.visibility = android.view.View.GONE
                                }
                                // The same event id and extra data go to Analytics and, when it is
                                // set, to StatReporter.listener. The listener also receives the
                                // value of attribute1, or an empty string if that key is missing.
                                val event = StatEvent.build("android_user_login")
                                    .addString("attribute1", "user_login_email_code_page_show")
                                Analytics.getInstance().event(event.mEventId, event.getExtraData())
                                val listener = StatReporter.listener
                                listener?.let {
                                    it.onEvent(
                                        event.mEventId,
                                        (event.getExtraData()["attribute1"] ?: ""),
                                        event.getExtraData()
                                    )
                                }
                            }

                            else -> {
                                // A non-empty msg comes first, then resId when it is not zero.
                                // With neither, the action text is left untouched.
                                if (!value.msg.isNullOrEmpty()) {
                                    fragment.loginBinding.actionText.text = value.msg
                                    fragment.loginBinding.actionText.visibility =
                                        android.view.View.VISIBLE
                                } else if (value.resId != 0) {
                                    fragment.loginBinding.actionText.text =
                                        fragment.getString(value.resId)
                                    fragment.loginBinding.actionText.visibility =
                                        android.view.View.VISIBLE
                                }
                            }
                        }
                    }
                }
            })
        }
    }
}
