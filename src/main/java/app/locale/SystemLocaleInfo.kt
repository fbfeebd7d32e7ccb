/*
 * Supplies the device's default language and time-zone ID through the LocaleInfo interface.
 */
package app.locale

import java.util.Locale
import java.util.TimeZone

class SystemLocaleInfo : LocaleInfo {
    override fun getLanguage(): String {
        return Locale.getDefault().language
    }

    override fun getTimeZoneId(): String {
        return TimeZone.getDefault().id
    }
}
