/*
 * Shows a dialog listing kinds of stored data (browser history, watch history and cache), each
 * with a count or size and a tick box, and on the clear button deletes the ticked kinds and
 * closes. initViews works out the cache size and browser history count at once, then asks the
 * history service for video records; the rows appear only when that callback fills the adapter.
 * Row clicks flip the tick, report the change and re-enable or disable the clear button. The
 * reportOnDismiss flag links the buttons and dismiss so that each close is reported once.
 */
package com.solvetia.mobile.setting.dialog

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.webkit.CookieManager
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import app.dialog2.CenterBaseDialog
import app.preload.config.BundleFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.common.commonutil.FileUtils
import com.wellenix.service.IHistory
import com.wellenix.service.OpResult
import com.wellenix.service.XLServiceProvider
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.DialogClearRecordsBinding
import com.solvetia.mobile.video.PlayRecordManager
import app.dialog3.EventLogPanel
import app.resource2.getString as getString2
import app.cloud.stats.SettingStats
import app.cloud.stats.StatReporter
import app.util3.CommonUtils
import app.collect.WebsiteUtils

/**
 * Row kind codes kept in ClearInfo.clearType; the clear action, row clicks and getClearTypes all
 * branch on them.
 */
private const val CLEAR_TYPE_BROWSER_HISTORY = 1
private const val CLEAR_TYPE_WATCH_HISTORY = 2
private const val CLEAR_TYPE_CACHE = 3
private const val CLEAR_TYPE_COOKIES = 4

class ClearRecordsDialog(context: Context) : CenterBaseDialog(context) {

	/**
	 * When true, dismiss reports a "close" event; both buttons set it false before calling dismiss
	 * because they have already reported, and dismiss sets it back to true.
	 */
	var reportOnDismiss: Boolean = true

	/**
	 * Set in initViews; getClearTypes and updateClearButton read it, so they must not run before
	 * initViews.
	 */
	lateinit var mClearRecordsAdapter: ClearRecordsAdapter

	companion object {
		const val DEFAULT_TYPE = 0
	}

	override fun createBinding(): DialogClearRecordsBinding {
		return DialogClearRecordsBinding.inflate(layoutInflater)
	}

	override fun initViews() {
		(binding as DialogClearRecordsBinding).recyclerView.layoutManager = LinearLayoutManager(context)
		mClearRecordsAdapter = ClearRecordsAdapter()
		(binding as DialogClearRecordsBinding).recyclerView.adapter = mClearRecordsAdapter

		val cacheDir = context.cacheDir
		// Bytes are divided by 1024*1024 to get megabytes, with 1 passed as the scale to
		// divideScaled; for 1,572,864 bytes the quotient is 1.5.
		val cacheMb = CommonUtils.divideScaled(FileUtils.calculateSize(cacheDir).toDouble(), 1024 * 1024.toDouble(),1)
		// At 1024 MB or more the value is divided by 1024 again and labelled GB, so 2048 MB shows
		// as 2 GB.
		val cacheSize = if (cacheMb >= 1024) {
			"${CommonUtils.divideScaled(cacheMb, 1024.toDouble(),1)} GB"
		} else {
			"$cacheMb MB"
		}
		val browserHistorySize: Int = WebsiteUtils.getHistoryList(context).size
		val browserHistoryCount = "$browserHistorySize " +
			getString2(if (browserHistorySize <= 1) R.string.select_item_unit
						else R.string.select_items_unit)

		val futureCookie = CookieManager.getInstance().hasCookies()
		val hasCookies = !futureCookie
		val cookieSize = String.format(getString2(R.string.clear_cookie_hint), if (hasCookies) 0 else browserHistorySize)

		// The service is looked up by the name "history" and cast, and the request is limited to
		// the video category; until onResult runs, the adapter has no rows.
		val svc = XLServiceProvider.getDefault(context).getService("history") as IHistory
		svc.list(BundleFactory.makeBundle("category", "video"), object : OpResult() {
			override fun onResult(errorCode: Int, errMsg: String?, data: Bundle) {
				super.onResult(errorCode, errMsg, data)
				val list: ArrayList<Parcelable> =
					data.getParcelableArrayList<Parcelable>("data")!!
				// All three rows start ticked.
				val defaultData: ArrayList<ClearInfo> = arrayListOf(
					ClearInfo(CLEAR_TYPE_BROWSER_HISTORY,
						R.drawable.ic_navigation_history_b,
						getString2(R.string.browser_history_clear),
						browserHistoryCount, isChecked = true),
					ClearInfo(CLEAR_TYPE_WATCH_HISTORY,
						R.drawable.ic_toggle_playcircle_black,
						getString2(R.string.watch_history),
						"${list.size} " +
							getString2(if (list.size <= 1) R.string.select_item_unit
							else R.string.select_items_unit), isChecked = true),
					ClearInfo(CLEAR_TYPE_CACHE,
						R.drawable.ic_toggle_cached,
						getString2(R.string.cache),
						String.format(getString2(R.string.cache_size_hint), cacheSize), isChecked = true))
				// setNewData replaces any rows the adapter already holds.
				mClearRecordsAdapter.setNewData(defaultData)
			}
		})

		(binding as DialogClearRecordsBinding).cancelBtn.setOnClickListener {
			// Setting the flag first stops dismiss from reporting a second "close".
			reportOnDismiss = false
			SettingStats.reportClearRecordsClick("close", getClearTypes())
			dismiss()
		}
		(binding as DialogClearRecordsBinding).clearBtn.setOnClickListener {
			// Each ticked kind is cleared; the unticked stay.
			mClearRecordsAdapter.data.filter { it.isChecked }.forEach {
				when (it.clearType) {
					CLEAR_TYPE_BROWSER_HISTORY -> WebsiteUtils.removeInvalidHistory()
					CLEAR_TYPE_WATCH_HISTORY -> PlayRecordManager.getInstance().clearHistory(false)
					// Each child of the cache directory is deleted, but the directory itself
					// stays; a null listing is skipped.
					CLEAR_TYPE_CACHE -> context.cacheDir.listFiles()?.forEach { file -> FileUtils.deleteFile(file.path) }
				}
			}
			reportOnDismiss = false
			SettingStats.reportClearRecordsClick("clear", getClearTypes())
			dismiss()
		}
		// The report runs before the tick flips, so "0" means the row is being unticked and "1"
		// means it is being ticked.
		mClearRecordsAdapter.setOnItemClickListener { adapter, _, pos ->
			when ((adapter as ClearRecordsAdapter).getItem(pos)?.clearType) {
				CLEAR_TYPE_WATCH_HISTORY -> {
					SettingStats.reportClearSingleClick(
						"video_history",
						if (adapter.getItem(pos)?.isChecked == true) "0" else "1")
				}
				CLEAR_TYPE_CACHE -> {
					SettingStats.reportClearSingleClick(
						"cache",
						if (adapter.getItem(pos)?.isChecked == true) "0" else "1")
				}
				CLEAR_TYPE_COOKIES -> {
					SettingStats.reportClearSingleClick(
						"cookies",
						if (adapter.getItem(pos)?.isChecked == true) "0" else "1")
				}
				CLEAR_TYPE_BROWSER_HISTORY -> {
					SettingStats.reportClearSingleClick(
						"browser_history",
						if (adapter.getItem(pos)?.isChecked == true) "0" else "1")
				}
			}
			// The `!!` throws if pos has no item.
			adapter.getItem(pos)?.isChecked = !adapter.getItem(pos)?.isChecked!!
			adapter.notifyItemChanged(pos)
			// The clear button stays enabled only while at least one row is ticked.
			updateClearButton()
		}
	}

