package app.cloud.stats

import com.solvetia.mobile.homepage.report.StatEvent

/**
 * Builds a StatEvent with two attributes.
 */
object EventBuilder {
    @JvmStatic
    fun build(eventId: String, key1: String, value1: String?, key2: String, value2: String?): StatEvent =
        StatEvent.build(eventId).addString(key1, value1).addString(key2, value2)

    /**
     * The same, in the form its callers were compiled to: each value is followed by the label that
     * names it in the null check, which only labels it.
     */
    @JvmStatic
    fun buildEvent(eventId: String, key1: String, value1: String?, label1: String, key2: String, value2: String?, label2: String): StatEvent =
        build(eventId, key1, value1, key2, value2)
}
