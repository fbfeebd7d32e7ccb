package app.playcomplete

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.FileDownloader
import app.player.controller.VodPlayerController
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wellenix.downloadproviderplayer.R
import com.wellenix.downloadproviderplayer.adapter.SubtitleAdapter
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles
import java.io.File
import app.cytebex.EventReporter
import com.wellenix.downloader.download.util.DownloadTaskUtils

/**
 * A subtitle list headed by an off entry. Tapping an item loads it, reports it, marks it selected
 * and closes the popup.
 */
class SubtitlePopup(context: Context) : BasePopupWindow(context), BaseQuickAdapter.OnItemClickListener {
    private val recyclerView: RecyclerView
    private val subtitleAdapter: SubtitleAdapter
    private val closeButton: View
    private val offSubtitle: XLSubtitles
    var playerController: VodPlayerController? = null
    /**
     * subtitleLoader is called with a file path (null to turn subtitles off), 0 and the item. It
     * returns a code, and 0 counts as success in onItemClick.
     */
    var subtitleLoader: ((String?, Int, XLSubtitles) -> Int)? = null

    init {
        offSubtitle = XLSubtitles()
        offSubtitle.name = context.getString(R.string.off)
        // "none" marks the off entry. loadSubtitle treats it, like an empty uri, as turning
        // subtitles off without touching any file.
        offSubtitle.uri = "none"
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_subtitle, null)

        recyclerView = contentView.findViewById(R.id.subtitle_recyclerview)
        closeButton = contentView.findViewById(R.id.close_iv)
        closeButton.setOnClickListener { dismiss() }

        setContentView(contentView)

