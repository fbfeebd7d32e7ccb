/*
 * Receives the outcome of one queued feedback upload and records it as a send-result statistic and
 * a debug log line; reportFeedbackHandler creates one per submission.
 */
package com.wellenix.browser

import app.net.TaskListener
import app.stats.StatsReporter
import app.util.AppLogger

class ReportFeedbackCallback : TaskListener {
    override fun onSuccess() {
        StatsReporter.reportSendResult("success")
        AppLogger.d("XLWebViewActivity", "reportFeedback onSuccess")
    }

    override fun onFailure(code: Int, msg: String?) {
        AppLogger.d("XLWebViewActivity", "reportFeedback onFail code:$code  msg:$msg")
        StatsReporter.reportSendResult("fail")
    }
}
