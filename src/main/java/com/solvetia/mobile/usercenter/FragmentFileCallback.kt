/*
 * Handles a quota lookup result by giving any non-null quota to the fragment's presenter and
 * redrawing the list, then passing that quota, or null, on to the task runner.
 */
package com.solvetia.mobile.usercenter

import app.drive.ResultListenerAdapter
import app.resource.QuotaInfo
import app.task4.MainThreadTaskRunner

/**
 * 拿到配额信息后刷新列表的回调
 */
internal class FragmentFileCallback(private val fragment: UserCenterDialogFragment, private val callback: MainThreadTaskRunner) : ResultListenerAdapter<Int, QuotaInfo>() {
    override fun onResult(what: Int, task: Int, ret: Int, msg: kotlin.String, data: QuotaInfo?): kotlin.Boolean {
        val quotaInfo = data
        // Unlike FileOpCallback, ret is not checked here.
        if (quotaInfo != null) {
            fragment.presenter.updateQuotaInfo(quotaInfo)
            fragment.adapter?.notifyDataSetChanged()
        }
        callback.runNext((if (quotaInfo != null) quotaInfo else null))

        return false
    }

}
