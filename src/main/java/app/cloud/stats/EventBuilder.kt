package app.cloud.stats

import com.solvetia.mobile.homepage.report.StatEvent

/**
 * Builds a StatEvent with two attributes.
 */
object EventBuilder {
    @JvmStatic
    fun build(eventId: String, key1: String, value1: String?, key2: String, value2: String?): StatEvent =
        StatEvent.build(eventId).addString(key1, value1).addString(key2, value2)
}
