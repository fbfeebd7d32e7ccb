/*
 * Shows a sniffed video's title, cover, duration and resolution choices in a two-column grid, and
 * reports analytics events when the dialog is shown and when its buttons are clicked. The
 * constructor keeps a clone of the sniff result. onViewCreated then sorts that clone's play infos,
 * builds one ResolutionInfo per play info, preselects the first entry not marked complete, and
 * hands clicks to dispatcher objects that receive this dialog. The duration comes from the first
 * sorted play info, or else from an asynchronous VideoUtils.fetchDuration call. Each play info
 * gets a ResolutionRefreshCallback tied to its index in the sorted list.
 */
package com.wellenix.browser.sniff.dialog

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.resource2.getString as getString2

import com.applovin.impl.ClickSteps
import com.applovin.impl.MoreClickSteps
import com.chad.library.adapter.base.BaseViewHolder
import com.wellenix.browser.R
import com.wellenix.browser.XLBrowserFragment
import com.wellenix.browser.widget.XBrowserSniffButton
import com.wellenix.uikit.adapter.XBaseAdapter
import com.ralvoro.mobile.room.bean.sniff.SniffResult
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo

import app.util.AppLogger
import app.util.NetworkUtil
import app.video.VideoUtils
import app.util.ScreenUtil
import app.util3.CommonUtils
import sniff.dialogs.ItemClickDispatcher
import sniff.dialogs.ResolutionRefreshCallback
import sniff.dialogs.SniffDownloadCallback
import sniff.dialogs.SortComparator
import analytics.Analytics

class SniffDownloadCustomDialog : BaseSniffDownloadDialog {

    /**
     * Used as the log tag and also as the fragment tag passed to show().
     */
    private val tag = "SniffDownloadCustomDialog"

    companion object{
        /**
         * Index of the play info whose duration is shown; after sorting, 0 is the first entry in
         * SortComparator.resolutionOrder.
         */
        const val INITIAL_INDEX = 0
    }

    private lateinit var fragment: XLBrowserFragment
    lateinit var mSniffResult: SniffResult

    lateinit var mNameTv: TextView
    private lateinit var durationTv: TextView
    /**
     * Created in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mResolutionAdapter: ResolutionAdapter

    private lateinit var renameTv: TextView
    private lateinit var playOnlineTv: TextView
    private lateinit var downloadBtn: TextView

    /**
     * With this constructor fragment and mSniffResult stay uninitialized, and any method that reads
     * them throws UninitializedPropertyAccessException.
     */
    constructor()

    constructor(
        fragment: XLBrowserFragment,
        xBrowserSniffButton: XBrowserSniffButton,
        sniffResult: SniffResult
    ) : super(
        fragment, xBrowserSniffButton
    ) {
        this.fragment = fragment
        // Keeps a clone of the result. Its playInfos list is sorted in place later, so every later
        // read of mSniffResult sees the sorted order.
        this.mSniffResult = sniffResult.clone() as SniffResult
    }

