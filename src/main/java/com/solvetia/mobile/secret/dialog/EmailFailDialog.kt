/*
 * Centered dialog with cancel and reverify buttons, each of which runs the listener the caller
 * passed in and then closes the dialog. initViews casts the binding made in createBinding back to
 * DialogEmialFailBinding to reach the buttons, so both methods must use the same binding class.
 */
package com.solvetia.mobile.secret.dialog

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBinding
import com.android.billingclient.api.DataAndContextHelpers
import com.solvetia.mobile.databinding.DialogEmialFailBinding
import app.dialog2.CenterBaseDialog

class EmailFailDialog(
    context: Context,
    private val cancelListener: View.OnClickListener,
    private val reverifyListener: View.OnClickListener,
) : CenterBaseDialog(context) {
    override fun createBinding(): ViewBinding {
        return DialogEmialFailBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.run {
            with(this as DialogEmialFailBinding) {
                DataAndContextHelpers.setThrottledClickListener(cancelTv, 0L, {
                    // The listener runs before dismiss, so it sees the dialog still showing.
                    cancelListener.onClick(it)
                    dismiss()
                }, 1)
                DataAndContextHelpers.setThrottledClickListener(reverifyTv, 0L, {
                    reverifyListener.onClick(it)
                    dismiss()
                }, 1)
            }
        }
    }
}
