/*
 * Runs a three-step forgot-password flow on top of PrivateSetPwdActivity's keypad screen. Mode 1
 * shows the stored email and launches LoginEmailActivity with request 1003. A successful result
 * whose email matches the stored one moves to mode 2; otherwise an error dialog appears. Modes 2
 * and 3 collect the new password and its confirmation, which KeyboardConfirmAction checks through
 * mode, pwdBuilder and secretInfo. Back steps down one mode, and both outcomes of the email check
 * are reported as stat events.
 */
package com.solvetia.mobile.secret.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.app.StatEventExtras
import androidx.core.app.EventLogForwarder
import com.android.billingclient.api.setThrottledClickListener
import com.applovin.impl.ClickSteps
import com.applovin.impl.MoreClickSteps
import com.applovin.impl.StatEventValues
import com.wellenix.mobile.room.AppDataBase
import com.wellenix.mobile.room.bean.PrivateFolderSecretInfo
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.report.StatEvent
import com.solvetia.mobile.secret.dialog.EmailFailDialog
import keyboard.KeyboardItemClickListener
import app.util.AppLogger as LogUtil
import stat.StatManager
import app.cloud.stats.PrivateFolderStats

class PrivateForgetPwdActivity : PrivateSetPwdActivity() {
    companion object {
        const val DEFAULT_MODE = 0

    }
    val TAG = "PrivateForgetPwdActivity"
    /**
     * Loaded in initData. When it is null, the email label is blank and every email check at 1003
     * fails.
     */
    var secretInfo: PrivateFolderSecretInfo? = null
    /**
     * Holds the new password typed in mode 2, kept as the reference the confirmation must equal.
     */
    val pwdBuilder = StringBuilder()
    val confirmBuilder = StringBuilder()
    override fun getActiveBuilder(): StringBuilder {
        // Keypad input goes to pwdBuilder only in mode 2; modes 1 and 3 both route to
        // confirmBuilder.
        return when (mode) {
            2 -> pwdBuilder
            else -> confirmBuilder
        }
    }

    override fun initEvent() {
        super.initEvent()
        getBinding().tvAction.setThrottledClickListener {
            val context = this
            // The request code 1003 must match the branch in onActivityResult, or the login result
            // is ignored.
            context.startActivityForResult(
                Intent(
                    this,
                    LoginEmailActivity::class.java
                ), 1003
            )
            PrivateFolderStats.instance.reportPageClick("forget_password", "ok", "")
        }
    }

    // mode 1: verify email, 2: enter new password, 3: confirm new password
    override fun resetMode() {
        // The flow always restarts at email verification rather than at a password step.
        mode = 1
    }

    override fun initData() {
        super.initData()
        // This must be loaded before the login result arrives, because the email comparison reads
        // it.
        secretInfo = AppDataBase.database.getPrivateFolderSecretDao().findByUserId()

        getBinding().toolbar.tvTitle.text = getString(R.string.forget_pwd)
        getBinding().tvEmail.text = secretInfo?.email ?: ""
    }

