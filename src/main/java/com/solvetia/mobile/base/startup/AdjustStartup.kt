package com.solvetia.mobile.base.startup

import android.content.Context
import app.attribution.AttributionChecker
import app.attribution.AttributionState
import app.util2.MainHandler

/**
 * Starts the install attribution: AttributionChecker asks Adjust until it answers, and the
 * answer is kept in AttributionState.
 */
class AdjustStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        MainHandler.handler.post(AttributionChecker(object : AttributionState.AttributionCallback {
            override fun onAttribution(attribution: String?) {
                AttributionState.lastAttribution = attribution ?: ""
                AttributionState.attributionChecked = true
            }
        }))
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
