/*
 * Keeps the home page's row list and publishes it to the UI. dataList holds one reusable holder
 * per row type. loadWebSite and loadVideoHistory check settings and ghost mode, fetch their data
 * through callbacks, fill the matching holder, add or remove it from dataList, and when asked call
 * updateDataList. updateDataList sorts by SortComparator.rankOrder and posts the list itself to
 * historyList on the main handler. The remove methods update storage or caches first and then
 * change the in-memory rows, so a caller that edits dataList directly, as the undo callback does,
 * must follow with updateDataList for the change to appear.
 */
package com.solvetia.mobile.homepage

import analytics.Analytics

import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.solvetia.mobile.base.viewmodel.BaseViewModel
import com.solvetia.mobile.helper.SingleLiveEvent
import com.solvetia.mobile.homepage.entity.ItemIdProvider
import com.solvetia.mobile.homepage.entity.ManageItem
import com.solvetia.mobile.homepage.entity.SearchInputViewHolder
import com.solvetia.mobile.homepage.entity.VideoHistoryItem
import com.solvetia.mobile.homepage.entity.WebSiteItem
import com.solvetia.mobile.video.PlayRecordManager
import com.solvetia.mobile.video.VideoPlayRecord

import app.browser.window.ConfigUtils

import app.context.AppContext

import app.util.AppLogger

import app.util2.MainHandler

import app.account.AccountUtil
import app.services.AppServices

import app.settings.SettingsPrefs

import sniff.dialogs.SortComparator

import home.website.data.HomeItem
import home.website.data.HomeWebSiteCache
import home.website.data.LoadTask
import home.website.data.WebSiteRepository

import java.util.Collections

import javax.inject.Inject

class HomeViewModel @Inject constructor() : BaseViewModel() {
    /**
     * Read through isHistoryLoading; in this class only resetHistoryLoading writes it, always to
     * false.
     */
    var historyLoading = false
    /**
     * Receives dataList itself, not a copy, from updateDataList; it carries every row type, not
     * just history.
     */
    var historyList = SingleLiveEvent<List<ItemIdProvider>>()
    var historyLoadingEvent = SingleLiveEvent<Boolean>()
    @JvmField
    var emptyStateEvent = SingleLiveEvent<Boolean>()
    var selectedTabEvent = SingleLiveEvent<Int>()

    /**
     * Load state shared by loadWebSite and removeSearchFrequentInfo: the loaded and pendingState
     * guard plus the cached items and websites.
     */
    val siteItemLoadHelper = HomeWebSiteCache()
    /**
     * Each holder appears at most once, since every add is preceded by a contains check.
     */
    val dataList = mutableListOf<ItemIdProvider>()
    val siteItemTypeHolder = SearchInputViewHolder.SearchInputItem()
    val webSiteItemHolder = WebSiteItem.WebSiteData()

    /**
     * One holder object is reused across loads; only its records change, so it can stay in
     * dataList between refreshes.
     */
    val historyItemHolder = VideoHistoryItem.VideoHistoryData()

    val loginItem = ManageItem.ManageData()

    init {
        Analytics.getInstance()
    }

    companion object {
        /**
         * [loadVideoHistory] for Java callers that pass a default mask: bit 1 takes needRefresh's
         * default (true), bit 2 sync's (false).
         */
        @JvmStatic
        fun loadVideoHistoryWithDefaults(viewModel: HomeViewModel, needRefresh: Boolean, sync: Boolean, mask: Int) {
            // Example: mask 3 gives loadVideoHistory(true, false) whatever was passed; mask 2
            // keeps needRefresh and forces sync to false.
            viewModel.loadVideoHistory(if (mask and 1 != 0) true else needRefresh, if (mask and 2 != 0) false else sync)
        }

        /**
         * Reloads the home rows that come from storage, the most visited sites and the video
         * history, with the same default mask as [loadVideoHistoryWithDefaults].
         */
        @JvmStatic
        fun loadData(viewModel: HomeViewModel, needRefresh: Boolean, sync: Boolean, mask: Int) {
            val refresh = if (mask and 1 != 0) true else needRefresh
            val now = if (mask and 2 != 0) false else sync
            // Both loads share dataList, and each may sort and post on its own when refresh is
            // true, so the list can be posted twice.
            viewModel.loadWebSite(refresh, now)
            viewModel.loadVideoHistory(refresh, now)
        }
    }

    fun isHistoryLoading(): Boolean = historyLoading

    fun onUpdateVideoHistory() {
        // Uses the default sync of false, and always rebinds once the records arrive.
        loadVideoHistory(true)
    }

    /**
     * Rebinds the rows, so the search bar shows the engine now chosen.
     */
    fun onUpdateSearchEngine() {
        updateDataList(false)
    }

    fun resetHistoryLoading() {
        historyLoading = false
        historyLoadingEvent.value = false
    }

    fun canShowVideoHistory(): Boolean {
        return SettingsPrefs.getInstance().isHomePlayHistoryEnabled && !ConfigUtils.isGhostMode(AppContext.context)
    }

    /**
     * Only edits dataList; nothing is sorted or posted here, so the change to the login row shows
     * after the next updateDataList.
     */
    fun updateLoginItem() {
        if (!ConfigUtils.isGhostMode(AppContext.context)) {
            if (!dataList.contains(loginItem)) {
                dataList.add(loginItem)
            }
        } else {
            if (dataList.contains(loginItem)) {
                dataList.remove(loginItem)
            }
        }
    }

