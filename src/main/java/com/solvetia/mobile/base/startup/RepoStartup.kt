package com.solvetia.mobile.base.startup

import android.content.Context
import app.services.AppServices
import home.website.data.WebSiteRepository
import home.website.data.WebSiteRepositoryImpl

/**
 * Registers the repositories that the app looks up in AppServices.
 */
class RepoStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        synchronized(AppServices.serviceMap) {
            AppServices.serviceMap[WebSiteRepository::class.java] = WebSiteRepositoryImpl()
        }
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