        subtitleAdapter = SubtitleAdapter()
        subtitleAdapter.setOnItemClickListener(this)

        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(subtitleAdapter)
    }

    override fun showAdaptive(anchor: View?) {
        // With no data the popup is never shown.
        if (subtitleAdapter.dataSize <=0 ){
            return
        }
        super.showAdaptive(anchor)
        // The last entry whose uri equals selectedUri wins. With no match the position stays 0,
        // the off entry.
        var position = 0
        subtitleAdapter.data.forEachIndexed { index, any ->
            if (TextUtils.equals(
                    (any as XLSubtitles).uri,
                    subtitleAdapter.selectedUri
                )
            ) {
                position = index
            }
        }

        recyclerView.post { recyclerView.scrollToPosition(position) }
    }

    fun hasSubtitles():Boolean{
        return subtitleAdapter.dataSize>0
    }

    fun setSubtitles(list:List<XLSubtitles>?,selected:String?){
        // A null or empty list keeps the previous data and selection, so hasSubtitles keeps its
        // earlier answer.
        if (list.isNullOrEmpty()){
            return
        }
        val subtitleList = mutableListOf<Any?>()
        // The off entry is always at position 0, ahead of the given list.
        subtitleList.add(offSubtitle)
        subtitleList.addAll(list)
        val emptySubtitle = XLSubtitles()
        emptySubtitle.name = context.getString(R.string.off)
        emptySubtitle.uri = ""
        subtitleAdapter.selectedUri = selected
        subtitleAdapter.notifyDataSetChanged()

        subtitleAdapter.setNewData(subtitleList)
    }

    fun loadSubtitle(
        item: XLSubtitles,
        needAlert: Boolean,
        onResultListener: SubtitleSelectListener
    ) {
        // An empty uri or "none" means subtitles off. The loader gets a null path and no file is
        // looked up.
        if (TextUtils.isEmpty(item.uri) || TextUtils.equals(item.uri, "none")) {
            //选中关闭字幕
            subtitleLoader?.let {
                onResultListener.onSubtitleSelected(it.invoke(null, 0, item), item)
            }
            return
        }

        // Files are cached under the uri's hash, so selecting the same uri again skips the
        // download.
        val subtitleFile = SubtitleFiles.getSubtitleFile(context, item.uri)
        if (subtitleFile.exists()) {
            subtitleLoader?.let {
                onResultListener.onSubtitleSelected(it.invoke(subtitleFile.absolutePath, 0, item), item)
            }
        } else {
            // Once the download succeeds, the callback calls loadSubtitle again, which then finds
            // the file and takes the branch above.
            FileDownloader.download(
                subtitleFile,
                item.uri,
                "",
                null,
                null,
                null,
                SubtitleDownloadCallback(
                    this,
                    item,
                    needAlert,
                    onResultListener,
                    subtitleFile
                )
            )
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = subtitleAdapter.data[position] as XLSubtitles
        loadSubtitle(item,
            true, object : SubtitleSelectListener {
                override fun onSubtitleSelected(code: Int, xlSubtitles: XLSubtitles) {
                    // Only a zero result reports the event and moves the selection. Any other code
                    // just logs.
                    if (code == 0) {
                        val subtitles = item
                        playerController?.let {controller->
                            val map = HashMap<String, String>()
                            val playView = controller.playerView
                            val dataSource = controller.dataSource2
                            val isSilence = playView.playerTopViewGroup.isMuted()
                            map["url"] = dataSource.playUrl
                            map["if_mute"] = if (isSilence) "1" else "0"
                            map["video_list"] = "1"
                            map["if_full_screen"] = "1"
                            map["video_sharpness"] = controller.uiHost.resolutionText
                            // playType 0 is reported as a local file, anything else as web.
                            map["if_local_file"] = if (dataSource.playType == 0) "1" else "0"
                            map["type"] = if (dataSource.playType == 0) "local" else "web"
                            map["if_have_subtitle"] = "1"
                            // ORIENTATION_UNKNOWN (-1) maps to reaction and portrait (1) to
                            // fix_shu. Anything else, landscape included, maps to fix_hen.
                            when (playView.playerTopViewGroup.orientation) {
                                OrientationEventListener.ORIENTATION_UNKNOWN -> {
                                    map["rotate_type"] = "reaction"
                                }
                                Configuration.ORIENTATION_PORTRAIT -> {
                                    map["rotate_type"] = "fix_shu"
                                }
                                else -> {
                                    map["rotate_type"] = "fix_hen"
                                }
                            }
                            // This shadows the result code. Here it is the event name:
                            // off_subtitle, or change_subtitle_ followed by the language.
                            val code = if (TextUtils.isEmpty(subtitles.uri) || TextUtils.equals(
                                    subtitles.uri,
                                    "none"
                                )
                            ) "off_subtitle" else "change_subtitle_${subtitles.lang}"
                            // The task display name is preferred. title is used only when that
                            // name is empty.
                            val displayName: String = DownloadTaskUtils.getTaskDisplayName(dataSource.taskInfo)
                            if (!TextUtils.isEmpty(displayName)) {
                                map["file_name"] = displayName
                            } else map["file_name"] = dataSource.title
                            EventReporter.report(map, code)
                        }
                        subtitleAdapter.selectedUri = xlSubtitles.uri
                        subtitleAdapter.notifyDataSetChanged()
                    } else
                        AppLogger.log(
                            "SubtitlePop",
                            "设置字幕失败 name:" + xlSubtitles.name + "  uri:" + xlSubtitles.uri
                        )
                }
            })
        // The popup closes whatever the load result turns out to be.
        dismiss()
    }

    object SubtitleFiles {
        /**
         * The file name is url.hashCode(), so urls with equal hashes share one file. For example,
         * "a" gives subtitles/97, and a negative hash gives a name starting with "-". The folder
         * is created on first use.
         */
        fun getSubtitleFile(context: Context, url: String): File {
            val subtitles = File(context.filesDir, "subtitles")
            if (!subtitles.exists()) subtitles.mkdirs()
            return File(subtitles, url.hashCode().toString())
        }
    }

}