	override fun dismiss() {
		// The dialog closes first, and the report follows with the rows as they are at that
		// moment.
		super.dismiss()
		if (reportOnDismiss) {
			SettingStats.reportClearRecordsClick("close", getClearTypes())
		} else {
			reportOnDismiss = true
		}
	}

	/**
	 * Joins the report names of the ticked rows with commas; for example, ticked watch history and
	 * cache give "play_history,cache".
	 */
	fun getClearTypes(): String {
		var clearTypes = ""
		val builder = StringBuilder()
		mClearRecordsAdapter.data.forEach {
			when (it.isChecked) {
				true -> {
					when (it.clearType) {
						CLEAR_TYPE_WATCH_HISTORY -> {
							builder.append("play_history,")
						}
						CLEAR_TYPE_CACHE -> {
							builder.append("cache,")
						}
						CLEAR_TYPE_COOKIES -> {
							builder.append("cookies,")
						}
						CLEAR_TYPE_BROWSER_HISTORY -> {
							builder.append("browser_history,")
						}
					}
				}
				false -> {
				}
			}
		}

		try {
			// This drops the trailing comma. With nothing ticked the builder is empty,
			// substring(0, -1) throws, and the catch leaves the result "".
			clearTypes = builder.substring(0, builder.length - 1)

		} catch (exception: Exception) {
		}
		return clearTypes
	}

	/**
	 * After the dialog shows, a show event is built and sent to Analytics, and it is also
	 * forwarded when StatReporter.listener is set.
	 */
	override fun show() {
		super.show()
		com.google.firebase.perf.config.CheckedStatEvent.build(
			"browser_an_setting", "eventId", "setting_page_clear_records_pop_show", "attribute1",
			"browser_an_setting", "attribute1", "setting_page_clear_records_pop_show",
			"build(eventId)\n         \u2026Y_ATTRIBUTE1, attribute1)", "statEvent"
		).let {
			Analytics.getInstance().event(it.mEventId, it.extraData)
			val reporter = StatReporter.listener
			if (reporter != null) {
				val eventId = it.mEventId
				val attribute1 =
					androidx.core.app.StatEventExtras.get(eventId, "statEvent.mEventId", it, "attribute1") as String?
				androidx.core.app.EventLogForwarder.forward(reporter as EventLogPanel, eventId, attribute1 ?: "", it.extraData)
			}
		}
	}

	fun updateClearButton() {
		(binding as DialogClearRecordsBinding).clearBtn.isEnabled = mClearRecordsAdapter.data.find { item -> item.isChecked } != null
	}

	/**
	 * One row: clearType is one of the codes above, and isChecked changes in place when the row is
	 * clicked.
	 */
	data class ClearInfo(
		var clearType: Int,
		var icon: Int,
		var name: String?,
		var desc: String,
		var isChecked: Boolean
	)

	/**
	 * Declared inner so that each bound checkbox listener can be given the enclosing dialog.
	 */
	inner class ClearRecordsAdapter :
		BaseQuickAdapter<ClearInfo, BaseViewHolder>(R.layout.item_clear_records) {

		override fun convert(helper: BaseViewHolder, item: ClearInfo) {

			helper.setImageResource(R.id.icon_iv, item.icon)
				.setText(R.id.name_tv, item.name)
				.setText(R.id.desc_tv, item.desc)
				.setChecked(R.id.checkbox, item.isChecked)

			// A new listener is attached on each bind, carrying this row's item and the dialog.
			helper.setOnCheckedChangeListener(R.id.checkbox,
				RecordCheckListener(item, this@ClearRecordsDialog)
			)
		}
	}
}
