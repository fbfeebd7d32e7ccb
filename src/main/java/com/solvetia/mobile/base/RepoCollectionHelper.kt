/*
 * Wipes several kinds of stored user history in one call, but only when the "auto_clear"
 * preference is on. It clears play records, a search keyword, website history, the home website
 * cache and repository, and the browser's pages and tab map.
 */
package com.solvetia.mobile.base

import com.wellenix.browser.XLBrowserService
import com.solvetia.mobile.video.PlayRecordManager

import app.bookmark.SearchRecordDbHelper
import app.browser.window.BrowserTabManager
import app.collect.WebsiteUtils
import home.website.data.HomeWebSiteCache
import home.website.data.WebSiteRepository
import app.settings.SettingsPrefs

import app.account.AccountUtil
import app.services.AppServices

import kotlin.LazyThreadSafetyMode

class RepoCollectionHelper private constructor() {
    fun clearAll() {
        // Defaults to false, so nothing is cleared unless the setting was turned on.
        if (SettingsPrefs.getInstance().preferences.getBoolean("auto_clear", false)) {
            PlayRecordManager.getInstance().clearHistory(false)
            val searchRecordDbHelper = SearchRecordDbHelper.getInstance()
            AccountUtil.getUserId()
            searchRecordDbHelper.deleteKeyword("0")
            WebsiteUtils.removeInvalidHistory()
            HomeWebSiteCache().clear()
            AppServices.get<WebSiteRepository>().clear()
            val tabManager = BrowserTabManager.getInstance()
            // Any failure while clearing browser pages is swallowed, so the tab map below is still
            // cleared.
            try {
                XLBrowserService.getBrowser(tabManager.context)?.clearPages()
            } catch (e: Exception) {
                // 关闭浏览器失败时忽略
            }
            tabManager.pagesById.clear()
        }
    }
    companion object {
        /**
         * The lazy initializer is synchronized, so all threads share one instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RepoCollectionHelper() }
    }
}