    /**
     * Asks the browser fragment's sniffManager whether the page URL fits; the answer sets both
     * if_fit and type in every analytics event.
     */
    private fun isCustomFit(): Boolean {
        val url = mSniffResult.weburl
        return fragment.sniffManager.isFitUrl(url)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the dialog's context rather than the supplied inflater, and passes false so the
        // fragment attaches the view itself.
        return LayoutInflater.from(context).inflate(
            R.layout.dialog_sniff_download,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val wifiIv = view.findViewById<ImageView>(R.id.wifi_iv)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        mNameTv = view.findViewById(R.id.name_tv)
        val iconIv = view.findViewById<ImageView>(R.id.icon_iv)
        durationTv = view.findViewById(R.id.duration_tv)

        renameTv = view.findViewById(R.id.rename_tv)
        playOnlineTv = view.findViewById(R.id.play_online_tv)
        downloadBtn = view.findViewById(R.id.btn_tv)

        playOnlineTv.isSelected = true

        // Without an item animator, notifyItemChanged rebinds a row without the default change
        // animation.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        mResolutionAdapter = ResolutionAdapter()
        recyclerView.adapter = mResolutionAdapter

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A detached view yields -1 here, and since -1 % 2 is -1 in Kotlin, such a view
                // gets right-column offsets.
                val position = parent.getChildAdapterPosition(view)
                // Even positions are the left column: 16dp outer plus 7dp inner on each side gives
                // a 14dp gap between columns.
                if (position % 2 == 0) {
                    // left column
                    outRect.left = ScreenUtil.getDimen(R.dimen.dp16)
                    outRect.right = ScreenUtil.getDimen(R.dimen.dp7)
                } else {
                    outRect.left = ScreenUtil.getDimen(R.dimen.dp7)
                    outRect.right = ScreenUtil.getDimen(R.dimen.dp16)
                }

                // 除第1、2的item外，其余item加上间距
                if (position >= 2) {
                    // The vertical gap between rows reuses the border_radius_l dimension.
                    outRect.top = ScreenUtil.getDimen(R.dimen.border_radius_l)
                }

                // 最后一行距离底部留16
                val itemCount = parent.adapter?.itemCount ?: 0
                // With 4 items, positions 2 and 3 form a full last row and both get bottom space;
                // with 5 items only position 4 does.
                if (itemCount % 2 == 0) {
                    if (position == itemCount - 1 || position == itemCount - 2) {
                        outRect.bottom = ScreenUtil.getDimen(R.dimen.dp16)
                    }
                } else {
                    if (position == itemCount - 1) {
                        outRect.bottom = ScreenUtil.getDimen(R.dimen.dp16)
                    }
                }
            }
        })

        // wifi
        wifiIv.isEnabled = NetworkUtil.isNetworkConnected()

        // title
        mNameTv.text = mSniffResult.title

        // cover
        loadSniffThumb(iconIv, mSniffResult.thumb)

        // The adapter rows are built from this copy, while the sort below mutates the list held by
        // mSniffResult.
        val resolutionList = mutableListOf<XLVideoPlayInfo>()
        val originalResolutionList = mSniffResult.playInfos
        if (originalResolutionList != null) {
            // This sorts mSniffResult.playInfos itself. INITIAL_INDEX and getResolutionString both
            // follow the sorted order.
            originalResolutionList.sortWith(SortComparator.resolutionOrder)
            resolutionList.addAll(originalResolutionList)
        }

        // With no play infos, no duration is shown, the adapter stays empty and the download
        // button keeps its layout state.
        if (resolutionList.isNotEmpty()) {
            val firstPlayInfo = resolutionList[INITIAL_INDEX]
            val duration = firstPlayInfo.duration
            if (duration > 0) {
                showDuration(duration)
            } else {
                // A non-positive duration is fetched asynchronously; the callback is given this
                // dialog and the play info.
                VideoUtils.fetchDuration(
                    firstPlayInfo.videoUrl,
                    SniffDownloadCallback(this, firstPlayInfo)
                )
            }

            val resolutionInfoList = mutableListOf<ResolutionInfo>()
            // Each callback index matches the adapter position only because the adapter receives
            // exactly this list in the same order.
            resolutionList.forEachIndexed { index, xLVideoPlayInfo ->
                xLVideoPlayInfo.getFileSizeCallback = ResolutionRefreshCallback(this, index)

                val title = mSniffResult.title
                // The isCompleteDownload flag is taken from hasDownloadingTask for this play info
                // and the result's title.
                val resolutionInfo = ResolutionInfo(
                    xLVideoPlayInfo,
                    hasDownloadingTask(xLVideoPlayInfo, title)
                )
                resolutionInfoList.add(resolutionInfo)
            }
            // Yields -1 when every entry is flagged, which leads to the disabled-button branch.
            val firstIncompleteDownloadIndex = resolutionInfoList.indexOfFirst {
                !it.isCompleteDownload
            }
            // 默认选中未下载完成的第一个
            if (firstIncompleteDownloadIndex >= 0) {
                downloadBtn.isEnabled = true
                // Both the old and the new positions are notified so the previously checked row is
                // redrawn unchecked; the rows themselves are added below.
                val previousPosition = mResolutionAdapter.selectedPosition
                mResolutionAdapter.selectedPosition = firstIncompleteDownloadIndex
                mResolutionAdapter.notifyItemChanged(previousPosition)
                mResolutionAdapter.notifyItemChanged(firstIncompleteDownloadIndex)
            } else {
                // Every resolution is flagged, so nothing can be downloaded.
                downloadBtn.isEnabled = false
            }
            mResolutionAdapter.addData(resolutionInfoList)
        }
        AppLogger.d(tag, "sniffResult: $mSniffResult")

        // The click handlers are separate classes that receive this dialog and can call back into
        // it, for example trackClick.
        mResolutionAdapter.setOnItemClickListener(ItemClickDispatcher(this))
        renameTv.setOnClickListener(MoreClickSteps(this))
        playOnlineTv.setOnClickListener(ClickSteps(this))
        downloadBtn.setOnClickListener(com.applovin.mediation.nativeAds.OtherClickSteps(this))
    }

    /**
     * Joins each resolutionFormat in sorted order: "720p" and "480p" build "720p,480p,", and the
     * substring drops the trailing comma.
     */
    private fun getResolutionString(): String {
        val resolutionBuilder = StringBuilder()
        mSniffResult.playInfos?.forEach { playInfo ->
            resolutionBuilder.append(playInfo.resolutionFormat)
            resolutionBuilder.append(",")
        }
        // An empty builder has lastIndex -1, so substring throws and the catch returns "". The
        // same happens when playInfos is null.
        return try {
            resolutionBuilder.substring(0, resolutionBuilder.lastIndex).toString()
        } catch (e: Exception) {
            ""
        }
    }

    fun trackClick(clickId: String, resolutionStr: String) {
        // An empty argument falls back to the full comma-joined resolution list.
        val resolution = if (TextUtils.isEmpty(resolutionStr)) {
            getResolutionString()
        } else {
            resolutionStr
        }
        val isFit = isCustomFit()
        // 埋点
        val bundle = Bundle()
        bundle.putString("ATTRIBUTE", "sniff_pop_click")
        bundle.putString("url", mSniffResult.weburl)
        bundle.putString("if_fit", if (isFit) "1" else "0")
        bundle.putString("type", if (isFit) "customized" else "common")
        bundle.putString("click_id", clickId)
        bundle.putString("video_name", mSniffResult.title)
        // The stored duration is multiplied by 1000 here, just as showDuration does before
        // formatting.
        bundle.putString("video_time", (mSniffResult.duration * 1000).toString())
        bundle.putString("resolution", resolution)
        // thumbLoaded comes from the base dialog.
        bundle.putString("if_cover", if (thumbLoaded) "1" else "0")
        Analytics.eventReporter.onEvent("browser_an_sniff", bundle)
    }

    /**
     * Needs onViewCreated to have run, because durationTv is lateinit; a non-positive value hides
     * the field.
     */
    fun showDuration(duration: Long) {
        if (duration > 0) {
            durationTv.text = CommonUtils.formatDuration(duration * 1000)
            durationTv.visibility = View.VISIBLE
        } else {
            durationTv.visibility = View.GONE
        }
    }

    fun showDialog(manager: FragmentManager) {
        // The show event is reported right after show() is called, with the full resolution list
        // instead of a selected one.
        show(manager, tag)
        val isFit = isCustomFit()
        // 埋点
        val bundle = Bundle()
        bundle.putString("ATTRIBUTE", "sniff_pop_show")
        bundle.putString("url", mSniffResult.weburl)
        bundle.putString("if_fit", if (isFit) "1" else "0")
        bundle.putString("type", if (isFit) "customized" else "common")
        bundle.putString("video_time", (mSniffResult.duration * 1000).toString())
        bundle.putString("resolution", getResolutionString())
        Analytics.eventReporter.onEvent("browser_an_sniff", bundle)
    }

    /**
     * Pairs a play info with the flag that chooses between the done icon and a selectable check.
     */
    data class ResolutionInfo(
        val xLVideoPlayInfo: XLVideoPlayInfo,
        val isCompleteDownload: Boolean
    )

    inner class ResolutionAdapter : XBaseAdapter<Any, BaseViewHolder>(R.layout.item_sniff_download_resolution) {
        @JvmField
        var selectedPosition: Int = -1

        override fun convertItem(holder: BaseViewHolder, bean: Any) {
            // Any bean that is not a ResolutionInfo throws ClassCastException here.
            bean as ResolutionInfo
            val playInfo = bean.xLVideoPlayInfo
            val sizeTv = holder.getView<TextView>(R.id.size_tv)
            holder.setText(R.id.resolution_tv, playInfo.resolutionFormat)
            var sizeStr = playInfo.fileSizeStr
            // An empty size shows the loading text, and the literal "unknown" shows the localized
            // unknown text.
            sizeStr = if (TextUtils.isEmpty(sizeStr)) {
                getString2(R.string.file_size_loading)
            } else if (TextUtils.equals(sizeStr, "unknown")) {
                getString2(R.string.file_size_unknown)
            } else {
                sizeStr
            }
            sizeTv.text = sizeStr

            val checkIv = holder.getView<ImageView>(R.id.check_iv)
            // Completed rows are never shown as selected, even when selectedPosition points at
            // them.
            if (bean.isCompleteDownload) {
                checkIv.setBackgroundResource(R.drawable.ic_status_done_all)
                holder.itemView.isSelected = false
            } else {
                checkIv.setBackgroundResource(R.drawable.download_resolution_select_selector)
                // The selection is matched against layoutPosition, so it follows the row's current
                // place in the grid.
                val selected = holder.layoutPosition == selectedPosition
                checkIv.isSelected = selected
                holder.itemView.isSelected = selected
            }
        }
    }
}
