/*
 * A settings screen with a single item; tapping it shows a long toast and then starts a log
 * upload, passing an UploadResultCallback as the result task. The listener answers false to every
 * click, checked-state and long-press query and ignores switch changes.
 */
package com.solvetia.mobile.debug

import com.wellenix.browser.widget.XSettingView
import com.solvetia.mobile.R

import dagger.hilt.android.AndroidEntryPoint

import app.resource2.getString as getString2
import app.dialog3.UploadResultCallback
import app.dialog3.uploadLogs
import app.ui2.ToastHelper
import app.task4.MainThreadTaskRunner

@AndroidEntryPoint
class SettingFeedbackActivity : Hilt_SettingFeedbackActivity() {

    override fun initView() {
        binding().titleBar.centerText.text = getString(R.string.setting)
        binding().settingView.apply {
            setOnSettingListener(settingListener)

            // This id must match the branch in onItemClick, or tapping the item does nothing.
            addItem(
                XSettingView.SettingItem.ofTitleDescMore(
                    "setting:uploadLog",
                    getString(R.string.upload_log_setting),
                    null,
                    null,
                    false
                )
            )
        }
    }

    private val settingListener = object : XSettingView.LongClickSettingListener {
        override fun canClick(item: XSettingView.SettingItem?): Boolean {
            return false
        }

        override fun onCheckedChange(item: XSettingView.SettingItem?, isChecked: Boolean) {

        }

        override fun isChecked(item: XSettingView.SettingItem?): Boolean {

            return false
        }

        override fun onItemClick(item: XSettingView.SettingItem?) {
            when (item?.id) {
                "setting:uploadLog" -> {
                    // The toast is shown before the upload call, so it appears straight away
                    // whatever the upload's result.
                    ToastHelper.showLongToast(getString2(R.string.toast_upload_log_ing))
                    @Suppress("UNCHECKED_CAST")
                    uploadLogs("", "", null, UploadResultCallback() as MainThreadTaskRunner.Task2<Boolean>)
                }
            }
        }

        override fun onItemLongClick(item: XSettingView.SettingItem?): Boolean {
            return false
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
