package com.solvetia.mobile.secret.activity

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The private folder's password keyboards: a key appends a digit (or "backspace" removes one) and
 * the fourth digit runs the screen's password action. The first commit merged this into
 * app.playcomplete.PopupItemClickListener; it waits here with the enter/set password screens.
 */
class PasswordKeyboardItemClickListener : BaseQuickAdapter.OnItemClickListener {
    /** 0 PrivateEnterPwdActivity, 1 PrivateSetPwdActivity. */
    private val kind: Int
    private val target: Any

    constructor(activity: PrivateEnterPwdActivity) {
        kind = 0
        target = activity
    }

    constructor(activity: PrivateSetPwdActivity) {
        kind = 1
        target = activity
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (kind) {
            0->{
                val activity = target as PrivateEnterPwdActivity
                if (activity.isKeyboardEnabled()) {
                    val value: String? = activity.getKeyboardAdapter().getItem(position) as String?
                    if (value != null) {
                        val jell = activity.passwordBuilder
                        // backspace removes the last character and is ignored on an empty buffer.
                        // Any other key is appended.
                        if (TextUtils.equals(value, "backspace")) {
                            if (jell.length > 0) {
                                jell.deleteCharAt(jell.length - 1)
                            }
                        } else {
                            jell.append(value)
                            // The action fires only when the fourth character lands. This branch
                            // never clears the buffer, so a fifth key gives length 5 and triggers
                            // nothing.
                            if (jell.length == 4) {
                                activity.runPasswordAction(PrivateEnterPwdKeyboardListener(activity, jell))
                            }
                        }
                        // The view is refreshed after every non-null key, even a backspace on an
                        // empty buffer.
                        activity.updatePasswordView()
                    }
                }
            }
            else->{
                // Any kind other than 0 is the set-password keyboard. Only the
                // PrivateSetPwdActivity constructor yields it.
                val activity = target as PrivateSetPwdActivity
                if (activity.isKeyboardEnabled()) {
                    val value: String? = activity.getKeyboardAdapter().getItem(position) as String?
                    if (value != null) {
                        val jell = activity.getPasswordBuilder()
                        if (TextUtils.equals(value, "backspace")) {
                            if (jell.length > 0) {
                                jell.deleteCharAt(jell.length - 1)
                            }
                        } else {
                            jell.append(value)
                            if (jell.length == 4) {
                                activity.runPasswordAction(PrivateSetPwdKeyboardListener(activity, jell))
                            }
                        }
                        activity.updatePasswordView()
                    }
                }
            }

        }
    }
}
