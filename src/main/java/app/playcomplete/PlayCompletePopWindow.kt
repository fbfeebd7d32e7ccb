package app.playcomplete

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.context.AppContext
import app.cytebex.EventReporter
import app.player4.DataSourceCallback
import app.resource2.NotchScreenUtil
import app.util.AppLogger
import app.util.ScreenUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloadproviderplayer.R
import com.wellenix.downloadproviderplayer.XLPlayerDataSource
import com.wellenix.downloadproviderplayer.adapter.PlayListAdapter
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView
import com.wellenix.service.IHubble
import com.wellenix.service.XLServiceProvider
import com.ralvoro.ads.AdScene
import kotlin.math.min

/**
 * Popup shown when playback completes. It has a playlist plus next, back and discovery actions, in
 * a vertical or a horizontal layout.
 */
class PlayCompletePopWindow(
    private val activity: Activity,
    private val viewEventListener: VodPlayerView.ViewEventListener
) : PopupWindow(activity), View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    companion object {
        private const val LOG_TAG = "PlayCompletePopWindow"
    }

    /**
     * Filled from outside before initData runs; initData shows whatever this holds.
     */
    val playList = mutableListOf<XLPlayerDataSource>()
    var currentSource: XLPlayerDataSource? = null

    private val faviconUrlFormat =
        "https://t0.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=%s&size=64"

    private lateinit var nextTv: TextView
    private lateinit var playlistSizeTv: TextView

    private lateinit var bottomBgView: View
    private lateinit var rightBgView: View

    private lateinit var playlistRecyclerView: RecyclerView

    private lateinit var verticalBottomLl: ViewGroup
    private lateinit var verticalBackTv: TextView
    private lateinit var verticalDiscoveryLl: ViewGroup
    private lateinit var verticalWebsiteIv: ImageView

    private lateinit var horizontalBottomLl: ViewGroup
    private lateinit var horizontalBackTv: TextView
    private lateinit var horizontalDiscoveryLl: ViewGroup
    private lateinit var horizontalWebsiteIv: ImageView

    init {
        val contentView: View =
            LayoutInflater.from(activity).inflate(R.layout.pop_playcomplete, null)

        nextTv = contentView.findViewById(R.id.next_tv)
        nextTv.setOnClickListener(this)

        playlistSizeTv = contentView.findViewById(R.id.playlist_size_tv)

        bottomBgView = contentView.findViewById(R.id.bottom_bg_view)
        rightBgView = contentView.findViewById(R.id.right_bg_view)

        playlistRecyclerView = contentView.findViewById(R.id.playlist_recycler_view)

        verticalBottomLl = contentView.findViewById(R.id.vertical_bottom_ll)
        verticalBackTv = contentView.findViewById(R.id.vertical_back_tv)
        verticalDiscoveryLl = contentView.findViewById(R.id.vertical_discovery_ll)
        verticalWebsiteIv = contentView.findViewById(R.id.vertical_website_iv)

        horizontalBottomLl = contentView.findViewById(R.id.horizontal_bottom_ll)
        horizontalBackTv = contentView.findViewById(R.id.horizontal_back_tv)
        horizontalDiscoveryLl = contentView.findViewById(R.id.horizontal_discovery_ll)
        horizontalWebsiteIv = contentView.findViewById(R.id.horizontal_website_iv)

        verticalBackTv.setOnClickListener(this)
        verticalDiscoveryLl.setOnClickListener(this)
        horizontalBackTv.setOnClickListener(this)
        horizontalDiscoveryLl.setOnClickListener(this)

        // The override below also sets the background, focus, width and animation.
        setContentView(contentView)
        playlistRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    /**
     * Real metrics include the system bars, so these are full panel sizes.
     */
    fun getScreenMetrics(): DisplayMetrics {
        val outMetrics = DisplayMetrics()
        val windowManager = AppContext.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealMetrics(outMetrics)
        return outMetrics
    }

    fun initData(source: XLPlayerDataSource?, screenType: Int?) {
        playlistSizeTv.text = String.format(contentView.context.getString(R.string.playlist), playList.size.toString())

        // Matches on both web URL and resolution. With no match, or no source, it falls back to 0,
        // so the index is never negative.
        val currentVideoIndex = if (source != null) playList.indexOfFirst {
            TextUtils.equals(it.webUrl, source.webUrl) && TextUtils.equals(it.resolution, source.resolution)
        }.takeIf { it >= 0 } ?: 0 else 0//找不到就从0开始

        /*
         * 全屏（-2）// 判断旋转
         * 小屏     1
         */
        val landscape = ScreenUtil.isLandscape(activity)
        val widthPixels = getScreenMetrics().widthPixels
        val heightPixels = getScreenMetrics().heightPixels

        AppLogger.target.d(
            LOG_TAG,
            "initData landscape:$landscape  screenType:$screenType  screenWidth:$widthPixels  screenHeight:$heightPixels"
        )

        // Horizontal layout only for screenType 1, or -2 while landscape. Null, other values, and
        // -2 in portrait all get the vertical layout.
        val playListAdapter = if (screenType != 1 && (screenType != -2 || !landscape)) {
            setClippingEnabled(true)
            // Square screens keep their current popup size.
            if (heightPixels != widthPixels) {
                // Width is the shorter side and height the longer side less the status bar:
                // 1080x2400 with an 80px bar gives 1080x2320.
                update(min(widthPixels, heightPixels), (if (widthPixels < heightPixels) heightPixels else widthPixels) - NotchScreenUtil.getStatusBarHeight(activity))
            }

            horizontalBottomLl.visibility = View.GONE

            rightBgView.visibility = View.GONE
            bottomBgView.visibility = View.VISIBLE
            verticalBottomLl.visibility = View.VISIBLE

            val playListAdapter = PlayListAdapter(false)
            playlistRecyclerView.layoutManager = LinearLayoutManager(contentView.context, LinearLayoutManager.VERTICAL, false)
            playlistRecyclerView.adapter = playListAdapter
            playListAdapter
        } else {
            setClippingEnabled(false)
            if (heightPixels != widthPixels) {
                // Longer side as width, shorter as height, whatever way the metrics report them:
                // 1080x2400 gives 2400x1080.
                update(if (widthPixels < heightPixels) heightPixels else widthPixels, if (widthPixels > heightPixels) heightPixels else widthPixels)
            }

            horizontalBottomLl.visibility = View.VISIBLE
            rightBgView.visibility = View.VISIBLE
            bottomBgView.visibility = View.GONE
            verticalBottomLl.visibility = View.GONE

            // Clipping is off in this branch, so the popup may extend past the screen edges.
            val playListAdapter = PlayListAdapter(true)
            playlistRecyclerView.layoutManager = LinearLayoutManager(contentView.context, LinearLayoutManager.HORIZONTAL, false)
            playListAdapter
        }
        playlistRecyclerView.adapter = playListAdapter
        // A new adapter is made on every call, so the click listener must be attached again each
        // time.
        playListAdapter.onItemClickListener = this

        playListAdapter.selectedPosition = currentVideoIndex
        playListAdapter.setNewData(ArrayList<Any?>(playList))
        if (currentVideoIndex < 0) {
            playlistRecyclerView.scrollToPosition(0)
        } else {
            playlistRecyclerView.scrollToPosition(currentVideoIndex)
        }
    }

    override fun onClick(v: View) {
        // Next only reports the click and closes the popup.
        if (v == nextTv) {
            // 埋点
            val nextBundle = Bundle().apply {
                putString("click_id", "next_step")
                putString("ATTRIBUTE", "local_video_play_page_click")
            }
            (XLServiceProvider.getDefault(AppContext.context).getService("hubble") as IHubble)
                .onEvent("browser_an_play", nextBundle)
            dismiss()
        } else if (v == verticalBackTv) {
            // Finishes only when the host is VodPlayerActivityNew. This back button finishes
            // before reporting, while the horizontal one reports first.
            if (contentView.context is VodPlayerActivityNew) {
                (contentView.context as VodPlayerActivityNew).finish()
            }
            // 埋点
            val backBundle = Bundle().apply {
                putString("click_id", "return")
                putString("ATTRIBUTE", "local_video_play_page_click")
            }
            (XLServiceProvider.getDefault(AppContext.context).getService("hubble") as IHubble)
                .onEvent("browser_an_play", backBundle)
        } else if (v == horizontalBackTv) {
            // 埋点
            val backBundle = Bundle().apply {
                putString("click_id", "return")
                putString("ATTRIBUTE", "local_video_play_page_click")
            }
            (XLServiceProvider.getDefault(AppContext.context).getService("hubble") as IHubble)
                .onEvent("browser_an_play", backBundle)
            if (contentView.context is VodPlayerActivityNew) {
                (contentView.context as VodPlayerActivityNew).finish()
            }
        } else if (v == verticalDiscoveryLl) {
            val clickDiscoveryBundle = Bundle().apply {
                putString("click_id", "open")
                putString("ATTRIBUTE", "local_video_play_page_click")
            }
            (XLServiceProvider.getDefault(AppContext.context).getService("hubble") as IHubble)
                ?.onEvent("browser_an_play", clickDiscoveryBundle)

            if (viewEventListener != null) {
                viewEventListener.openDiscovery()
            } else {
                AppLogger.log(LOG_TAG, " verticalDiscoveryLl viewEventListener == null")
            }
        } else if (v == horizontalDiscoveryLl) {
            val clickDiscoveryBundle = Bundle().apply {
                putString("click_id", "open")
                putString("ATTRIBUTE", "local_video_play_page_click")
            }
            (XLServiceProvider.getDefault(AppContext.context).getService("hubble") as IHubble)
                ?.onEvent("browser_an_play", clickDiscoveryBundle)
            if (viewEventListener != null) {
                viewEventListener.openDiscovery()
            } else {
                AppLogger.log(LOG_TAG, " horizontalDiscoveryLl viewEventListener == null")
            }
        }
    }

    /**
     * Marks the row selected and reports it as private, or else as web or local by playType (0 is
     * local). It then hands the source on and shows an ad. The popup dismisses even when the
     * adapter is not a PlayListAdapter.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (adapter is PlayListAdapter) {
            adapter.selectedPosition = position

            // Assumes every playlist item is an XLPlayerDataSource.
            val dataSource = adapter.getItem(position) as XLPlayerDataSource
            if (DownloadTaskUtils.hasPrivateFilePath(dataSource.taskInfo)) {
                EventReporter.report("local", "private_folder_list", dataSource.taskInfo.localPlayUri)
            } else {
                EventReporter.report(
                    if (dataSource.playType != 0) "web" else "local",
                    "play_list_end",
                    dataSource.playUrl
                )
            }

            itemClickListener?.setCurrentDataSource(dataSource)
            // 播放完成-列表选择 广告
            AdManager.getInstance().showAd(activity, AdScene.PLAY_COMPLETE_LIST)
        }
        dismiss()
    }

    /**
     * When null, the picked source goes nowhere, but the report, ad and dismiss still happen.
     */
    var itemClickListener: DataSourceCallback? = null

    override fun setContentView(contentView: View) {
        super.setContentView(contentView)

        // A background drawable together with focus lets back presses and outside touches dismiss
        // the popup.
        setBackgroundDrawable(BitmapDrawable())
        isFocusable = true

        var widthPixels = getScreenMetrics().widthPixels
        val heightPixels = getScreenMetrics().heightPixels
        AppLogger.log(LOG_TAG, "setContentView  screenWidth :$widthPixels    screenHeight:$heightPixels")
        // Square screens keep the default size. Otherwise the width becomes the longer side:
        // 1080x2400 gives 2400.
        if (widthPixels != heightPixels) {
            if (widthPixels < heightPixels) {
                widthPixels = heightPixels
            }
            // Landscape uses that width unclipped; portrait matches the parent.
            setWidth(if (ScreenUtil.isLandscape(activity)) {
                setClippingEnabled(false)
                widthPixels
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            })
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

            if (contentView.layoutParams != null) {
                val params = contentView.layoutParams
                params.width = widthPixels
                contentView.layoutParams = params
            } else {
                // Without layout params, the popup width itself becomes the longer side, replacing
                // the MATCH_PARENT set above in portrait.
                setWidth(widthPixels)
            }
        }
        animationStyle = R.style.vod_player_menu_anim1
    }
}
