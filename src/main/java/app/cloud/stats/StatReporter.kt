package app.cloud.stats

import analytics.Analytics
import androidx.core.app.d_2
import app.dialog3.EventLogPanel
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.homepage.report.StatEvent

object StatReporter {

    @JvmField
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

    /**
     * Hands the event to the listener only, for the callers that sent it to Analytics already.
     */
    @JvmStatic
    fun report(statEvent: StatEvent) {
        listener?.onEvent(statEvent.mEventId, statEvent.getExtraData()["attribute1"] ?: "", statEvent.getExtraData())
    }

    fun createEvent(eventId: String?, attribute1: String?): StatEvent {
        return StatEvent.build(eventId).addString("attribute1", attribute1)
    }

    /** The listener under the other names that its callers give it. */
    interface Listener

    interface EventListener

    interface Reporter

    /**
     * The stat monitor panel is the listener: each event shows at the top of its list.
     */
    interface StatListener : Listener, EventListener, Reporter {
        @Suppress("UNCHECKED_CAST")
        fun onEvent(eventId: String, attribute: String, params: Map<String, Any>) {
            d_2.a(this as EventLogPanel, eventId, attribute, params as Map<String, String>)
        }

        fun onSatistic(eventId: String, attribute: String, params: Map<String, Any>) = onEvent(eventId, attribute, params)

        fun onEventTrack(eventId: String, attribute: String, params: Map<String, Any>) = onEvent(eventId, attribute, params)
    }

}
