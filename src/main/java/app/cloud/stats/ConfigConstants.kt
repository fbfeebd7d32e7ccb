package app.cloud.stats

/**
 * The stat listener as the download, trash and cloud tab statistics read it: StatReporter's.
 */
object ConfigConstants {
    val statListener: StatReporter.StatListener?
        get() = StatReporter.listener

    val statListenerHolder: StatReporter.StatListener?
        get() = StatReporter.listener
}
