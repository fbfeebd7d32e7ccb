/*
 * Shows a list of sniffed video results with checkboxes, and lets the user rename, play or
 * download the ones that are not yet downloaded. The results passed to the constructor are sorted
 * in onViewCreated and wrapped as CommonVideoInfo rows, which CommonAdapter binds. The click
 * listeners and refreshCheckState change isChecked directly on those row objects, then recompute
 * the "checked/total" label, the select-all icon and whether the download button is enabled. The
 * download button reads the checked rows again and passes their results and shown names to
 * startSniffDownload. That call is made at once, or only after discernExpireDialog if any result
 * fails discern.
 */
package com.wellenix.browser.sniff.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.wellenix.browser.R
import com.wellenix.browser.XLBrowserFragment
import com.wellenix.browser.widget.XBrowserSniffButton
import com.wellenix.uikit.adapter.XBaseAdapter
import com.ralvoro.mobile.room.bean.sniff.SniffResult
import app.util.AppLogger
import app.util.NetworkUtil
import app.util.ScreenUtil
import java.net.URL
import kotlin.math.max
import kotlin.math.min

class SniffDownloadCommonDialog : BaseSniffDownloadDialog {

    private val tag = "SniffDownloadCommonDialog"

    /**
     * Holds its own copy of the constructor list, so callers can change their list afterwards
     * without affecting the dialog; it stays empty when the no-argument constructor is used, and
     * the dialog then shows no rows.
     */
    private val sniffResults = mutableListOf<SniffResult>()
    /**
     * Maps each result's first play URL to the file name taken from it; results with no play info
     * all share the "" key, and when URLs repeat, the later result overwrites the earlier one.
     */
    val titleByUrl = mutableMapOf<String, String>()

    private lateinit var selectCountTv: TextView
    private lateinit var allCheckIv: ImageView
    private lateinit var checkGroup: Group
    private lateinit var downloadBtn: TextView
    lateinit var commonAdapter: CommonAdapter

    constructor() : super()

