/*
 * Builds three player helpers and places them in ServiceHolder's static slots. It then constructs
 * an APlayerAndroid instance without keeping a reference and returns null, after XAppStartup.
 */
package com.solvetia.mobile.base.startup

import android.content.Context
import com.veltato.APlayerAndroid
import com.solvetia.mobile.video.PlayHistoryProvider
import app.cytebex.ServiceHolder
import app.player3.PlayLimitHandler
import app.player3.PlayStatReporter

class XPlayerStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        val historyProvider = PlayHistoryProvider()
        val limitHandler = PlayLimitHandler()
        val statReporter = PlayStatReporter()
        // Each slot gets the object on its line, and the slot names differ from the helper types
        // assigned to them.
        ServiceHolder.primaryDevice = historyProvider
        ServiceHolder.fileOpener = limitHandler
        ServiceHolder.storageService = statReporter
        // Constructed only for whatever its constructor does; the instance is dropped.
        APlayerAndroid()
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