    override fun updateUi() {
        // stepThree and stepLine are hidden in every mode, so at most two step indicators show.
        getBinding().stepThree.visibility = View.GONE
        getBinding().stepLine.visibility = View.GONE
        when (mode) {
            1 -> {
                getBinding().tvEmailTitle.text = getString(R.string.input_email)
                getBinding().layoutEmail.visibility = View.VISIBLE
                getBinding().layoutPwd.visibility = View.GONE

                getBinding().tvPwdTitle.visibility = View.INVISIBLE
                getBinding().pwdInputView.visibility = View.GONE
                getBinding().tvAction.text = getString(R.string.retrieve_text)
            }
            2 -> {
                // Mode 2 selects only stepOne, while mode 3 selects stepOne and stepTwo.
                getBinding().stepOne.isSelected = true
                getBinding().stepTwo.isSelected = false
                getBinding().stepThree.isSelected = false

                getBinding().tvPwdTitle.visibility = View.VISIBLE
                getBinding().tvPwdTitle.text = getString(R.string.enter_pwd)
                getBinding().pwdInputView.visibility = View.VISIBLE
                getBinding().layoutEmail.visibility = View.GONE
                getBinding().layoutPwd.visibility = View.VISIBLE
            }
            3 -> {
                getBinding().stepOne.isSelected = true
                getBinding().stepTwo.isSelected = true
                getBinding().stepThree.isSelected = false

                getBinding().tvPwdTitle.visibility = View.VISIBLE
                getBinding().tvPwdTitle.text = getString(R.string.confirm_pwd)
                getBinding().pwdInputView.visibility = View.VISIBLE
                getBinding().layoutEmail.visibility = View.GONE
                getBinding().layoutPwd.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // Each press undoes one step and refreshes the password view after updateUi. From mode 3
        // both builders clear; from mode 2 only pwdBuilder clears; mode 1 closes the screen. Any
        // other mode value ignores the press.
        when (mode) {
            3 -> {
                mode = 2
                pwdBuilder.clear()
                confirmBuilder.clear()

                updateUi()
                refreshPwdView()
            }
            2 -> {
                mode = 1
                pwdBuilder.clear()

                updateUi()
                refreshPwdView()
            }
            1 -> {
                finish()
            }
        }
    }

    override fun setKeyboardItemClickListener() {
        getKeyboardView().setOnItemClickListener(KeyboardItemClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request 1003 is acted on. Anything else leaves the mode unchanged, so
        // the user stays at email verification.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                1003 -> {
                    var loginedEmail = data?.getStringExtra("email")
                    // This fails when the returned email is null or empty, or when it differs from
                    // secretInfo.email. For example, "a@b" against a null secretInfo fails,
                    // because a non-empty string never equals null.
                    if (TextUtils.isEmpty(loginedEmail)
                        || !TextUtils.equals(loginedEmail, secretInfo?.email)) {
                        LogUtil.log(TAG, "登录成功的邮箱和私密文件夹的邮箱不一致, loginedEmail: $loginedEmail, " +
                                "mPrivateFolderSecretInfo.email: ${secretInfo?.email}")
                        // On failure it shows the dialog, logs a fail result, and forwards the
                        // event to StatManager.listener if one is set. It then returns without
                        // changing mode.
                        EmailFailDialog(this, MoreClickSteps(this), ClickSteps(this)).show()
                        val event = StatEvent.build("private")
                            .addString("attribute1", "private_close_forget_password_result")
                        event.add("type", "forget")
                        StatEventValues.addValue(event, "result", "fail", event, "statEvent").event(event.mEventId, event.extraData)
                        val listener = StatManager.listener
                        if (listener != null) {
                            val eventId = event.mEventId
                            // attribute1 is read back from the event and sent as an empty string
                            // when it is absent.
                            val attribute1 = StatEventExtras.get(eventId, "statEvent.mEventId", event, "attribute1") as String?
                            EventLogForwarder.forward(listener, eventId, attribute1 ?: "", event.extraData)
                        }
                        return
                    }
                    // A matching email unlocks new-password entry.
                    mode = 2
                    updateUi()
                    val event = StatEvent.build("private")
                        .addString("attribute1", "private_close_forget_password_result")
                    event.add("type", "forget")
                    // This is the same event as the failure path, but with result set to success.
                    StatEventValues.addValue(event, "result", "success", event, "statEvent").event(event.mEventId, event.extraData)
                    val listener = StatManager.listener
                    if (listener != null) {
                        val eventId = event.mEventId
                        val attribute1 = StatEventExtras.get(eventId, "statEvent.mEventId", event, "attribute1") as String?
                        EventLogForwarder.forward(listener, eventId, attribute1 ?: "", event.extraData)
                    }
                }
            }
        }
    }
}