    constructor(
        browserFragment: XLBrowserFragment,
        sniffButton: XBrowserSniffButton,
        _sniffVideos: List<SniffResult>,
    ) : super(browserFragment, sniffButton) {
        sniffResults.clear()
        sniffResults.addAll(_sniffVideos)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.dialog_sniff_download, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wifiIv = view.findViewById<ImageView>(R.id.wifi_iv)
        val videoInfoView = view.findViewById<LinearLayout>(R.id.video_info_view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        checkGroup = view.findViewById<Group>(R.id.check_group)
        selectCountTv = view.findViewById<TextView>(R.id.select_count_tv)
        allCheckIv = view.findViewById<ImageView>(R.id.all_check_iv)
        downloadBtn = view.findViewById<TextView>(R.id.btn_tv)

        // The network check runs only once, here, so the wifi icon does not follow connection
        // changes while the dialog is open.
        videoInfoView.visibility = View.GONE
        wifiIv.isEnabled = NetworkUtil.isNetworkConnected()

        recyclerView.itemAnimator = null
        // Caps the list's measured height at 70% of the screen; for a 2000 px screen, a list that
        // wants 1800 px is given 1400 px and scrolls.
        recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun setMeasuredDimension(widthSpec: Int, heightSpec: Int) {
                val maxHeight = (ScreenUtil.getScreenHeight() * 0.7).toInt()
                super.setMeasuredDimension(
                    widthSpec,
                    if (heightSpec > maxHeight) maxHeight else heightSpec,
                )
            }
        }

        commonAdapter = CommonAdapter()
        recyclerView.adapter = commonAdapter
        // 有播放地址的嗅探结果排在前面
        sniffResults.apply {
            // sortedWith is stable, so results with play info move ahead of those without, and
            // each group keeps its original order.
            val sortedList =
                this.sortedWith(compareByDescending<SniffResult> { it.playInfos.isNotEmpty() })
            this.clear()
            this.addAll(sortedList)
        }
        AppLogger.d(tag, "mSniffResultList: $sniffResults")
        if (::commonAdapter.isInitialized) {
            for (sniffResult in sniffResults) {
                val playInfos = sniffResult.playInfos
                val playInfo = playInfos.firstOrNull()
                // Falls back to "" when there is no play info; extractFileName then fails to parse
                // it and returns the result's title.
                val url = playInfo?.videoUrl ?: ""
                val title = sniffResult.title
                titleByUrl[url] = extractFileName(url, title)
            }
            // Each row starts unchecked; only a result with a first play info is checked against
            // hasCompletedTask, so results without one are never marked as downloaded.
            val commonItems = sniffResults.map { sniffResult ->
                val playInfos = sniffResult.playInfos
                var url = ""
                var completed = false
                if (playInfos.firstOrNull() != null) {
                    val bestPlayInfo = playInfos.first()
                    url = bestPlayInfo.videoUrl
                    completed = hasCompletedTask(bestPlayInfo, sniffResult.title)
                }
                val name = extractFileName(url, sniffResult.title)
                CommonVideoInfo(sniffResult, name, isCompleteDownload = completed, isChecked = false)
            }
            // Goes through the diff callback below, so rows are matched by weburl instead of being
            // replaced wholesale.
            commonAdapter.setNewDiffData(DiffCallback(commonItems))
            refreshCheckState()
        }

        // Sets noCheck when no row is still pending, unchecked and has qualities. Example: two
        // pending rows, one checked, give noCheck false, so both get checked. Once every eligible
        // row is checked, the next click unchecks them all; completed rows are never changed.
        allCheckIv.setOnClickListener {
            // 检测其他checkbox是否没有选中，如果没有选中则全部选中，否则全部取消选中
            val noCheck =
                commonAdapter.data.find { !(it as CommonVideoInfo).isCompleteDownload && !it.isChecked && !emptyQualities(it.sniffResult) } == null
            val (checked, count) = (it as ImageView).let {
                it.isSelected = !noCheck
                commonAdapter.data.forEach { item ->
                    if (!(item as CommonVideoInfo).isCompleteDownload) {
                        item.isChecked = !noCheck && !emptyQualities(item.sniffResult)
                    }
                }
                commonAdapter.notifyDataSetChanged()
                !noCheck to commonAdapter.data.count {
                    !(it as CommonVideoInfo).isCompleteDownload && it.isChecked
                }
            }
            // The count leaves out completed rows but the total includes them, so with one
            // completed row among three the label reads "2/3" at most.
            if (checked) {
                selectCountTv.text = "$count/${commonAdapter.data.size}"
            } else {
                selectCountTv.text = "0/${commonAdapter.data.size}"
            }
            downloadBtn.isEnabled = checked
        }

        // Clicks go through the base class's setOnItemClickListener, which hands back the clicked
        // row. A completed row plays, a checked row is unchecked, and an unchecked row is checked
        // only if it has qualities.
        commonAdapter?.setOnItemClickListener { adapter, view, position ->
            super.setOnItemClickListener(adapter, view, position, position) { it ->
                val item = it as CommonVideoInfo
                if (item.isCompleteDownload) {
                    // 启动快捷播放
                    playOnline(item.sniffResult)
                } else if (item.isChecked) {
                    item.isChecked = !item.isChecked
                    val checked = (adapter.data as List<CommonVideoInfo>).count {
                        !it.isCompleteDownload && it.isChecked
                    }
                    // This branch divides by the original result count and compares to it, whereas
                    // the branch below uses the adapter's row count.
                    selectCountTv.text = "$checked/${sniffResults.size}"
                    allCheckIv.isSelected = checked == sniffResults.size
                    downloadBtn.isEnabled = checked != 0
                } else {

                    // A row for which emptyQualities is true cannot be checked; the user gets a
                    // toast naming it, and the counters stay as they are.
                    if (emptyQualities(item.sniffResult)) {
                        item.name.let { toast("🚫 不能下载: $it") }
                        return@setOnItemClickListener
                    } else {
                        item.isChecked = !item.isChecked
                        val checked =
                            adapter.data.filter { !(it as CommonVideoInfo).isCompleteDownload && it.isChecked }.size
                        val sniffItemCount = adapter.data.size
                        selectCountTv.text = "$checked/$sniffItemCount"
                        allCheckIv.isSelected = checked == sniffItemCount
                        downloadBtn.isEnabled = checked != 0
                    }
                }
            }
        }

        commonAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rename_tv -> {
                    adapter.data.getOrNull(position)?.let {
                        val item = it as CommonVideoInfo
                        // After a rename the row is unchecked and redrawn, so a renamed item has
                        // to be selected again before it is downloaded.
                        renameDialog(item.name) { name ->
                            item.isChecked = false
                            item.name = name
                            adapter.notifyItemChanged(position)
                            refreshCheckState()
                        }
                    }
                }

                R.id.play_online_tv -> {
                    adapter.data.getOrNull(position)?.let {
                        val item = it as CommonVideoInfo
                        playOnline(item.sniffResult)
                    }
                }
            }
        }

        // The local sniffResults shadows the field and holds only the checked, not-yet-downloaded
        // results that are passed to discern.
        downloadBtn.setOnClickListener {
            val selectedItems =
                commonAdapter.data.filter { !(it as CommonVideoInfo).isCompleteDownload && it.isChecked }
            val sniffResults = selectedItems.map { (it as CommonVideoInfo).sniffResult }
            // If even one selected result fails discern, the download waits behind
            // discernExpireDialog and starts from its callback.
            if (!sniffResults.all { discern(it) }) {
                discernExpireDialog { startDownload() }
            } else {
                startDownload()
            }
        }
    }

    /** Downloads the checked results that are not downloaded yet, each under the name shown for it. */
    private fun startDownload() {
        // Reads the checked rows again at call time instead of using the list gathered in the
        // click handler.
        val selected = commonAdapter.data.filter { !it.isCompleteDownload && it.isChecked }
        startSniffDownload(selected.map { it.sniffResult }.toMutableList(), selected.map { it.name }, 0, null)
    }

    @SuppressLint("SetTextI18n")
    fun refreshCheckState() {
        // Finds the first row that is not completed; if there is none, including when the list is
        // empty, there is nothing to select.
        val hasNotCompleted =
            commonAdapter?.data?.firstOrNull { !(it as CommonVideoInfo).isCompleteDownload }

        if (hasNotCompleted == null) {
            checkGroup.visibility = View.GONE
            downloadBtn.isEnabled = false
        } else {
            checkGroup.visibility = View.VISIBLE
            // Unlike the click handlers, this count does not leave out completed rows.
            val checked = commonAdapter?.data?.count {
                (it as CommonVideoInfo).isChecked
            } ?: 0
            selectCountTv.text = "$checked/${commonAdapter?.data?.size}"
            allCheckIv.isSelected = checked == commonAdapter?.data?.size
            downloadBtn.isEnabled = checked != 0
        }
    }

    inner class CommonAdapter : XBaseAdapter<CommonVideoInfo, BaseViewHolder>(
        R.layout.item_general_sniff_download,
    ) {
        /**
         * Binding only reads the row; the click handlers change isChecked and name and then ask
         * for a rebind.
         */
        override fun convertItem(viewHolder: BaseViewHolder, data: CommonVideoInfo) {
            val item = data
            val iconIv = viewHolder.getView<ImageView>(R.id.icon_iv)
            val nameTv = viewHolder.getView<TextView>(R.id.name_tv)
            val checkIv = viewHolder.getView<ImageView>(R.id.check_iv)
            val durationTv = viewHolder.getView<TextView>(R.id.duration_tv)
            val sizeTv = viewHolder.getView<TextView>(R.id.size_tv)
            val playOnlineTv = viewHolder.getView<TextView>(R.id.play_online_tv)
            playOnlineTv.isSelected = true
            durationTv.visibility = View.GONE
            nameTv.text = item.name
            val playInfos = item.sniffResult.playInfos
            val playInfo = playInfos.firstOrNull()
            val videoSizeStr = playInfo?.fileSizeStr ?: ""
            // The size is hidden both when it is missing and when it is the literal "unknown".
            if (TextUtils.isEmpty(videoSizeStr) || TextUtils.equals(videoSizeStr, "unknown")) {
                sizeTv.visibility = View.GONE
            } else {
                sizeTv.visibility = View.VISIBLE
                sizeTv.text = videoSizeStr
            }
            loadSniffThumb(iconIv, item.sniffResult.thumb ?: "")
            // A completed row shows the done icon in place of the checkbox, so its isChecked state
            // is not shown.
            if (item.isCompleteDownload) {
                checkIv.setBackgroundResource(R.drawable.ic_status_done_all)
            } else {
                checkIv.setBackgroundResource(R.drawable.ui_xl_checkbox_selector)
                checkIv.isSelected = item.isChecked
            }

            // Registering these child views is what makes rename and play clicks reach
            // setOnItemChildClickListener.
            viewHolder.addOnClickListener(R.id.rename_tv)
                .addOnClickListener(R.id.play_online_tv)
        }
    }

    /**
     * The name and isChecked fields are changed in place by the listeners; because this is a data
     * class, those fields also count toward equals.
     */
    data class CommonVideoInfo(
        val sniffResult: SniffResult,
        var name: String,
        val isCompleteDownload: Boolean,
        var isChecked: Boolean,
    )

    /**
     * Rows are treated as the same item when their page URL (weburl) matches, and as having the
     * same content when their first play URLs match.
     */
    inner class DiffCallback(newData: List<CommonVideoInfo>) :
        BaseQuickDiffCallback<CommonVideoInfo>(newData) {
        override fun areContentsTheSame(oldItem: CommonVideoInfo, newItem: CommonVideoInfo): Boolean {
            val oldPlayInfos = oldItem.sniffResult.playInfos
            val newPlayInfos = newItem.sniffResult.playInfos
            // When either side has no play info, the contents are reported as different, so such
            // rows are always rebound.
            if (oldPlayInfos.isEmpty() || newPlayInfos.isEmpty()) {
                return false
            }
            val oldPlayInfo = oldPlayInfos.first()
            val newPlayInfo = newPlayInfos.first()
            return TextUtils.equals(oldPlayInfo.videoUrl, newPlayInfo.videoUrl)
        }

        override fun areItemsTheSame(oldItem: CommonVideoInfo, newItem: CommonVideoInfo): Boolean {
            return TextUtils.equals(
                oldItem.sniffResult.weburl,
                newItem.sniffResult.weburl
            )
        }
    }

    /**
     * Takes the last path segment up to the first ".mp4" or ".m3u8" as the name, and falls back to
     * defaultTitle on any failure or an empty result.
     */
    private fun extractFileName(url: String, defaultTitle: String): String {
        return try {
            val urlObj = URL(url)
            val path = urlObj.path

            // 找到 .mp4 或 .m3u8 的位置
            val mp4Index = path.lowercase().indexOf(".mp4")
            val m3u8Index = path.lowercase().indexOf(".m3u8")

            // 确定最接近的位置
            val endIndex = if (mp4Index >= 0 && m3u8Index >= 0) {
                min(mp4Index, m3u8Index)
            } else {
                max(mp4Index, m3u8Index)
            }

            // 截断路径；两者都未找到时 substring 抛出异常，返回默认标题
            val offset = if (mp4Index >= 0 && endIndex == mp4Index) 4 else 0
            // ".mp4" stays in the name and ".m3u8" is cut off. For example, "/v/clip.mp4" gives
            // "clip.mp4" (index 7 plus 4), and "/live/index.m3u8" gives "index" (index 11 plus 0).
            val truncatedPath = path.substring(0, endIndex + offset)

            // 提取文件名
            val nameStart = truncatedPath.lastIndexOf('/')
            // A path that ends in "/" after truncation, or has no "/" at all, gives "", which
            // makes the method return defaultTitle.
            val fileName = if (nameStart >= 0 && nameStart < truncatedPath.length - 1) {
                truncatedPath.substring(nameStart + 1)
            } else {
                ""
            }

            // 返回文件名或默认值
            if (!TextUtils.isEmpty(fileName)) fileName else defaultTitle
        } catch (e: Exception) {
            e.printStackTrace()
            defaultTitle
        }
    }
}
