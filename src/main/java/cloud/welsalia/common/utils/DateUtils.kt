/*
 * Formats the current time as text with SimpleDateFormat. Each thread keeps its own formatter,
 * because SimpleDateFormat instances are not safe to share across threads. Callers use the default
 * pattern NYRSFM or pass their own.
 */
package cloud.welsalia.common.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    const val NYRSFM = "yyyy-MM-dd HH:mm:ss"
    private val threadLocal = ThreadLocal<SimpleDateFormat>()

    /**
     * A thread that alternates between two patterns builds a new SimpleDateFormat on every switch.
     */
    private fun getDateFormat(pattern: String): SimpleDateFormat {
        var df = threadLocal.get()
        // one cached formatter per thread, rebuilt when another pattern is asked for
        if (df == null || df.toPattern() != pattern) {
            df = SimpleDateFormat(pattern)
            threadLocal.set(df)
        }
        return df
    }

    fun formatCurrentTime(): String {
        return formatCurrentTime(NYRSFM)
    }

    /**
     * Uses the default locale and time zone. A pattern that SimpleDateFormat rejects throws, and
     * that exception is swallowed, so the result is an empty string.
     */
    fun formatCurrentTime(format: String): String {
        try {
            val timeFormat = getDateFormat(format)
            return timeFormat.format(Date())
        } catch (e: Exception) {

        }
        return ""
    }
}
