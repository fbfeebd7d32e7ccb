package app.theme

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import app.AppHolder

@SuppressLint("StaticFieldLeak")
class ThemedContextHolder {
    companion object {
        val instance: ThemedContextHolder? = null
        /**
         * Built once at class load; call refresh after changing the default night mode.
         */
        var themedContext: Context = createDefaultContext()

        fun createDefaultContext(): Context {
            val res = AppHolder.app.resources
            return createNightModeContext(res)
        }

        fun refresh() {
            themedContext = createDefaultContext()
        }

        fun createNightModeContext(res: Resources): Context {
            // A copy, so the shared resources configuration is never mutated.
            val configuration = Configuration(res.configuration)
            // Night bits cleared so exactly one night flag is or-ed in below.
            val uiMode = res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
            val defaultNightMode = AppCompatDelegate.getDefaultNightMode()
            // Any other mode, such as following the system, keeps the current uiMode.
            when (defaultNightMode) {
                AppCompatDelegate.MODE_NIGHT_YES -> configuration.uiMode =
                    uiMode or Configuration.UI_MODE_NIGHT_YES

                AppCompatDelegate.MODE_NIGHT_NO -> configuration.uiMode =
                    uiMode or Configuration.UI_MODE_NIGHT_NO

                else -> configuration.uiMode = res.configuration.uiMode
            }
            val context = AppHolder.app.createConfigurationContext(configuration)
            return context
        }
    }
}
