package com.solvetia.mobile.base.startup

import android.content.Context
import app.log.AppXlogDelegate
import app.log.XlogHelper

/**
 * Starts the log module: XlogHelper writes its logs under this context's directories, and its
 * delegate gives the log upload its client, the app's details and the log server.
 */
class LogStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        XlogHelper.appContext = context
        XlogHelper.delegate = AppXlogDelegate(context)
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
