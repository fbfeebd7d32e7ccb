/*
 * Creates download tasks of several kinds and broadcasts their events to CloudTaskListener
 * observers. Local downloads go through createDownloadTasks, which turns a map of url to info into
 * DownloadTaskEntry objects and commits them to DownloadTaskManager. Cloud downloads and cloud
 * saves first need a target folder, which is loaded through a MainThreadTaskRunner chain when
 * DriveManager has none cached. They then ask the XPan task manager to create files, and the
 * results come back through the op callbacks. Torrent files are parsed with TorrentParser and
 * continued in ParseResultTask. init registers the engine listener and the observers, and each
 * notify method fans an event out to all of mObservers.
 */
package app.download4

import android.content.ContentResolver
import android.content.Context
import android.database.Observable
import android.net.Uri
import android.text.TextUtils
import ads.callbacks.EventRunnable
import app.browser.window.ConfigUtils
import app.cloudtask.CloudDownloadListener
import app.cloudtask.ZenvaDexListener
import app.cloudtask.CloudTaskListener
import app.cloudtask.NormalDownloadCreateListener
import app.context.AppContext
import app.dialog.LoadingDialog
import app.download.TaskCreator
import app.download.TaskListener
import app.download.TaskStateListener
import app.download.XLDownloaderImpl
import app.download2.DownloadTaskManager
import app.gate.FeatureGate
import app.log2.XLContext
import app.preload.config.TaskRunnable
import app.resource.FilterCriteria
import app.resource.OfflineTask
import app.resource2.getString
import app.resource2.UriPathResolver as UriUtils
import app.task4.MainThreadTaskRunner
import app.torrent.ParseResultTask
import app.torrent.TorrentParseErrorTask
import app.ui2.ToastHelper
import app.util2.UrlUtils
import app.util.AppLogger
import app.util.NetworkUtil
import app.util2.MainHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wellenix.common.commonutil.UrlCodec
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.download.TorrentParser
import com.wellenix.downloader.download.data.DownloadAdditionInfo
import com.wellenix.downloader.download.data.DownloadInfo
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.data.TaskStatInfo
import com.wellenix.downloader.download.util.XLFileTypeUtil
import com.wellenix.mobile.R
import com.wellenix.service.XToast
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import download.task.CloudTaskJsonItem
import download.task.DownloadTaskEntry
import download.task.DownloadTaskListHolder
import file.restore.TaskPathResolver
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URLDecoder
import website.collection.WebsiteHelper
import pan.task.PanTaskUtils
import xpan.file.DriveManager
import xpan.file.FirstFileLoadCallback
import xpan.file.MyDriveFolderLoader
import xpan.file.RootFileLoadCallback
import xpan.file.SpeedDownloadFolderLoader
import xpan.file.XPanTmInitializer

object CreateTaskManager : Observable<CloudTaskListener>() {
    /**
     * Shared log tag, also used by the op callbacks and XPanDownloadListener.
     */
    internal const val TAG = "CreateTaskManager"

    /**
     * Engine listener attached in init. Only onTasksDeleted acts, branching on each task's
     * taskStatus (8 or 16) and on HighSpeedTaskHelper.isTaskReady, and skipping pan tasks in both
     * branches.
     */
    private val mListener = object : TaskListener() {
        override fun onTasksDeleted(taskInfos: Collection<TaskInfo>) {
            for (taskInfo in taskInfos) {
                AppLogger.instance.d(TAG, "onTaskStateChanged,tasktitle:${taskInfo.title},taskStatus:${taskInfo.taskStatus}")
                // For status 8 and a ready task, the task's file is parsed as a torrent and
                // TorrentCreateTaskListener continues from the result; the engine task is removed
                // by id right after parse() is called.
                if (taskInfo.taskStatus == 8) {
                    // 创建BT下载文件任务
                    if (HighSpeedTaskHelper.isTaskReady(taskInfo)) {
                        if (!taskInfo.isPanTask) {
                            val path = TaskPathResolver.getTaskFilePath(taskInfo)
                            val file = File(path)
                            val listener = TorrentCreateTaskListener(taskInfo, path)
                            val parser = TorrentParser(AppContext.context, listener)
                            parser.parse(file)
                            DownloadTaskManager.INSTANCE.removeTasksById(true, taskInfo.taskId)
                        }
                    }
                } else if (taskInfo.taskStatus == 16) {
                    if (HighSpeedTaskHelper.isTaskReady(taskInfo)) {
                        if (!taskInfo.isPanTask) {
                            notifyTaskCreated(-1, CreateTaskType.GENERAL_DOWNLOAD, taskInfo)
                        }
                    }
                }
            }
        }

        override fun onTasksAdded(taskInfos: Collection<TaskInfo>?) {
            AppLogger.instance.d(TAG, "onTaskCreated,size:${taskInfos?.size}")
        }

        override fun onTasksUpdated(taskInfos: Collection<TaskInfo>?) {
            AppLogger.instance.d(TAG, "onTasksRemoved,size:${taskInfos?.size}")
        }
    }

