package com.solvetia.mobile.secret.activity

import com.wellenix.mobile.room.AppDataBase

/** Checks the four digits typed against the folder's password. */
class PrivateEnterPwdKeyboardListener(
    private val activity: PrivateEnterPwdActivity,
    private val stringBuilder: StringBuilder
) : () -> Unit {
    override fun invoke() {
        val secret = AppDataBase.database.getPrivateFolderSecretDao().findByUserId()
        if (secret != null && secret.pwd == stringBuilder.toString()) {
            activity.onPasswordRight()
        } else {
            stringBuilder.clear()
            activity.showPwdError()
        }
    }
}
