/*
 * Handles a quota lookup result: on success the presenter takes the quota, the list redraws and a
 * popup-show stat reports its usage; on failure the stat uses the fallback item's usage, or zero.
 */
package com.solvetia.mobile.usercenter

import analytics.Analytics
import app.drive.ResultListenerAdapter
import app.resource.QuotaInfo
import app.cloud.stats.PersonalPageStats
import app.task4.MainThreadTaskRunner

/**
 * 拿到配额信息后刷新列表并上报弹窗展示的回调
 */
internal class FileOpCallback(private val fragment: UserCenterDialogFragment, private val item: QuotaInfo?, private val callback: MainThreadTaskRunner) : ResultListenerAdapter<Int, QuotaInfo>() {
    override fun onResult(what: Int, task: Int, ret: Int, msg: kotlin.String, data: QuotaInfo?): kotlin.Boolean {
        val quotaInfo = data
        // Success needs both data and ret 0; data with a non-zero ret still counts as failure.
        if (quotaInfo != null && ret == 0) {
            fragment.presenter.updateQuotaInfo(quotaInfo)
            fragment.adapter?.notifyDataSetChanged()
            Analytics.getInstance()
            // Negative usage is reported as 0, e.g. -5 becomes 0L.
            PersonalPageStats.reportPopShow(fragment.pageName,
                "", if (quotaInfo.usage >= 0) quotaInfo.usage else 0L)
        } else {
            if (item != null) {
                Analytics.getInstance()
                PersonalPageStats.reportPopShow(fragment.pageName,
                    "",  if (item.usage >= 0) item.usage else 0L)
            } else {
                Analytics.getInstance()
                PersonalPageStats.reportPopShow(fragment.pageName,
                    "", 0L)
            }
        }
        // The runner is advanced, with null, whatever the outcome.
        callback.runNext(null)

        return false
    }

}
