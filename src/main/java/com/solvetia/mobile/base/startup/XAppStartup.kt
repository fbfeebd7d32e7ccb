package com.solvetia.mobile.base.startup

import android.content.Context
import app.context.AppContext

/**
 * The app's basics, first of all startups: the values that secondary processes set in
 * DownloaderApplication.onCreate itself.
 */
class XAppStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        AppContext.setContext(context)
        AppContext.setDebug(false)
        AppContext.setVersionCode(10403)
        AppContext.setVersionName("1.04.03")
        AppContext.setChannel("")
        AppContext.setSourceId(0)
        return null
    }

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
