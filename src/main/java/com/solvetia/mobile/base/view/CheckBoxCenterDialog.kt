/*
 * Centered confirm dialog with a title, content, a custom action label and a tap-to-toggle
 * checkbox. Back and outside touches do not close it. Cancel only dismisses. The action dismisses,
 * then calls the callback with true and the checkbox state. Setting up the views also builds one
 * stat event chosen by source, with counters read from DownloadStats. It sends that event to
 * Analytics and to StatReporter.listener.
 */
package com.solvetia.mobile.base.view

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogCheckboxCenterBinding
import com.solvetia.mobile.homepage.report.StatEvent
import app.dialog2.CenterBaseDialog
import app.cloud.stats.DownloadStats
import app.cloud.stats.StatReporter

/**
 * 带复选框的选择确认对话框。
 */
class CheckBoxCenterDialog(
    context: Context,
    val title: String?,
    val content: String?,
    val actionText: String?,
    val source: From,
    val subTask: Boolean,
    val callback: ConfirmCallback?
) : CenterBaseDialog(context) {
    /**
     * Decides which stat event id and which DownloadStats counters are reported.
     */
    enum class From {
        DOWNLOAD,
        CLOUD_SAVE,
    }

    interface ConfirmCallback {
        /**
         * The action confirms (first flag true, as the action's click dispatcher passes it); the
         * second is the checkbox: the local files of tasks, or the cloud files.
         */
        fun onConfirm(delTaskFiles: Boolean, delCloudFiles: Boolean)
    }

    /**
     * The cast holds because createBinding inflates DialogCheckboxCenterBinding.
     */
    override fun initViews() {
        (binding as DialogCheckboxCenterBinding).let {
            //内容
            it.dialogTitle.setText(title)
            it.dialogContent.setText(content)

            //操作按钮文案
            it.dialogAction.setText(actionText)
            //取消按钮文案
            it.dialogCancel.setText(R.string.xpan_file_cancel)

            //点击checkbox
            it.dialogChoice.setOnClickListener { _ ->
                it.dialogChoice.isSelected = !it.dialogChoice.isSelected
            }

            //取消按钮
            it.dialogCancel.setOnClickListener { _ ->
                dismiss()
            }

            //确认按钮
            it.dialogAction.setOnClickListener { _ ->
                dismiss()
                // The checkbox view keeps its selection after dismiss, so it is read here; with a
                // null callback the action only dismisses.
                callback?.onConfirm(true, it.dialogChoice.isSelected)
            }

            //统计事件
            val statEvent: StatEvent
            // Only DOWNLOAD with subTask set changes this to "sub_task"; CLOUD_SAVE sends a
            // literal "main_task".
            var taskType = "main_task"
            when (source) {
                From.DOWNLOAD -> {
                    if (subTask) {
                        taskType = "sub_task"
                    }
                    // Counters are read when this branch runs, so DownloadStats must already hold
                    // the values for this deletion.
                    statEvent = StatEvent.build("browser_an_dl_page")
                        .addString("attribute1", "dl_center_file_delete_pop_show")
                        .add("task_type", taskType)
                        .add("tabid", DownloadStats.tabId)
                        .add("delete_num", DownloadStats.deleteNum)
                        .add("delete_dl_num", DownloadStats.deleteDlNum)
                        .add("delete_dl_complete_num", DownloadStats.deleteDlCompleteNum)
                    // statEvent is non-null here, so the let block always runs.
                    statEvent?.let { Analytics.getInstance().event(it.mEventId, it.getExtraData()) }

                    // The listener gets the event id, the attribute1 value and the whole extra
                    // map; "" is used only if attribute1 is missing.
                    StatReporter.listener?.onEvent(
                        statEvent.mEventId,
                        statEvent.getExtraData()["attribute1"] ?: "",
                        statEvent.getExtraData(),
                    )
                }
                // The cloud event reports the cloud counters and has no tabid field.
                From.CLOUD_SAVE -> {
                    statEvent = StatEvent.build("android_dl_cloud_save")
                        .addString("attribute1", "dl_cloud_save_delete_pop_show")
                        .add("task_type", "main_task")
                        .add("delete_num", DownloadStats.cloudDeleteNum)
                        .add("delete_recently_saved_num", DownloadStats.cloudDeleteRecentlySavedNum)
                        .add("delete_save_failed_num", DownloadStats.cloudDeleteSaveFailedNum)
                    statEvent?.let { Analytics.getInstance().event(it.mEventId, it.getExtraData()) }

                    StatReporter.listener?.onEvent(
                        statEvent.mEventId,
                        statEvent.getExtraData()["attribute1"] ?: "",
                        statEvent.getExtraData(),
                    )
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both off, only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun createBinding(): ViewBinding {
        return DialogCheckboxCenterBinding.inflate(layoutInflater)
    }
}