    /**
     * Runs once, on first use of this object. It hooks mListener into the engine, which must be an
     * XLDownloaderImpl or the cast throws ClassCastException, and registers the three observers.
     */
    init {
        (DownloadTaskManager.INSTANCE.engine as XLDownloaderImpl).addListener(mListener)
        CreateTaskManager.registerObserver(NormalDownloadCreateListener())
        CreateTaskManager.registerObserver(ZenvaDexListener())
        CreateTaskManager.registerObserver(CloudDownloadListener())
    }

    /**
     * Shows a loading dialog and tells observers CLOUD_DOWNLOAD is starting, then creates one
     * cloud file per url in the speed-download folder; refUrl travels as extrasHttp into each
     * result param.
     */
    fun createCloudDownloadTask(context: Context?, urls: List<String>, createTaskSense: CreateTaskSense,
                                refUrl: String = "") {
        LoadingDialog.show(context, context?.getString(R.string.open_xpan_video_file))
        notifyCreateStarted(CreateTaskType.CLOUD_DOWNLOAD)
        val task = CloudDownloadCallback(urls, createTaskSense, refUrl)
        val sdDir = DriveManager.speedDownloadFile

        // With no cached folder, the task is queued after SpeedDownloadFolderLoader and
        // FirstFileLoadCallback, and runNext(null) starts that chain; otherwise the cached folder
        // is passed straight to the task.
        if (sdDir == null) {
            kotlin.run {
                val modulesList = MainThreadTaskRunner.of(SpeedDownloadFolderLoader())
                modulesList.enqueue(FirstFileLoadCallback())
                modulesList.enqueue(task)
                modulesList.runNext(null)
            }
        } else {
            task.execute(null, sdDir)
        }

    }

    /**
     * Runner step that turns each url into a FilterCriteria (label set to the url, other fields
     * cleared) and submits them all in one createFiles call, whose results arrive in
     * CloudDownloadOpCallback.
     */
    private class CloudDownloadCallback(private val urls: List<String>,
                                        private val startParam: CreateTaskSense,
                                        private val extrasHttp: String) : MainThreadTaskRunner.Task2<Any?>() {
        override fun execute(apiDelegate: MainThreadTaskRunner?, result: Any?) {
            val xFile = result as XFile?
            var space = XFile.getRootFolder().space
            var parentId = XFile.getRootFolder().id
            if (xFile != null) {
                space = xFile.space
                parentId = xFile.id
            }
            val criteriaList = ArrayList<FilterCriteria>(urls.size)
            for (s in urls) {
                val filterCriteria = FilterCriteria()
                filterCriteria.extras = null
                filterCriteria.alias = ""
                filterCriteria.label = s
                filterCriteria.values = null
                criteriaList.add(filterCriteria)
            }
            val tm = XPanTmInitializer.getXPanTm()
            tm.createFiles(space, parentId, criteriaList, CloudDownloadOpCallback(startParam, extrasHttp))
        }

    }

    /**
     * Same flow as createCloudDownloadTask, but with the my-drive folder, RootFileLoadCallback and
     * ZenvaDexOpCallback.
     */
    fun createZenvaDexTask(context: Context?, urls: List<String>, createTaskSense: CreateTaskSense, refUrl: String = "") {
        LoadingDialog.show(context, context?.getString(R.string.open_xpan_video_file))
        // Observers are told CLOUD_SAVE is starting, not CLOUD_DOWNLOAD.
        notifyCreateStarted(CreateTaskType.CLOUD_SAVE)
        val task = ZenvaDexCallback(urls, createTaskSense, refUrl)
        val sdDir = DriveManager.myDriveFile

        if (sdDir == null) {
            kotlin.run {
                val modulesList = MainThreadTaskRunner.of(MyDriveFolderLoader())
                modulesList.enqueue(RootFileLoadCallback())
                modulesList.enqueue(task)
                modulesList.runNext(null)
            }
        } else {
            task.execute(null, sdDir)
        }
    }

