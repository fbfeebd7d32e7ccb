package com.solvetia.mobile.base.startup

import android.content.Context
import app.download2.DownloadTaskManager

/**
 * Starts the download library: DownloadTaskManager's instance starts the engine when it is made.
 */
class DownloadLibStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        DownloadTaskManager.INSTANCE
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name, LogStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
