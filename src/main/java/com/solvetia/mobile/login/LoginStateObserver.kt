package com.solvetia.mobile.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.cloud.stats.StatReporter
import app.focus.ScreenState
import com.android.billingclient.api.zzaw
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.report.StatEvent
import kotlinx.coroutines.flow.FlowCollector
import analytics.Analytics

class LoginStateObserver(private val fragment: LoginFragment) {

    suspend fun observe() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.screenState.collect(object : FlowCollector<ScreenState> {
                override suspend fun emit(value: ScreenState) {
                    if (value is ScreenState.Idle) {
                        fragment.binding.apply {
                            // Input stays disabled while the progress view runs; only the Error
                            // branch re-enables it.
                            errorText.isEnabled = false
                            buttonContainer.isEnabled = false
                            progressView.visibility = android.view.View.VISIBLE
                            progressView.setBlueLoading(true)
                            progressView.startLoading()
                        }
                    } else if (value is ScreenState.Error) {
                        // The progress view is hidden and stopped before the form becomes usable
                        // again.
                        fragment.binding.progressView.visibility = android.view.View.GONE
                        fragment.binding.progressView.stopLoading()
                        fragment.binding.errorText.isEnabled = true
                        fragment.binding.buttonContainer.isEnabled = true
                        // This matches the exact message text. Any other wording, including a
                        // difference in case, falls to the else branch.
                        when (value.message) {
                            // Existing account: switch the form to password entry
                            "user already exists" -> {
                                fragment.binding.apply {
                                    countdownText.visibility = android.view.View.VISIBLE
                                    // Earlier input is cleared before the field is shown for
                                    // password entry.
                                    passwordField.setText("")
                                    passwordField.hint =
                                        fragment.getString(R.string.login_password_hint2)
                                    passwordField.visibility = android.view.View.VISIBLE
                                    eyeIcon.visibility = android.view.View.VISIBLE
                                    forgotText.visibility = android.view.View.VISIBLE
                                    phoneField.clearFocus()
                                    zzaw.P(passwordField, fragment.context)
                                    errorText.visibility = android.view.View.GONE
                                    buttonContainer.visibility = android.view.View.GONE
                                    titleText.visibility = android.view.View.GONE
                                    actionText.visibility = android.view.View.GONE
                                }
                                // The same event goes to Analytics and, when a listener is set, to
                                // StatReporter. With no listener, only Analytics receives it.
                                val event = StatEvent.build("android_user_login")
                                    .addString("attribute1", "user_login_email_code_page_show")
                                Analytics.getInstance().event(event.mEventId, event.getExtraData())
                                val listener = StatReporter.listener
                                listener?.let {
                                    // The second argument is the attribute1 value, or an empty
                                    // string if it is absent.
                                    it.onEvent(
                                        event.mEventId,
                                        (event.getExtraData()["attribute1"] ?: ""),
                                        event.getExtraData()
                                    )
                                }
                            }

                            else -> {
                                // A non-empty message takes precedence over resId, and resId 0
                                // means none. With neither, actionText keeps its previous text and
                                // visibility.
                                if (!value.message.isNullOrEmpty()) {
                                    fragment.binding.actionText.text = value.message
                                    fragment.binding.actionText.visibility =
                                        android.view.View.VISIBLE
                                } else if (value.resId != 0) {
                                    fragment.binding.actionText.text =
                                        fragment.getString(value.resId)
                                    fragment.binding.actionText.visibility =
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
