package app.cloud.stats

import analytics.Analytics
import androidx.core.app.EventLogForwarder
import app.dialog3.EventLogPanel
import com.wellenix.service.XAppLifecycle
import com.solvetia.mobile.homepage.report.StatEvent

object StatReporter {

    @JvmField
    var listener: StatListener? = null

    /** The listener under the other name that its callers give it. */
    var callback: StatListener?
        get() = listener
        set(value) {
            listener = value
        }

    fun getListener(): StatListener? = listener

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

    /** The callers' other name for [report]: the event went to Analytics already. */
    fun onEvent(statEvent: StatEvent) = report(statEvent)

    /** The callers' other name for [reportEvent]: Analytics and the listener. */
    fun event(statEvent: StatEvent) = reportEvent(statEvent)

    fun createEvent(eventId: String?, attribute1: String?): StatEvent {
        return StatEvent.build(eventId).addString("attribute1", attribute1)
    }

    /** The listener under the other names that its callers give it. */
    interface Listener

    interface EventListener

    interface Reporter

    interface EventSink

    /**
     * The stat monitor panel is the listener: each event shows at the top of its list.
     */
    interface StatListener : Listener, EventListener, Reporter, EventSink {
        @Suppress("UNCHECKED_CAST")
        fun onEvent(eventId: String, attribute: String, params: Map<String, Any>) {
            EventLogForwarder.forward(this as EventLogPanel, eventId, attribute, params as Map<String, String>)
        }

        fun onSatistic(eventId: String, attribute: String, params: Map<String, Any>) = onEvent(eventId, attribute, params)

        fun onEventTrack(eventId: String, attribute: String, params: Map<String, Any>) = onEvent(eventId, attribute, params)

        fun event(eventId: String, attribute: String, params: Map<String, Any>) = onEvent(eventId, attribute, params)

        fun onLog(eventId: String, attribute: String, params: Map<String, Any>) = onEvent(eventId, attribute, params)
    }

}
