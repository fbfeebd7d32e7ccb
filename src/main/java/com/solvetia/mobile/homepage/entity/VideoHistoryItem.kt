/*
 * Shows the home page's horizontal strip of recently watched videos and lets the user clear the
 * whole watch history. convert keeps the latest VideoHistoryData in a field, and the inner
 * VideoHistoryAdapter reads that same field for its count and rows, so each bind followed by
 * notifyDataSetChanged refreshes the strip. The row hides itself when there are no records, when
 * the home play-history setting is off, or in ghost mode. Clearing goes through a cached
 * confirmation dialog that deletes stored records on the write executor, empties the in-memory
 * list and asks the HomeViewModel to drop the row and refresh its list.
 */
package com.solvetia.mobile.homepage.entity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.cytebex.EventReporter
import com.solvetia.mobile.video.PlayRecordManager
import com.wellenix.common.concurrent.XLThreadPool
import app.dialog2.DeleteHistoryDialog
import app.browser.window.ConfigUtils
import app.settings.SettingsPrefs
import app.touch.CacheExpiry
import app.util.AppLogger
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.HomeViewModel
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper
import com.solvetia.mobile.homepage.website.VideoHistoryViewHolder
import com.solvetia.mobile.video.VideoPlayRecord

/**
 * 视频观看历史适配器
 */
class VideoHistoryItem(
    private val viewModel: HomeViewModel
) : AdapterDelegate<VideoHistoryItem.VideoHistoryData>() {

    companion object {
        private const val TAG = "VideoHistoryItem"
    }

    /**
     * The inner list and the delete icon last wired; comparing against them by identity tells when
     * a different row view is being bound.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: VideoHistoryAdapter? = null
    /**
     * Shared with VideoHistoryAdapter, whose getItemCount and onBindViewHolder read records from
     * here, so it must be set before the adapter is notified.
     */
    private var data: VideoHistoryData? = null
    private var deleteAllView: ImageView? = null
    /** The "clear watch history" confirmation, built on the first tap and reused after. */
    var clearHistoryDialog: DeleteHistoryDialog? = null

    override fun convert(helper: ViewHolderHelper, item: VideoHistoryData, position: Int) {
        this.data = item
        val rootView = helper.itemView

        AppLogger.debug(TAG, "convert size:${data?.getCount()}")
        // All three conditions must hold to show the row; e.g. three records with the setting on
        // but ghost mode active still gives GONE. Comparing with == true means any result other
        // than true hides the row.
        rootView.visibility = if (
            (data?.getCount() ?: 0) > 0 &&
            SettingsPrefs.getInstance().isHomePlayHistoryEnabled() == true &&
            !ConfigUtils.isGhostMode(helper.context)
        ) View.VISIBLE else View.GONE

        // Looked up and wired once per row view. The dispatcher receives this delegate and the
        // row's root view.
        val deleteIv = rootView.findViewById<ImageView>(R.id.delete_all_iv)
        if (deleteAllView !== deleteIv) {
            deleteAllView = deleteIv
            deleteAllView?.setOnClickListener { showClearHistoryDialog(rootView) }
        }

        // The inner list is wired once per row view and refreshed on every later bind.
        val list = rootView.findViewById<RecyclerView>(R.id.video_history_recycler_view)
        if (recyclerView !== list) {
            recyclerView = list
            adapter = VideoHistoryAdapter()
            recyclerView!!.apply {
                adapter = this@VideoHistoryItem.adapter
                layoutManager = LinearLayoutManager(recyclerView!!.context, RecyclerView.HORIZONTAL, false)
            }
        }
        // Runs on every bind, including the first, so the strip reflects the records of the item
        // just passed in.
        adapter?.notifyDataSetChanged()
    }

    /**
     * The delete icon asks before clearing the whole watch history; on confirm the records are
     * deleted off the main thread and the row leaves the home page.
     */
    fun showClearHistoryDialog(root: View) {
        // The click is reported on every tap, whether or not the dialog already exists.
        EventReporter.reportClick("", "delete")
        // The dialog and its listener are built once; because the listener reads the data field
        // when clicked, it clears whichever records were bound last.
        if (clearHistoryDialog == null) {
            val context = root.context
            val dialog = DeleteHistoryDialog(context, 1)
            dialog.message = context.getString(R.string.clear_watch_history)
            dialog.listener = View.OnClickListener {
                // Stored records are cleared on the write executor, while the in-memory list and
                // the view model are updated at once on the calling thread, so the strip empties
                // without waiting for the deletion.
                XLThreadPool.ReadWriteExecutors.writeExecutor.execute {
                    PlayRecordManager.getInstance().clearHistory(false)
                }
                data?.records?.clear()
                viewModel.removeVideoHistoryItem()
                viewModel.updateDataList(true)
            }
            clearHistoryDialog = dialog
        }
        clearHistoryDialog?.show()
    }

    override fun getLayoutId(item: VideoHistoryData): Int {
        return R.layout.video_history_view_holder
    }

    class VideoHistoryData : ItemIdProvider {
        @JvmField
        var records: MutableList<VideoPlayRecord>? = null

        fun getCount(): Int {
            // Null and empty both give 0, so callers never need their own null check.
            return if (records.isNullOrEmpty()) 0 else records!!.size
        }

        override fun getStableId(): Long {
            return CacheExpiry.getTimeout(this)
        }
    }

    /**
     * Inner so it reads the enclosing delegate's data and viewModel instead of holding its own
     * copy.
     */
    inner class VideoHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_history, parent, false)
            return VideoHistoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as VideoHistoryViewHolder
            val items = data?.records
            // Guards a position past the end, e.g. records shrank after the last notify; the
            // holder then keeps whatever it showed before.
            if (items == null || items.size <= position) {
                AppLogger.log(TAG, "onBindViewHolder 下标越界")
                return
            }

            viewHolder.bindData(items[position], viewModel)
        }

        override fun getItemCount(): Int {
            return data?.getCount() ?: 0
        }
    }
}