    /**
     * Same url-to-criteria conversion as CloudDownloadCallback; only the result callback differs,
     * ZenvaDexOpCallback, which tags results as CLOUD_SAVE.
     */
    private class ZenvaDexCallback(private val urls: List<String>,
                                    private val startParam: CreateTaskSense,
                                    private val extrasHttp: String) : MainThreadTaskRunner.Task2<Any?>() {
        override fun execute(apiDelegate: MainThreadTaskRunner?, result: Any?) {
            val xFile = result as XFile?
            var space = XFile.getRootFolder().space
            var parentId = XFile.getRootFolder().id
            if (xFile != null) {
                space = xFile.space
                parentId = xFile.id
            }
            val criteriaList = ArrayList<FilterCriteria>(urls.size)
            for (s in urls) {
                val filterCriteria = FilterCriteria()
                filterCriteria.extras = null
                filterCriteria.alias = ""
                filterCriteria.label = s
                filterCriteria.values = null
                criteriaList.add(filterCriteria)
            }
            val tm = XPanTmInitializer.getXPanTm()
            tm.createFiles(space, parentId, criteriaList, ZenvaDexOpCallback(startParam, extrasHttp))
        }
    }

    /**
     * Each observer gets onPrepare(type) in registration order, before any folder loading or task
     * creation starts.
     */
    fun notifyCreateStarted(type: CreateTaskType) {
        for (listener in mObservers) {
            listener.onPrepare(type)
        }
    }

    /** notifyTaskCreated in the form that Java callers use, with the manager passed in. */
    @JvmStatic
    fun notifyTaskCreated(manager: CreateTaskManager, ret: Int, type: CreateTaskType, taskInfo: TaskInfo?) =
        manager.notifyTaskCreated(ret, type, taskInfo)

    internal fun notifyTaskCreated(ret: Int, type: CreateTaskType, taskInfo: TaskInfo?) {
        for (listener in mObservers) {
            listener.onTaskCreated(ret, type, taskInfo)
        }
    }

    /**
     * Per-task callback attached in createDownloadTasks. onProgressChanged forwards its retCode as
     * a GENERAL_DOWNLOAD created event. onStatusChanged reports 0, but only for tasks that
     * HighSpeedTaskHelper does not consider ready; ready tasks reach observers through mListener's
     * status branches instead.
     */
    private class CreateTaskListener : TaskStateListener {
        override fun onProgressChanged(taskInfo: TaskInfo?, retCode: Int, notiFlag: Int) {
            AppLogger.instance.d(TAG, "create task onFailure,retCode:$retCode, notiFlag:$notiFlag")
            notifyTaskCreated(retCode, CreateTaskType.GENERAL_DOWNLOAD, taskInfo)
        }

        override fun onStatusChanged(taskInfo: TaskInfo, retCode: Int, notiFlag: Int) {
            AppLogger.instance.d(TAG, "create task onSuccess,retCode:$retCode, notiFlag:$notiFlag")
            if (!HighSpeedTaskHelper.isTaskReady(taskInfo)) {
                notifyTaskCreated(0, CreateTaskType.GENERAL_DOWNLOAD, taskInfo)
            }
        }
    }

    /**
     * Parses params as a JSON array of CloudTaskJsonItem and maps each downloadUrl to a
     * DownloadAdditionInfo holding its display fields. A repeated downloadUrl keeps its first
     * position in the LinkedHashMap but takes the later item's info.
     */
    fun createTasksFromJson(createTaskSense: CreateTaskSense, params: String) {
        val cloudTaskJsonItemList = Gson().fromJson<List<CloudTaskJsonItem>>(params, DownloadAdditionInfoListType().type)
        val map = LinkedHashMap<String, DownloadAdditionInfo>()
        for (item in cloudTaskJsonItemList) {
            val info = DownloadAdditionInfo()
            info.mDisplayName = item.displayName
            info.mRefUrl = item.refUrl
            info.mIconUrl = item.iconUrl
            info.resolution = item.resolution
            info.duration = item.duration.toLong()
            info.mWebSiteName = item.webSiteName
            val downloadUrl = item.downloadUrl
            map[downloadUrl] = info
        }

        createDownloadTasks(createTaskSense, map)
    }

