package config

import android.content.Context

/**
 * Display settings that layouts adapt to.
 */
object ConfigConstants {
    /** Whether the user has set a font larger than the default. */
    fun isLargerFont(context: Context): Boolean = context.resources.configuration.fontScale > 1f
}
