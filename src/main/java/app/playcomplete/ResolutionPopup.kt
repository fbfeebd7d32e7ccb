/*
 * Popup that lists video resolutions and reports a newly chosen one. Its init inflates the list
 * and close button and wires a ResolutionAdapter. A tapped row's resolution format is compared
 * with the adapter's selectedResolution, and only on a change is it stored and
 * onResolutionSelected called. Callers fill the list once with setResolutions and set the callback
 * through either the property or the setter.
 */
package app.playcomplete

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wellenix.downloadproviderplayer.adapter.ResolutionAdapter
import com.wellenix.uikit.R
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo

class ResolutionPopup(
    context: Context
) : BasePopupWindow(context) {

    /**
     * Shown to Java as a plain field. While null, a tap only moves the selection.
     */
    @JvmField
    var onResolutionSelected: ((XLVideoPlayInfo) -> Unit)? = null

    fun setOnResolutionSelected(listener: ((XLVideoPlayInfo) -> Unit)?) {
        onResolutionSelected = listener
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val resolutionAdapter: ResolutionAdapter

    /** The list's adapter: its selectedResolution is the resolution picked last. */
    val adapter: ResolutionAdapter
        get() = resolutionAdapter

    init {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.pop_vod_play_resolution, null)
        val resolutionRecyclerView: RecyclerView = contentView.findViewById(R.id.resolution_recyclerview)

        resolutionRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val closeIV: ImageView = contentView.findViewById(R.id.close_iv)
        closeIV.setOnClickListener { dismiss() }

        setContentView(contentView)
        resolutionAdapter = ResolutionAdapter()
        // The listener object implements both click interfaces, and only the BaseQuickAdapter
        // overload does anything.
        resolutionAdapter.setOnItemClickListener(object : AdapterView.OnItemClickListener,
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val videoInfo = resolutionAdapter.getItem(position) as XLVideoPlayInfo
                // Tapping the already selected resolution only logs, so the callback fires once
                // for each real change.
                if (!TextUtils.equals(videoInfo.resolutionFormat, resolutionAdapter.selectedResolution)) {
                    resolutionAdapter.selectedResolution = videoInfo.resolutionFormat
                    if (onResolutionSelected != null) {
                        onResolutionSelected!!.invoke(resolutionAdapter.getItem(position)!! as XLVideoPlayInfo)
                    }
                } else {
                    AppLogger.target.d("ResolutionPop", "已经选中")
                }
            }
        })
        resolutionRecyclerView.adapter = resolutionAdapter
        isOutsideTouchable = true
        // The width comes from the dp290 dimension resource.
        setWidthRes(R.dimen.dp290)
    }

    override fun showAdaptive(anchor: View?) {
        super.showAdaptive(anchor)
    }

    fun setResolutions(resolutions: List<XLVideoPlayInfo>) {
        // Data is set only while the adapter is empty, so later calls keep the first list.
        if (resolutionAdapter.dataSize <= 0) {
            resolutionAdapter.setNewData(resolutions)
        }
    }

}
