package com.solvetia.mobile.base.startup

import android.content.Context
import app.settings.SettingsPrefs
import com.wellenix.service.XAdBlockToggle

/**
 * Applies the ad blocker switch that the settings saved ("name_state_ad_block", on by default).
 */
class AdBlockStartup : BaseStartup<Any>() {
    override fun create(context: Context): Any? {
        XAdBlockToggle.setAdBlock(SettingsPrefs.getInstance().preferences.getBoolean("name_state_ad_block", true))
        return null
    }

    override fun dependenciesByName(): List<String> = listOf(XAppStartup::class.java.name)

    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = true
}
