/*
 * Builds the settings index screen as a list of section headers and rows in XSettingView, each
 * keyed by a string id, and routes every row interaction through one listener object. The listener
 * reads switch states from SettingsPrefs preferences and sends toggles back to the preferences or
 * the "website" service. On a click, the listener opens sub-screens, dialogs or a web page. The
 * page display and each click are reported as a "browser_an_setting" event, both to the analytics
 * tracker and to the optional StatReporter listener. While the activity is started, it also
 * watches the view model state and closes itself once that state reports the user as logged out.
 */
package com.solvetia.mobile.setting

import analytics.Analytics
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.wellenix.browser.setting.XLBrowserSettingActivity
import com.wellenix.browser.web.XLWebViewActivity
import com.wellenix.browser.widget.XSettingView
import com.wellenix.service.XAdBlockToggle
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XWebsite
import com.solvetia.mobile.R
import com.solvetia.mobile.debug.DebugToolsActivity
import com.solvetia.mobile.homepage.report.StatEvent
import com.solvetia.mobile.login.LoginActivity
import com.solvetia.mobile.setting.dialog.ClearRecordsDialog
import com.solvetia.mobile.setting.dialog.SearchEngineDialog
import app.context.AppContext
import app.config3.GlobalConfig
import app.download2.DownloadTaskManager
import kotlinx.coroutines.launch
import language.LanguagePrefs
import language.LanguageUtils
import app.resource2.getColor
import app.settings.HighlightAnimationListener
import app.settings.SettingsPrefs
import app.cloud.stats.SettingStats
import app.cloud.stats.StatReporter
import app.util.AppLogger

class SettingIndexActivity : Hilt_SettingIndexActivity() {

