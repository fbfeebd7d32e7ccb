/*
 * Centered dialog that prompts the user to set a password, with exit and set-password buttons.
 * PrivateFolderStats records a page report and a forget-password report when the dialog is shown
 * and on each click. Both click handlers dismiss the dialog first. Exit then calls the caller's
 * listener, and set-password launches the password-setting screen.
 */
package com.solvetia.mobile.secret.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.android.billingclient.api.DataAndContextHelpers
import com.solvetia.mobile.databinding.DialogGuideSetPwdBinding
import com.solvetia.mobile.secret.activity.PrivateSetPwdActivity
import app.dialog2.CenterBaseDialog
import app.cloud.stats.PrivateFolderStats

class GuideSetPwdDialog(
    private val activity: Activity,
    private val exitListener: View.OnClickListener,
) : CenterBaseDialog(activity) {

    override fun createBinding(): ViewBinding {
        return DialogGuideSetPwdBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.run {
            with(this as DialogGuideSetPwdBinding) {
                DataAndContextHelpers.setThrottledClickListener(exitTv, 0L, {
                    dismiss()
                    exitListener.onClick(it)
                    PrivateFolderStats.instance.run {
                        reportPageClick("protect_private_files", "exit", "")
                        reportForgetPasswordClick("set", "exit")
                    }
                }, 1)
                DataAndContextHelpers.setThrottledClickListener(setPwdTv, 0L, {
                    dismiss()
                    activity.run {
                        // The result comes back to this activity's onActivityResult under request
                        // code 1001, which the hosting activity has to match.
                        startActivityForResult(
                            Intent(this, PrivateSetPwdActivity::class.java),
                            1001,
                        )
                    }
                    PrivateFolderStats.instance.run {
                        reportPageClick("protect_private_files", "set_password", "")
                        reportForgetPasswordClick("set", "set_password")
                    }
                }, 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dimBackground()
    }

    override fun show() {
        super.show()
        PrivateFolderStats.instance.run {
            // The show reports use "protect_private_files" and "set", the same keys as the click
            // reports above.
            reportPageShow("protect_private_files")
            reportForgetPasswordShow("set")
        }
    }
}
