package com.solvetia.mobile.secret.activity

import com.wellenix.mobile.room.AppDataBase
import com.wellenix.mobile.room.bean.PrivateFolderSecretInfo
import sniff.dialogs.ItemClickDispatcher

/**
 * Changes the private folder's password: step one checks the current password, then the new one
 * is entered and confirmed as PrivateSetPwdActivity does, and kept with the email already bound.
 */
class PrivateChangePwdActivity : PrivateSetPwdActivity() {
    // mode 1: enter the current password, 2: enter the new one, 3: confirm it
    var secretInfo: PrivateFolderSecretInfo? = null
    private val oldPwdBuilder = StringBuilder()

    fun getInputBuffer(): StringBuilder = getActiveBuilder()

    override fun getActiveBuilder(): StringBuilder = if (mode == 1) oldPwdBuilder else super.getActiveBuilder()

    override fun resetMode() {
        mode = 1
    }

    override fun initData() {
        super.initData()
        secretInfo = AppDataBase.database.getPrivateFolderSecretDao().findByUserId()
    }

    override fun setKeyboardItemClickListener() {
        getKeyboardAdapter().setOnItemClickListener(ItemClickDispatcher(this))
    }

    /** Runs when four digits are in: the current password is checked, then the new one is set. */
    fun onCodeEntered(builder: StringBuilder) {
        when (mode) {
            1 -> if (secretInfo != null && secretInfo?.pwd == builder.toString()) {
                mode = 2
                updateUi()
            } else {
                builder.clear()
                showPwdError()
            }
            2 -> {
                mode = 3
                updateUi()
            }
            3 -> if (newPwdBuilder.toString() == builder.toString()) {
                savePassword(secretInfo?.email ?: "")
            } else {
                builder.clear()
                showPwdError()
            }
        }
    }

    override fun onBackPressed() {
        if (mode == 2) {
            mode = 1
            oldPwdBuilder.clear()
            newPwdBuilder.clear()
            updateUi()
            refreshPwdView()
        } else {
            super.onBackPressed()
        }
    }
}
