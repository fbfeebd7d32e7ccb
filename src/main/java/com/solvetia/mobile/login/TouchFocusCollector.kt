package com.solvetia.mobile.login

import app.focus.TouchEvent
import com.android.billingclient.api.zzaw
import com.solvetia.mobile.databinding.FragmentLoginBinding
import kotlinx.coroutines.flow.FlowCollector

/** Hides the keyboard and clears focus when a touch lands outside all input fields. */
class TouchFocusCollector(private val f: LoginFragment) : FlowCollector<TouchEvent> {

    override suspend fun emit(value: TouchEvent) {
        val b: FragmentLoginBinding = f.loginBinding
        val inPhone = f.isPointInView(b.edtAccount, value.touchX, value.touchY)
        val inPwd = f.isPointInView(b.etPassword, value.touchX, value.touchY)
        val inOtp = f.isPointInView(b.confirmPassword, value.touchX, value.touchY)
        val inCode = f.isPointInView(b.etCode, value.touchX, value.touchY)

        // A touch inside any of the four fields leaves focus alone. Only a touch that misses all
        // of them clears every field, because the code never checks which one holds focus.
        if (!inPhone && !inPwd && !inOtp && !inCode) {
            zzaw.u(f.context, b.edtAccount)
            b.edtAccount.clearFocus()
            b.etPassword.clearFocus()
            b.confirmPassword.clearFocus()
            b.etCode.clearFocus()
        }
    }
}
