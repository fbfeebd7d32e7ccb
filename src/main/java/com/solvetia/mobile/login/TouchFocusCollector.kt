package com.solvetia.mobile.login

import app.focus.TouchPoint
import com.android.billingclient.api.zzaw
import com.solvetia.mobile.databinding.FragmentLoginBinding
import kotlinx.coroutines.flow.FlowCollector

/** Hides the keyboard and clears focus when a touch lands outside all input fields. */
class TouchFocusCollector(private val f: LoginFragment) : FlowCollector<TouchPoint> {

    override suspend fun emit(value: TouchPoint) {
        val b: FragmentLoginBinding = f.binding
        val inPhone = f.isPointInView(b.phoneField, value.x, value.y)
        val inPwd = f.isPointInView(b.passwordField, value.x, value.y)
        val inOtp = f.isPointInView(b.inputField, value.x, value.y)
        val inCode = f.isPointInView(b.codeInput, value.x, value.y)

        // A touch inside any of the four fields leaves focus alone. Only a touch that misses all
        // of them clears every field, because the code never checks which one holds focus.
        if (!inPhone && !inPwd && !inOtp && !inCode) {
            zzaw.u(f.context, b.phoneField)
            b.phoneField.clearFocus()
            b.passwordField.clearFocus()
            b.inputField.clearFocus()
            b.codeInput.clearFocus()
        }
    }
}
