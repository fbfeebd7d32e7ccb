package com.solvetia.mobile.base.startup

import android.content.Context
import cloud.welsalia.sdk.XbaseApiClient
import cloud.welsalia.sdk.XbaseApiClientOption

/**
 * Starts the account SDK. No client id or secret is made here: the account service's own
 * credentials are not part of this build, so the SDK starts with empty ones.
 */
class AccountStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        XbaseApiClient.getInstance().init(context, XbaseApiClientOption("", "").setClientVersion("1.04.03"))
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
