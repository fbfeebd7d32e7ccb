package stat

import app.cloud.stats.StatReporter
import app.dialog3.EventLogPanel

/** The stat monitor that also gets each reported event: StatReporter's listener, when it is the panel. */
object StatManager {
    @JvmStatic
    val listener: EventLogPanel?
        get() = StatReporter.listener as? EventLogPanel
}