    /**
     * Adds, refreshes or removes the history row from the play records; an empty result is handled
     * like having no history.
     */
    fun loadVideoHistory(needRefresh: Boolean = true, sync: Boolean = false) {
        AppLogger.target.d("HomeViewModel", "start loadVideoHistory, needRefresh:${needRefresh}, sync:${sync}")
        if (canShowVideoHistory()) {
            PlayRecordManager.getInstance().queryRecords(true, sync) { records ->
                if (records.isNotEmpty()) {
                    historyItemHolder.records = records
                    if (!dataList.contains(historyItemHolder)) {
                        dataList.add(historyItemHolder)
                    }
                    if (needRefresh) {
                        updateDataList(true)
                    }
                } else {
                    // An empty result reposts only if the row was showing, so an absent row causes
                    // no extra post.
                    if (dataList.contains(historyItemHolder)) {
                        dataList.remove(historyItemHolder)
                        if (needRefresh) {
                            updateDataList(true)
                        }
                    }
                }
            }
        } else {
            // With history disabled no query runs; the holder gets a fresh empty list, so later
            // removals and undo operate on a non-null list.
            removeVideoHistoryItem()
            historyItemHolder.records = ArrayList()
            if (needRefresh) {
                updateDataList(true)
            }
        }
    }

    fun loadWebSite(needRefresh: Boolean = true, sync: Boolean = false) {
        AppLogger.target.d("HomeViewModel", "start loadWebSite, needRefresh:${needRefresh}, sync:${sync}")
        if (SettingsPrefs.getInstance().isHomeMostVisitedEnabled && !ConfigUtils.isGhostMode(AppContext.context)) {
            val helper = siteItemLoadHelper
            val callback = object : HomeWebSiteCache.ResultCallback {
                override fun onResult(list: List<HomeItem>, error: Boolean) {
                    // Results are applied on the main thread, whichever thread ran the load.
                    MainHandler.post {
                        if (list.isNotEmpty()) {
                            webSiteItemHolder.setSearchFrequentInfoList(list)
                            if (!dataList.contains(webSiteItemHolder)) {
                                dataList.add(webSiteItemHolder)
                            }
                            if (needRefresh) {
                                updateDataList(true)
                            }
                        } else {
                            if (dataList.contains(webSiteItemHolder)) {
                                dataList.remove(webSiteItemHolder)
                                if (needRefresh) {
                                    updateDataList(true)
                                }
                            }
                        }
                    }
                }
            }
            // A load that is already running for the same user is not started again
            if (helper.loaded) {
                AccountUtil.getUserId()
                if ("0" == helper.pendingState) {
                    AppLogger.target.d("SiteItemLoadHelper", "loadItems loadingStatus:${helper.loaded}")
                    return
                }
            }
            // The guard is set before the task starts, so a second call made meanwhile returns at
            // the check above.
            helper.loaded = true
            AccountUtil.getUserId()
            helper.pendingState = "0"
            val task = LoadTask(helper, callback, sync, 0)
            // sync runs the load on the calling thread, otherwise XLThreadPool runs it; the
            // callback posts back either way.
            if (sync) {
                task.run()
            } else {
                XLThreadPool.execute(task)
            }
        } else {
            // Disabled or ghost mode drops the row, reposting only if it was showing.
            if (dataList.contains(webSiteItemHolder)) {
                dataList.remove(webSiteItemHolder)
                if (needRefresh) {
                    updateDataList(true)
                }
            }
        }
    }

    /**
     * Drops the item from the cached list. When the item carries frequent info, that info also
     * leaves the cache and the repository. onlyRemove selects remove over
     * delete. A null item only reaches helper.allItems?.remove.
     */
    fun removeSearchFrequentInfo(item: HomeItem?, onlyRemove: Boolean) {
        val helper = siteItemLoadHelper
        helper.allItems?.remove(item)
        if (item != null) {
            val info = item.info
            if (info != null) {
                helper.websites.remove(info)
                val repository = AppServices.getInstance().getService(WebSiteRepository::class.java) as WebSiteRepository
                AppLogger.target.d("SiteItemLoadHelper", "removeSearchFrequentInfo onlyRemove:$onlyRemove")
                if (onlyRemove) {
                    repository.remove(info)
                } else {
                    repository.delete(info)
                }
            }
        }
    }

    /**
     * skipStorage true leaves stored records alone. Otherwise a download matching the record's
     * resolution and web URL keeps the record, only flagged as watched; without one the record is
     * deleted from storage.
     */
    fun removeVideoRecord(record: VideoPlayRecord, skipStorage: Boolean) {
        if (!skipStorage) {
            val item = DownloadTaskUtils.findTaskByResolution(record.resolution, record.webUrl)
            if (item != null) {
                PlayRecordManager.getInstance().updateWatchedFlag(record.webUrl, true)
            } else {
                PlayRecordManager.getInstance().deleteRecords(record.webUrl)
            }
        }

        val records = historyItemHolder.records
        if (records != null) {
            // An emptied list also removes the whole history row; a null list changes nothing
            // here.
            records.remove(record)
            if (records.isEmpty()) {
                removeVideoHistoryItem()
            }
        }
        updateDataList(true)
    }

    fun removeVideoHistoryItem() {
        if (dataList.contains(historyItemHolder)) {
            dataList.remove(historyItemHolder)
        }
    }

    fun updateDataList(needSort: Boolean) {
        if (needSort) {
            // Sorting is in place on the calling thread; only the post to historyList waits for
            // the main thread, and observers then hold this same list, so later in-place edits
            // reach them too.
            Collections.sort(this.dataList, SortComparator.rankOrder)
        }
        AppLogger.target.d("HomeViewModel", "updateDataList size:${dataList.size}, needSort:${needSort}")
        MainHandler.post {
            this.historyList.value = dataList
        }
    }
}