    /**
     * TypeToken subclass that keeps the generic List<CloudTaskJsonItem> type for Gson.
     */
    class DownloadAdditionInfoListType : TypeToken<List<CloudTaskJsonItem>>()

    /**
     * Checks run in this order: with no network it shows a toast and returns, an empty map returns
     * silently, and only then are observers told GENERAL_DOWNLOAD is starting.
     */
    fun createDownloadTasks(from: CreateTaskSense, params: Map<String, DownloadAdditionInfo>) {
        var c: Collection<DownloadTaskEntry>

        if (!NetworkUtil.isNetworkConnected()) {
            AppLogger.instance.d(TAG, "createDownloadTask, isNetworkAvailable false")
            XToast.show(AppContext.context, getString(R.string.no_net_work_4_toast))
            return
        }
        if (params.isEmpty()) {
            AppLogger.instance.d(TAG, "createDownloadTask, map is empty")
            return
        }

        /**
         * Site history uses only the first entry's name and ref url; with the LinkedHashMaps built
         * by callers here, that is the first url added.
         */
        val additionInfo = params.entries.first().value

        /**
         * Skipped in ghost mode; otherwise the visit is recorded and HOME_MOST_VISITED is posted
         * to the main handler after 2000 ms.
         */
        if (!ConfigUtils.isGhostMode(XLContext.getInstance().application)) {
            WebsiteHelper.getInstance().addSiteHistory(additionInfo.mDisplayName, additionInfo.mRefUrl, null, "web_dl_create")
            MainHandler.handler.postDelayed(EventRunnable.HOME_MOST_VISITED, 2000L)
        }

        notifyCreateStarted(CreateTaskType.GENERAL_DOWNLOAD)

        c = ArrayList()
        for (entry in params.entries) {
            var realUrl = entry.key
            val info = entry.value
            val taskentry = DownloadTaskEntry()
            val isBTTask = UrlUtils.isBtUrl(realUrl)

            if (isBTTask) {
                realUrl = realUrl.substring("bt://".length)
                realUrl = TaskPathResolver.packMagnetUri(realUrl)
            }
            val displayName = info.mDisplayName
            val fileType1 = XLFileTypeUtil.getExtensionByName(displayName)
            val fileType2 = XLFileTypeUtil.getExtensionByUrl(realUrl)
            // fileType1 is the extension found in the display name and fileType2 the one in the
            // url. taskType is the category decided from both and serves here only to detect m3u8.
            val taskType = XLFileTypeUtil.getFileCategoryStrByTitleAndUrl(displayName, realUrl)

            val isNotM3U8 = !TextUtils.equals(taskType.lowercase(), "m3u8")
            // Colons and hash signs are removed from the name before any length handling.
            var name = displayName.replace("[:#]".toRegex(), "")

            // 文件名最长保留50个字符
            if (!isNotM3U8) {
                if (name.length > 50) {
                    name = name.substring(0, 50)
                }
            } else {
                // No extension in the name but one in the url: the name is cut to 50 characters
                // and the url's extension is appended. A 60-letter name with fileType2 "mp4"
                // becomes its first 50 letters plus ".mp4", 54 characters.
                if (TextUtils.isEmpty(fileType1) && !TextUtils.isEmpty(fileType2)) {
                    val sb = StringBuilder()
                    if (name.length > 50) {
                        name = name.substring(0, 50)
                    }
                    name = sb.append(name).append('.').append(fileType2).toString()
                } else {
                    // Otherwise a name is cut only when its first dot lies past index 50, keeping
                    // 50 characters and re-adding fileType1. A 70-letter stem plus ".mkv" becomes
                    // 50 letters plus ".mkv"; a name with no dot (index -1) or an earlier dot
                    // keeps its full length.
                    val bb = (name.indexOf(".") > 50)
                    if (bb) {
                        name = name.substring(0, 50)
                        name = "$name.$fileType1"
                    }
                }
            }

            // The caller's DownloadAdditionInfo is changed in place and stored as the DownloadInfo
            // extra, so the engine task carries these display fields.
            info.setNotM3u8(isNotM3U8)
            val downloadInfo = DownloadInfo(realUrl, name, info.mRefUrl, from.value)
            // canMobileDownload takes whatever FeatureGate.isEnabled() returns at creation time.
            val canDownloadM3U8 = FeatureGate.isEnabled()
            info.canMobileDownload = canDownloadM3U8
            downloadInfo.extra = info
            taskentry.downloadInfo = downloadInfo

            val taskStatInfo = TaskStatInfo()
            taskStatInfo.setFrom(from.value)
            taskStatInfo.mRefUrl = info.mRefUrl
            taskentry.taskStatInfo = taskStatInfo
            // Each entry gets its own CreateTaskListener, which reports that one task's outcome to
            // observers.
            taskentry.taskCallback = CreateTaskListener()

            (c as ArrayList<DownloadTaskEntry>).add(taskentry)
        }
        val listSize = c.size


        /**
         * A single entry is committed directly. Two or more are wrapped in a
         * DownloadTaskListHolder and handed to the engine's TaskCreator service; when no
         * TaskCreator is registered, the safe call skips the handoff.
         */
        if (listSize == 1) {
            DownloadTaskManager.INSTANCE.commitTask(c.single())
        } else {
            val helper = DownloadTaskListHolder(c)
            val obj = (DownloadTaskManager.INSTANCE.engine as XLDownloaderImpl).services[TaskCreator::class.java]
            (obj as TaskCreator?)?.setTaskCallback(helper)
        }
    }