    /**
     * Activity-scoped view model whose state flow is collected in initView to close this screen
     * after logout.
     */
    private val viewModel: SettingIndexViewModel by viewModels()
    /**
     * Counts long presses on the about row. It starts at initialClickCount and is never reset for
     * this activity instance, so once it passes four, every further long press opens the debug
     * tools again.
     */
    private var aboutClickCount = initialClickCount
    /**
     * Rows appear in the order they are added here. Each row's id string is what the listener's
     * when branches match on, so renaming an id here means renaming the matching branches too.
     */
    override fun initView() {
        binding.titleBar.centerText.text = getString(R.string.setting)
        binding.titleBar.backIcon.setOnClickListener { finish() }
        val settingView = binding.settingView
        settingView.setOnSettingListener(settingListener)
        // Section headers use ids without the "setting:" prefix, so no listener branch matches
        // them: clicks on them produce an empty click id, and isChecked returns false for them.
        settingView.addItem(
            XSettingView.SettingItem.ofCustomView(
                "search",
                createSectionTitle(getString(R.string.search_text))
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleWithState(
                "setting:searchEngine",
                getString(R.string.browser_setting_search_engine),
                false
            )
        )
        // When the launching intent sets "put_extra_highlight" to true, both search switches get a
        // HighlightAnimationListener as their binder; otherwise no binder is assigned here.
        val highlightSearch = intent.getBooleanExtra("put_extra_highlight", false)
        val searchHistory = XSettingView.SettingItem.ofSwitchWithState(
            "setting:search_history",
            getString(R.string.history_search_title),
            getString(R.string.search_history_desc),
            false
        )
        if(highlightSearch){
            searchHistory.binder = HighlightAnimationListener()
        }
        settingView.addItem(searchHistory)
        val popularSearch = XSettingView.SettingItem.ofSwitchWithState(
            "setting:pop_searches", getString(R.string.popular_searches),
            getString(R.string.popular_searches_desc), false
        )
        if(highlightSearch){
            popularSearch.binder = HighlightAnimationListener()
        }
        settingView.addItem(popularSearch)
        settingView.addItem(
            XSettingView.SettingItem.ofSwitchWithState(
                "setting:auto_clear", getString(R.string.setting_auto_clear),
                getString(R.string.setting_auto_clear_desc), false
            ).apply {
                // ORs the value 2 into the item's flags, keeping any bits the factory already set.
                flags = flags or 2
            }
        )
        settingView.addItem(
            XSettingView.SettingItem.ofCustomView(
                "general",
                createSectionTitle(getString(R.string.general))
            )
        )
        // Ad-block switch with no description; its shown state comes from isChecked, which
        // defaults to on when the preference was never written.
        settingView.addItem(
            XSettingView.SettingItem.ofSwitchWithState(
                "setting:adblock",
                getString(R.string.browser_setting_ad),
                null,
                false
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleWithState(
                "setting:home",
                getString(R.string.homepage_setting),
                false
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleWithState(
                "setting:download", getString(R.string.download_setting),
                false
            )
        )
        val languageTitle = getString(R.string.language)
        // The selected language is read once, while the list is built, and its display name is
        // passed to the row.
        val selectLanguage = LanguagePrefs.getSelectLanguage(settingView.context)
        settingView.addItem(
            XSettingView.SettingItem.ofTitleDescMore(
                "setting:language",
                languageTitle,
                null,
                LanguageUtils.getDisplayName(selectLanguage),
                true
            )
        )

        settingView.addItem(
            XSettingView.SettingItem.ofCustomView(
                "privacy",
                createSectionTitle(getString(R.string.privacy))
            ))
        settingView.addItem(
            XSettingView.SettingItem.ofTitleWithState(
                "setting:clearRecord",
                getString(R.string.setting_clear_record),
                false
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleWithState(
                "setting:privacy_policy",
                getString(R.string.privacy_policy),
                true
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofCustomView(
                "about",
                createSectionTitle(getString(R.string.about))
            )
        )
        settingView.addItem(
            XSettingView.SettingItem.ofTitleWithState(
                "setting:about", getString(R.string.about_setting), false
            )
        )
        // repeatOnLifecycle cancels collection below STARTED and restarts it on return. A
        // StateFlow replays its current value to each new collector, so a state that is already
        // logged out finishes the screen as soon as it starts.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect {
                    if (it.isUserLogout) {
                        finish()
                    }
                }
            }
        }

        // Page-show event with a fixed "from" of "more_pop", sent to both reporting paths below.
        val statEvent = StatEvent.build("browser_an_setting")
            .addString("attribute1", "setting_page_show")
            .add("from", "more_pop")
        Analytics.tracker().event(statEvent.mEventId, statEvent.extraData)
        // The listener is optional, so nothing is sent when it is null. If "attribute1" is missing
        // from extraData, an empty string is passed instead.
        StatReporter.listener?.onEvent(
            statEvent.mEventId,
            statEvent.extraData["attribute1"] ?: "",
            statEvent.extraData
        )
    }



    /**
     * Header view: full width, height wrapping its text, 16 dp side padding, 12 dp top and 6 dp
     * bottom, 12 sp text in text_color_3.
     */
    private fun createSectionTitle(title: String): TextView {
        val textView = TextView(this)
        textView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dp16 = resources.getDimensionPixelOffset(R.dimen.dp16)
        val dp12 = resources.getDimensionPixelOffset(R.dimen.dp12)
        val dp6 = resources.getDimensionPixelOffset(R.dimen.dp6)
        textView.setPadding(dp16, dp12, dp16, dp6)
        textView.setTextColor(getColor(textView.context, R.color.text_color_3))
        textView.textSize = 12f
        textView.text = title
        return textView
    }

    /**
     * Single handler for every row. An id that no branch matches has these results:
     * onCheckedChange does nothing, isChecked returns false and onItemClick reports an empty click
     * id.
     */
    private val settingListener: XSettingView.LongClickSettingListener =
        object : XSettingView.LongClickSettingListener {
            // Search history and popular searches are forwarded to the "website" service. The
            // other switches are written to SettingsPrefs preferences through the KTX edit block,
            // which applies asynchronously because commit defaults to false.
            override fun onCheckedChange(item: XSettingView.SettingItem?, state: Boolean) {
                AppLogger.d("BaseSettingActivity", "onSettingItemSwitchCheckStateChanged:" + item?.id + ", checked:" + state)
                when (item?.id) {
                    "setting:search_history" -> {
                        // The service is looked up by name on every toggle; the "as" cast throws
                        // ClassCastException if the returned object is not an XWebsite.
                        val service: XWebsite = XLServiceProvider.getDefault(AppContext.context)
                            .getService("website") as XWebsite
                        service.changeSearchHistoryState(state)
                    }

                    "setting:pop_searches" -> {
                        val service: XWebsite = XLServiceProvider.getDefault(AppContext.context)
                            .getService("website") as XWebsite
                        service.changePopSearchesState(state)
                    }

                    "setting:adblock" -> {
                        val settings = SettingsPrefs.getInstance()
                        // isChecked and the ad-block click id read this same key, so the switch,
                        // the statistic and the stored value agree. XAdBlockToggle is updated only
                        // after the preference is written.
                        settings.preferences.edit {
                            putBoolean("name_state_ad_block", state)
                        }
                        XAdBlockToggle.setAdBlock(state)
                    }

                    "setting:mobileNetwork" -> {
                        val settings = SettingsPrefs.getInstance()
                        settings.preferences.edit {
                            putBoolean("mobile_network_access", state)
                        }
                        // Turning mobile network access off pauses all download tasks; turning it
                        // back on resumes nothing here.
                        if(!state){
                            DownloadTaskManager.pauseAllTasks()
                        }
                    }

                    "setting:auto_clear" -> {
                        SettingsPrefs.getInstance().preferences.edit {
                            putBoolean("auto_clear", state)
                        }
                    }
                }
            }

            // Logs the item id and returns false for every item.
            override fun canClick(item: XSettingView.SettingItem?): Boolean {
                AppLogger.d("BaseSettingActivity", "onSettingItemPreClick:" + item?.id)
                return false
            }

            // Fallbacks when a key was never stored: ad block reads true and auto clear reads
            // false. Search history, popular searches and mobile network are delegated to
            // SettingsPrefs helpers.
            override fun isChecked(item: XSettingView.SettingItem?): Boolean {
                AppLogger.d("BaseSettingActivity", "onSettingItemSwitchStateChecking:" + item?.id)
                return when (item?.id) {
                    "setting:search_history" -> {
                        SettingsPrefs.getInstance().isSearchHistoryEnabled()
                    }

                    "setting:pop_searches" -> {
                        SettingsPrefs.getInstance().isPopSearchesEnabled()
                    }

                    "setting:adblock" -> {
                        SettingsPrefs.getInstance().preferences.getBoolean(
                            "name_state_ad_block",
                            true
                        )
                    }

                    "setting:mobileNetwork" -> {
                        SettingsPrefs.getInstance().isMobileNetworkAccessEnabled()
                    }

                    "setting:auto_clear" -> {
                        SettingsPrefs.getInstance().preferences.getBoolean(
                            "auto_clear",
                            false
                        )
                    }

                    else -> false
                }
            }

            override fun onItemClick(item: XSettingView.SettingItem?) {
                AppLogger.d("BaseSettingActivity", "onSettingItemClick:" + item?.id)
                // Each branch performs its action and yields the click id reported below. The else
                // branch yields an empty string, and that empty id is still reported.
                val clickId = when (item?.id) {
                    "setting:language" -> {
                        BaseSettingActivity.start(
                            this@SettingIndexActivity,
                            LanguageActivity::class.java
                        )
                        "language"
                    }

                    "setting:searchEngine" -> {
                        // Opens the search engine dialog with source "setting", using the dialog's
                        // own tag in the fragment manager.
                        val dialog = SearchEngineDialog("setting")
                        dialog.show(supportFragmentManager, dialog.dialogTag)
                        "change_search_engine"
                    }

                    "setting:download" -> {
                        BaseSettingActivity.start(
                            this@SettingIndexActivity,
                            DownloadSettingActivity::class.java
                        )
                        "dl"
                    }

                    "setting:about" -> {
                        BaseSettingActivity.start(this@SettingIndexActivity, AboutActivity::class.java)
                        "about_app"
                    }

                    "setting:privacy_policy" -> {
                        // The fixed path is appended directly to GlobalConfig.base() with no
                        // separator handling.
                        XLWebViewActivity.startWithUrl(
                            this@SettingIndexActivity,
                            GlobalConfig.base() +
                                "/protocols/privacy-policy.html"
                        )
                        "privacy_policy"
                    }

                    "setting:logout" -> {
                        // Starts LoginActivity from the application context without finishing this
                        // activity; closing this screen is left to the state collector in
                        // initView.
                        viewModel.logout()
                        LoginActivity.start(AppContext.context, null)
                        "log_out"
                    }

                    "setting:pop_searches" -> {
                        // The click id comes from the stored preference at the moment of the
                        // click, for example "open_hot_search" when popular searches read as
                        // enabled and "close_hot_search" otherwise.
                        if (SettingsPrefs.getInstance().isPopSearchesEnabled()) "open_hot_search" else "close_hot_search"
                    }

                    "setting:search_history" -> {
                        if (SettingsPrefs.getInstance().isSearchHistoryEnabled()) "open_his_search" else "close_his_search"
                    }

                    "setting:clearRecord" -> {
                        ClearRecordsDialog(this@SettingIndexActivity).show()
                        "clear_records"
                    }

                    "setting:home" -> {
                        BaseSettingActivity.start(
                            this@SettingIndexActivity,
                            HomePageSettingActivity::class.java
                        )
                        "home_page"
                    }

                    "setting:browser" -> {
                        BaseSettingActivity.start(
                            this@SettingIndexActivity,
                            XLBrowserSettingActivity::class.java
                        )
                        "browser_settings"
                    }



                    "setting:mobileNetwork" -> {
                        "use_mobile_data"
                    }

                    "setting:adblock" -> {
                        // Reads the same key with the same true default as isChecked, so an unset
                        // preference reports "open_ad_block".
                        if (SettingsPrefs.getInstance()
                                .preferences
                                .getBoolean(
                                    "name_state_ad_block",
                                    true
                                )
                        ) "open_ad_block" else "close_ad_block"
                    }

                    else -> ""
                }
                // Click event: the page-show fields with attribute1 set to "setting_page_click",
                // plus the click_id chosen above.
                val statEvent = StatEvent.build("browser_an_setting")
                    .addString(
                        "attribute1",
                        "setting_page_click"
                    )
                    .add("from", "more_pop")
                    .add("click_id", clickId)
                Analytics.tracker().event(statEvent.mEventId, statEvent.extraData)
                StatReporter.listener?.onEvent(
                    statEvent.mEventId,
                    statEvent.extraData["attribute1"] ?: "",
                    statEvent.extraData
                )
            }

            override fun onItemLongClick(item: XSettingView.SettingItem?): Boolean {
                // Returning false for every item, including the about row.
                AppLogger.d("BaseSettingActivity", "onSettingItemLongClick:" + item?.id)
                // Long-pressing the about item more than four times opens the debug tools
                if ("setting:about" == item?.id && ++aboutClickCount > 4) {
                    BaseSettingActivity.start(this@SettingIndexActivity, DebugToolsActivity::class.java)
                }
                return false
            }
        }

    /**
     * The "return" statistic is sent after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SettingStats.reportPageClick("return")
    }
    companion object{
        /**
         * Starting value for aboutClickCount.
         */
        const val initialClickCount = 0
    }
}
