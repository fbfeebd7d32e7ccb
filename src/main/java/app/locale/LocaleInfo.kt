package app.locale

/** The language and time zone that a request reports. */
interface LocaleInfo {
    fun getLanguage(): String

    fun getTimeZoneId(): String
}