    /**
     * General downloads of urls, each with no more than its url known.
     */
    fun createGeneralDownloadTasks(url: String, createTaskSense: CreateTaskSense) {
        createGeneralDownloadTasks(listOf(url), createTaskSense)
    }

    /** A general download of one url, under the name the home page's create dialog calls. */
    fun createGeneralTask(url: String, createTaskSense: CreateTaskSense) {
        createGeneralDownloadTasks(url, createTaskSense)
    }

    /**
     * Each url becomes a map key named by PanTaskUtils.getFileNameFromUrl, with no ref url, so a
     * url repeated in the collection yields one task.
     */
    fun createGeneralDownloadTasks(urls: Collection<String>, createTaskSense: CreateTaskSense) {
        val map = LinkedHashMap<String, DownloadAdditionInfo>()
        for (url in urls) {
            // The name is the link's last path segment; a magnet has none and takes its torrent's title.
            map[url] = DownloadAdditionInfo().apply { mDisplayName = PanTaskUtils.getFileNameFromUrl(url) }
        }
        createDownloadTasks(createTaskSense, map)
    }

    /**
     * Single-entry form of createDownloadTasks, in which the name and the ref url default to empty
     * strings.
     */
    fun createDownloadTask(url: String, createTaskSense: CreateTaskSense, name: String = "", refUrl: String = "") {
        val info = DownloadAdditionInfo()
        info.mDisplayName = name
        info.mRefUrl = refUrl
        val map = LinkedHashMap<String, DownloadAdditionInfo>()
        map[url] = info
        CreateTaskManager.createDownloadTasks(createTaskSense, map)
    }

    /**
     * Runs TaskRunnable for the offline task on the background pool and returns at once.
     */
    fun downloadXPanFile(xTask: OfflineTask, createTaskSense: CreateTaskSense, refUrl: String) {
        val runnable = TaskRunnable(xTask, createTaskSense, refUrl)
        XLThreadPool.backgroundExecutor.execute(runnable)
    }

