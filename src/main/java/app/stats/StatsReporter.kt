package app.stats

import android.os.Bundle
import app.context.AppContext
import com.wellenix.service.IHubble
import com.wellenix.service.XLServiceProvider

/**
 * Reports the feedback page's events to the "hubble" service as "base_func" events.
 */
object StatsReporter {
    @JvmStatic
    val tracker: IHubble
        get() = XLServiceProvider.getDefault(AppContext.context).getService("hubble") as IHubble

    @JvmStatic
    fun reportClick(clickId: String, url: String?) {
        tracker.onEvent("base_func", Bundle().apply {
            putString(IHubble.ATTRIBUTE, "feedback_pop_click")
            putString("click_id", clickId)
            putString("url", url)
        })
    }

    @JvmStatic
    fun reportSendResult(result: String) {
        tracker.onEvent("base_func", Bundle().apply {
            putString(IHubble.ATTRIBUTE, "feedback_send_result")
            putString("result", result)
        })
    }
}
