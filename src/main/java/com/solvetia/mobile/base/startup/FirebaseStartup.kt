package com.solvetia.mobile.base.startup

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Initializes Firebase in the main process (the p0 process does it in DownloaderApplication).
 */
class FirebaseStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        FirebaseApp.initializeApp(context)
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
