package com.solvetia.mobile.base.startup

import android.app.Application
import android.content.Context
import app.config.DefaultAppConfig
import app.context.AppContext
import app.log2.XLContext

/**
 * The app's basics, first of all startups: the values that secondary processes set in
 * DownloaderApplication.onCreate itself, and the app's configuration that XLContext gives.
 */
class XAppStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        AppContext.setContext(context)
        AppContext.setDebug(false)
        AppContext.setVersionCode(10403)
        AppContext.setVersionName("1.04.03")
        AppContext.setChannel("")
        AppContext.setSourceId(0)
        XLContext.getInstance().service = DefaultAppConfig(context.applicationContext as Application)
        return null
    }

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
