/*
 * Handles the keypad confirm key for the forgot-password screen. In mode 2 it moves to the
 * confirmation step. In mode 3 it compares the entry with pwdBuilder, then either saves and closes
 * or shows an error.
 */
package com.solvetia.mobile.secret.activity

import android.app.Activity
import android.text.TextUtils
import com.wellenix.mobile.room.AppDataBase

class KeyboardConfirmAction(
    private val activity: PrivateForgetPwdActivity,
    private val stringBuilder: StringBuilder
) : () -> Unit {
    override fun invoke() {
        // mode 2: new password entered, mode 3: confirmation entered
        when (activity.mode) {
            2 -> {
                activity.mode = 3
                activity.updateUi()
            }
            3 -> {
                if (TextUtils.equals(activity.pwdBuilder, stringBuilder)) {

                    // If secretInfo is null the database write is skipped, but the activity still
                    // finishes with RESULT_OK.
                    activity.secretInfo?.copy(
                        pwd = stringBuilder.toString()
                    )?.let {
                        AppDataBase.database.getPrivateFolderSecretDao().update(it)
                    }
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    activity.showPwdError()
                    // Only the builder passed in is cleared, so pwdBuilder keeps the first
                    // password.
                    stringBuilder.clear()
                }
            }

        }

    }

}
