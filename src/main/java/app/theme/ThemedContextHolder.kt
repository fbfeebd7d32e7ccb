/*
 * Keeps one process-wide Context whose configuration carries night-mode bits matching
 * AppCompatDelegate's default night mode. themedContext is built when the companion is first used
 * and rebuilt only by refresh(), so a later change of the default night mode shows up only after
 * refresh().
 */
package app.theme

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import app.context.AppContext

@SuppressLint("StaticFieldLeak")
class ThemedContextHolder {
    companion object {
        @JvmField
        val instance: ThemedContextHolder? = null
        @JvmField
        var themedContext: Context = createDefaultContext()

        fun createDefaultContext(): Context {
            val res = AppContext.context.resources
            return createNightModeContext(res)
        }

        fun refresh() {
            themedContext = createDefaultContext()
        }

        @JvmStatic
        fun createNightModeContext(res: Resources): Context {
            val configuration = Configuration(res.configuration)
            // Clears only the night bits of the current uiMode and keeps the UI type bits, so
            // exactly one night flag is OR-ed in below.
            val uiMode = res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
            val defaultNightMode = AppCompatDelegate.getDefaultNightMode()
            when (defaultNightMode) {
                AppCompatDelegate.MODE_NIGHT_YES -> configuration.uiMode =
                    uiMode or Configuration.UI_MODE_NIGHT_YES

                AppCompatDelegate.MODE_NIGHT_NO -> configuration.uiMode =
                    uiMode or Configuration.UI_MODE_NIGHT_NO

                else -> configuration.uiMode = res.configuration.uiMode
            }
            // The context comes from the application context; res only supplies the base
            // configuration.
            val context = AppContext.context.createConfigurationContext(configuration)
            return context
        }
    }
}
