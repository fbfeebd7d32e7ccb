package app.cloud.stats

import analytics.Analytics
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.homepage.report.StatEvent

object StatReporter {

    var listener: StatListener? = null

    fun currentActivityName(): String {
        // Empty string, not null, when no activity is on top, so callers can log the name
        // directly.
        return XAppLifecycle.getInstance().topActivity()?.javaClass?.simpleName ?: ""
    }

    fun reportEvent(statEvent: StatEvent) {
        Analytics.getInstance().event(statEvent.mEventId, statEvent.getExtraData())
        if (listener != null) {
            val key = statEvent.mEventId
            // A missing attribute1 becomes an empty string, so the listener always receives a
            // non-null attribute.
            val attr1 = statEvent.getExtraData()["attribute1"]?.toString() ?: ""
            val extraData = statEvent.getExtraData()
            listener?.onEvent(key, attr1, extraData)
        }
    }

    fun createEvent(eventId: String?, attribute1: String?): StatEvent {
        return StatEvent.build(eventId).addString("attribute1", attribute1)
    }

    interface StatListener{
        fun onEvent(eventId: String, attribute: String, params: Map<String, Any>)
    }

}
