/*
 * Shows a list of five language choices and applies the one the user taps. initView reads the code
 * saved under "select_language", defaulting to "system", to mark the matching row with a check
 * icon, and registers a listener whose item click does all the work. A click sets the language on
 * the application context and saves the code. It then restarts MainActivity in a cleared task,
 * finishes this screen, refreshes theme and global config, passes the code to the device service
 * and updates analytics. The other callbacks only log.
 */
package com.solvetia.mobile.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import analytics.Analytics
import app.config3.GlobalConfig
import app.locale.ContextWrapperUtil
import language.LanguageUtils
import language.LanguagePrefs as PrefsHolder
import app.theme.ThemedContextHolder
import app.util.AppLogger
import com.wellenix.browser.widget.XSettingView
import com.wellenix.service.IDevice
import com.wellenix.service.XLServiceProvider
import com.solvetia.mobile.R
import com.solvetia.mobile.base.DownloaderApplication
import com.solvetia.mobile.main.MainActivity

class LanguageActivity : BaseSettingActivity() {
    /**
     * Only onItemClick acts. canClick, isChecked and onItemLongClick log and return false for any
     * item, and onCheckedChange only logs.
     */
    private val settingListener: XSettingView.LongClickSettingListener =
        object : XSettingView.LongClickSettingListener {
            override fun canClick(item: XSettingView.SettingItem?): Boolean {
                AppLogger.target.d(TAG, "onSettingItemPreClick:${item?.id}")
                return false
            }

            override fun isChecked(item: XSettingView.SettingItem?): Boolean {
                AppLogger.target.d(TAG, "onSettingItemSwitchStateChecking:${item?.id}")
                return false
            }

            override fun onCheckedChange(
                item: XSettingView.SettingItem?,
                checked: Boolean
            ) {
                AppLogger.target.d(
                    TAG,
                    "onSettingItemSwitchCheckStateChanged:${item?.id}, checked:$checked"
                )
            }

            override fun onItemClick(item: XSettingView.SettingItem?) {
                AppLogger.target.d(TAG, "onSettingItemClick:${item?.id}")
                if (item != null) {
                    val activity: Activity = this@LanguageActivity
                    // The id is one of the five codes added in initView. It is applied to
                    // the application context, not to this activity, which is finished below.
                    ContextWrapperUtil.setLanguage(
                        DownloaderApplication.getInstance(),
                        item.id
                    )
                    val bundle = Bundle()
                    // MainActivity receives KEY_FROM = "language" in its extras.
                    bundle.putString("KEY_FROM", "language")
                    // Persist the chosen language, then restart the main screen in a fresh task
                    PrefsHolder.getInstance(activity.applicationContext)
                        .putString("select_language", item.id)
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtras(bundle)
                    // NEW_TASK together with CLEAR_TASK drops every activity in the existing task
                    // before MainActivity starts, so no screen built with the old language stays
                    // on the back stack.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                    activity.finish()
                    // These steps run after finish(), which only schedules the end of the
                    // activity, so the activity reference is still usable for the service lookup
                    // and analytics below.
                    ThemedContextHolder.refresh()
                    GlobalConfig.getInstance().loadConfig()
                    // The nullable cast and safe call skip the config write when no device service
                    // is returned.
                    val service = XLServiceProvider.getDefault(activity).getService("device") as IDevice?
                    service?.setConfig("config.scope.setting", "language", item.id)
                    // Both the device language and the language now reported for this activity are
                    // recorded after the change.
                    Analytics.instance().addCommonData("language_system",ContextWrapperUtil.getSystemLanguage())
                    Analytics.instance().addCommonData("language_app",ContextWrapperUtil.getLanguage(activity))
                }
            }

            override fun onItemLongClick(item: XSettingView.SettingItem?): Boolean {
                AppLogger.target.d(TAG, "onSettingItemLongClick:${item?.id}")
                return false
            }
        }

    override fun initView() {
        binding().titleBar.centerTv.text = getString(R.string.language)
        binding().titleBar.backIcon.setOnClickListener { onBackPressed() }
        val settingView = binding().settingView
        settingView.setOnSettingListener(settingListener)
        // Defaults to "system" when nothing was saved, so on a first visit the system row is the
        // checked one.
        val selectedCode = PrefsHolder.getInstance(settingView.context)
            .getString("select_language", "system")
        // Only this row passes a third value, the display name of the current device language. The
        // other four pass null.
        settingView.addItem(
            XSettingView.SettingItem.ofTitleIcon(
                "system", getString(R.string.system_setting),
                LanguageUtils.getDisplayName(ContextWrapperUtil.getSystemLanguage()),
                getSelectedIcon("system", selectedCode)
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleIcon(
                "en-US",
                LanguageUtils.getDisplayName("en-US"), null, getSelectedIcon("en-US", selectedCode)
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleIcon(
                "zh-CN",
                LanguageUtils.getDisplayName("zh-CN"), null, getSelectedIcon("zh-CN", selectedCode)
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleIcon(
                "es",
                LanguageUtils.getDisplayName("es"), null, getSelectedIcon("es",selectedCode)
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleIcon(
                "id",
                LanguageUtils.getDisplayName("id"), null, getSelectedIcon("id",selectedCode)
            )
        )
    }

    /**
     * Returns the selected drawable only when code equals selectedCode, else null. With
     * selectedCode "es", only the "es" row gets the icon, and a null selectedCode marks no row.
     */
    fun getSelectedIcon(code: String, selectedCode: String?) =
        if (code == selectedCode) getDrawable(R.drawable.ic_item_selected) else null

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        private const val TAG = "LanguageActivity"
    }
}
