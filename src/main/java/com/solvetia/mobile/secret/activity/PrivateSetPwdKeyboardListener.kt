package com.solvetia.mobile.secret.activity

/**
 * Runs when the fourth digit of a step is in: the first entry moves on to the confirmation; a
 * confirmation that matches moves on to binding the email, one that differs is cleared and shown
 * as an error.
 */
class PrivateSetPwdKeyboardListener(
    private val activity: PrivateSetPwdActivity,
    private val stringBuilder: StringBuilder
) : () -> Unit {
    override fun invoke() {
        when (activity.mode) {
            2 -> {
                activity.mode = 3
                activity.updateUi()
            }
            3 -> {
                if (activity.newPwdBuilder.toString() == stringBuilder.toString()) {
                    activity.mode = 4
                    activity.updateUi()
                } else {
                    stringBuilder.clear()
                    activity.showPwdError()
                }
            }
        }
    }
}
