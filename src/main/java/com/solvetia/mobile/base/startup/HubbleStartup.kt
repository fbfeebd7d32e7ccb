package com.solvetia.mobile.base.startup

import analytics.FirebaseAnalyticsHolder
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Gives the hubble service its reporter: HubbleService sends its events to Firebase Analytics
 * through FirebaseAnalyticsHolder.
 */
class HubbleStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        FirebaseAnalyticsHolder.getInstance().firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name, FirebaseStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
