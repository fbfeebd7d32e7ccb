/*
 * Each touch event emitted by the view model's touch flow is hit-tested against the four login
 * input fields through the fragment's isPointInView. The binding is read again for every event, so
 * it must stay live while collection runs.
 */
package com.solvetia.mobile.login

import app.focus.TouchEvent
import com.android.billingclient.api.MiscHelpers
import com.solvetia.mobile.databinding.FragmentLoginBinding
import kotlinx.coroutines.flow.FlowCollector

/** Hides the keyboard and clears focus when a touch lands outside all input fields. */
class TouchFocusCollector(private val f: LoginFragment) : FlowCollector<TouchEvent> {

    override suspend fun emit(value: TouchEvent) {
        val b: FragmentLoginBinding = f.loginBinding
        val inPhone = f.isPointInView(b.userName, value.touchX, value.touchY)
        val inPwd = f.isPointInView(b.passwordField, value.touchX, value.touchY)
        val inOtp = f.isPointInView(b.inputField, value.touchX, value.touchY)
        val inCode = f.isPointInView(b.codeInput, value.touchX, value.touchY)

        // A touch inside any one field changes nothing here, so focus can move normally between
        // fields.
        if (!inPhone && !inPwd && !inOtp && !inCode) {
            MiscHelpers.hideSoftKeyboard(f.context, b.userName)
            b.userName.clearFocus()
            b.passwordField.clearFocus()
            b.inputField.clearFocus()
            b.codeInput.clearFocus()
        }
    }
}