    /**
     * Resolves a torrent Uri to a local File and parses it, keeping the loading dialog up until
     * TorrentParseListener finishes. A null Uri or an unresolvable path dismisses the dialog and
     * shows the parse-error toast.
     */
    fun createTaskFromTorrentUri(context: Context, txtUri: Uri?, isMagnet: Boolean) {
        LoadingDialog.show(context, context.getString(R.string.open_xpan_video_file))
        if (txtUri == null) {
            LoadingDialog.dismiss()
            ToastHelper.showLongToast(AppContext.context.getString(R.string.download_parse_torrent_error))
            return
        }
        AppLogger.instance.d(TAG, " torrent path :$txtUri")
        var realFile: File? = null
        var uri: URI? = null
        var fileUrl: String? = null
        uri = URI.create(txtUri.toString())
        if (uri != null) {
            val scheme = uri.scheme
            val isContentUri = scheme.startsWith(ContentResolver.SCHEME_CONTENT, true)

            // content: Uris are resolved first through UriUtils, then through
            // UriPathResolver.resolveFilePath when that gives an empty path.
            if (isContentUri) {
                var path: String? = UriUtils.getPathFromUri(AppContext.context, txtUri)
                if (TextUtils.isEmpty(path)) {
                    path = UriPathResolver.resolveFilePath(uri)
                }
                AppLogger.instance.d(TAG, " path : $path  file path : ${UriUtils.getPathFromUri(AppContext.context, txtUri)}")
                if (!TextUtils.isEmpty(path)) {
                    realFile = File(path)
                } else {
                    val realPath = UriPathResolver.resolveFilePath(uri)
                    if (!realPath.isNullOrEmpty()) {
                        realFile = File(realPath)
                    }
                }
            } else {
                if (isMagnet) {
                    var uriStr = uri.toString()
                    if (uriStr.startsWith(ContentResolver.SCHEME_FILE + "://")) {
                        uriStr = uriStr.substring((ContentResolver.SCHEME_FILE + "://").length)
                        uriStr = URLDecoder.decode(uriStr, "utf-8")
                    }
                    realFile = File(uriStr)
                } else {
                    realFile = File(uri)
                }
            }
        }
        if (realFile == null) {
            LoadingDialog.dismiss()
            ToastHelper.showLongToast(AppContext.context.getString(R.string.download_parse_torrent_error))
            return
        }
        val encodeFilePath = realFile.absolutePath

        if (TextUtils.isEmpty(encodeFilePath)) {
            fileUrl = encodeFilePath
        } else {
            try {
                fileUrl = UrlCodec.encode(encodeFilePath)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        val taskId = DownloadTaskManager.INSTANCE.getTaskIdByUrl("file://$fileUrl")
        val listener = TorrentParseListener()


        val parser = TorrentParser(AppContext.context, listener)
        parser.parse(realFile!!, taskId, true)
    }

    /**
     * Dismisses the loading dialog once parsing ends. A NO_ERROR result continues in
     * ParseResultTask on the background pool; any other code posts TorrentParseErrorTask to the
     * main handler after 200 ms.
     */
    private class TorrentParseListener : TorrentParser.OnTorrentParserListener {

        override fun onTorrentParseBegin() {
        }

        override fun onTorrentParseCompleted(result: TorrentParser.ParseResult) {
            AppLogger.instance.d(TAG, " parse result code : ${result.code}")
            LoadingDialog.dismiss()
            if (result.code == TorrentParser.ParseResult.Code.NO_ERROR) {
                val task: Runnable = ParseResultTask(result)
                XLThreadPool.backgroundExecutor.execute(task)
            } else {
                MainHandler.handler.postDelayed(
                        TorrentParseErrorTask.INSTANCE, 200)
            }
        }
    }

    /**
     * Forwards op progress for an offline task to every observer.
     */
    internal fun notifyTaskProgress(xTask: OfflineTask, param: ZenvaDexResultParam) {
        for (listener in mObservers) {
            listener.onTaskProgress(xTask, param)
        }
    }

    /**
     * Called with every op result, not only with failures, so each observer's onResult gets the
     * raw ret and must check it.
     */
    internal fun notifyTaskFailed(ret: Int, errMsg: String, param: ZenvaDexResultParam) {
        for (listener in mObservers) {
            listener.onResult(ret, errMsg, param)
        }
    }


    /**
     * Subscribes a TaskEventListener to the id that createFiles returned; the op callbacks call
     * this only when that id is non-empty.
     */
    internal fun startWatchingProgress(id: String, result: ZenvaDexResultParam) {
        AppLogger.instance.d(TAG, "startWatchingProgress,id:$id")
        val mgr = XPanTmInitializer.getXPanTm()
        mgr.watchProgress(id, TaskEventListener(id, result))
    }
}
