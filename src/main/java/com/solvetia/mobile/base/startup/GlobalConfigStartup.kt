package com.solvetia.mobile.base.startup

import android.content.Context
import app.config3.GlobalConfig

/**
 * Loads the app's remote configuration (appconfig); its listeners hear when it arrives.
 */
class GlobalConfigStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        GlobalConfig.getInstance().loadConfig()
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name, XLServiceStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
