/*
 * Handles an open-click on a private-folder entry by opening its refUrl in a browser tab, unless
 * the tab router reports that it is full. The open path logs the refUrl, opens the URL, reports a
 * page-click stat and then finishes the activity. The full path only shows a short toast and
 * leaves the activity open.
 */
package com.solvetia.mobile.secret.activity

import android.widget.Toast
import app.browser.window.ActiveActivityHolder
import app.browser.window.BrowserTabManager as TabRouter
import app.cloud.stats.PrivateFolderStats
import app.download.ui.OpenClickEvent
import app.resource2.getString
import app.util.AppLogger
import com.wellenix.service.XToast
import com.solvetia.mobile.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * 打开点击收集器
 */
class OpenClickCollector(
    private val activity: PrivateFolderActivity
) : FlowCollector<OpenClickEvent> {
    override suspend fun emit(value: OpenClickEvent) {
        val taskInfo = value.taskInfo
        AppLogger.instance.d(activity.logTag, "openClickEvent, refUrl=${taskInfo.refUrl}")
        val tabRouter = TabRouter.getInstance()
        if (tabRouter.isFull) {
            // The toast text is the max-pages message, then a space, then the current window
            // count.
            val toastMsg = getString(R.string.page_count_maximum) + " " + tabRouter.countWindows()
            XToast.builder(activity)
                .title(toastMsg)
                .duration(Toast.LENGTH_SHORT)
                .mode(8)
                .show()
        } else {
            ActiveActivityHolder.openUrl(
                activity,
                taskInfo.refUrl,
                "private_folder"
            )
            PrivateFolderStats.instance
                .reportPageClick(
                    "main",
                    "url",
                    taskInfo.refUrl
                )
            activity.finish()
        }
    }
}
