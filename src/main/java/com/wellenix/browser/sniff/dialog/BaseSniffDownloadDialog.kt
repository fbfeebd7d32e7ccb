/*
 * Runs the download flow for sniffed videos in a browser bottom sheet, and holds helpers for
 * thumbnails, playback and task matching. startSniffDownload queues steps on one
 * MainThreadTaskRunner: storage permission, a duplicate check, a fly-to-tab animation, an optional
 * duration lookup, building CloudTaskJsonItem entries, and finally task creation plus an ad. A
 * step moves the flow on only by calling runNext, so a step that returns without it ends the flow.
 * The argument passed to runNext reaches the next step. The sniff result list is one shared object
 * that the duplicate check may shrink before later steps read it.
 */
package com.wellenix.browser.sniff.dialog

import app.ads.AdManager
import analytics.Analytics
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import com.android.billingclient.api.DataAndContextHelpers
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.wellenix.browser.R
import com.wellenix.browser.XLBrowserFragment
import com.wellenix.browser.video.ui.VideoPlayerView
import com.wellenix.browser.widget.XBrowserSniffButton
import com.bumptech.glide.RequestBuilder
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.wellenix.service.ICreateTask
import com.wellenix.service.IService
import com.wellenix.service.XLServiceProvider
import com.wellenix.uikit.dialog.XLBottomSheetDialogFragment
import com.wellenix.uikit.permission.PermissionRequester
import com.ralvoro.ads.AdScene
import com.ralvoro.mobile.room.bean.sniff.SniffResult
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo
import app.download2.DownloadTaskManager
import core.GlideRequests
import app.util.AppLogger
import app.browser.window.ActiveActivityHolder
import app.util2.MainHandler
import app.player.WebVideo
import app.resource2.getDimensionOffset
import app.resource2.getString as getResString
import app.animation.ImageFlyListener
import app.animation.SniffResultStore
import sniff.dialogs.SniffAnimatorListener
import sniff.dialogs.SniffRenameDialog
import sniff.dialogs.TaskIdComparator
import app.cytebex.EventReporter
import app.download.dir.DownloadDirs
import download.task.CloudTaskJsonItem
import app.task4.MainThreadTaskRunner
import app.ui2.ToastHelper
import app.video.Callback2 as ResultCallback
import app.video.VideoUtils
import app.log.XlogHelper
import java.util.Locale

/**
 * Bottom sheet base that runs sniff downloads and checks sniffed videos against existing download
 * tasks. Only the two-argument constructor sets mFragment and mSniffButton. With the no-arg
 * constructor they stay uninitialized, and any method that reads them throws.
 */
open class BaseSniffDownloadDialog() : XLBottomSheetDialogFragment() {

    @JvmField
    val logTag: String = "BaseSniffDownloadDialog"
    @JvmField
    var thumbLoaded: Boolean = false
    lateinit var mFragment: XLBrowserFragment
    lateinit var mSniffButton: XBrowserSniffButton

    constructor(fragment: XLBrowserFragment, sniffButton: XBrowserSniffButton) : this() {
        mFragment = fragment
        mSniffButton = sniffButton
    }

    /**
     * Builds the step chain and starts it with runNext(null). mode affects only DurationStep,
     * which fetches a duration when mode is 1. A non-null playInfo means every result is
     * downloaded with that one quality. A null playInfo means each result uses its own first play
     * info.
     */
    fun startSniffDownload(
        sniffResultList: MutableList<SniffResult>,
        nameList: List<String>,
        mode: Int,
        playInfo: XLVideoPlayInfo?
    ) {
        AppLogger.d(logTag,"sniff download start")
        val task = MainThreadTaskRunner.of(object :
            MainThreadTaskRunner.Task2<Any>() {
            override fun execute(
                taskRunner: MainThreadTaskRunner?,
                arg: Any?
            ) {
                // First step. The flow continues only from PermissionGrantedCallback. The denied
                // callback just logs, so a refusal ends the flow here.
                PermissionRequester.requestStoragePermission(
                    activity,
                    PermissionGrantedCallback(this@BaseSniffDownloadDialog, taskRunner),
                    PermissionDeniedCallback(this@BaseSniffDownloadDialog)
                )
            }
        })

        // This step gets the caller's list itself, so results it removes are also gone for
        // DurationStep and ResultBuildStep.
        task.enqueue(DuplicateCheckStep(sniffResultList, playInfo, this))
        task.enqueue(object :
            MainThreadTaskRunner.Task2<Any>() {
            override fun execute(
                taskRunner: MainThreadTaskRunner?,
                arg: Any?
            ) {
                // Closes the sheet before the animation; the animation reads views from the host
                // activity, not from this dialog.
                dismissAllowingStateLoss()
                AppLogger.d(logTag,"sniff download, start animation")
                val endListener = AnimatorEndListener(taskRunner)
                val hostActivity: Activity = mFragment.requireActivity()
                val tabLayout = hostActivity.findViewById<View>(
                    hostActivity.resources.getIdentifier("bottom_tab_layout", "id", hostActivity.packageName)
                ) as ViewGroup
                // The download tab is child 2 of the tab bar when the main tab callback reports an
                // extra tab, otherwise child 1.
                val tabIndex = if (ActiveActivityHolder.mainTabCallback?.hasExtraTab() == true) 2 else 1
                val tabView = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(tabIndex) as ViewGroup
                // Looks up the counter by resource name. If that lookup throws, the tab's third
                // child is used as the target instead.
                val numView: View = try {
                    tabView.findViewById(
                        hostActivity.resources.getIdentifier("num", "id", hostActivity.packageName)
                    )
                } catch (e: Exception) {
                    tabView.getChildAt(2)
                }
                val startView: View = mSniffButton
                val animatorListener = SniffAnimatorListener(endListener, this@BaseSniffDownloadDialog)

                // fly a sniff icon from the sniff button to the counter of the bottom tab
                val startLocation = IntArray(2)
                startView.getLocationInWindow(startLocation)
                val targetLocation = IntArray(2)
                numView.getLocationInWindow(targetLocation)
                val flyView = ImageView(startView.context)
                flyView.setBackgroundResource(R.drawable.sniff_icon)
                // The flying icon is added to the activity's decor view with the sniff button's
                // size, so it can move over every other view.
                val decorView = DataAndContextHelpers.findActivity(startView.context)?.window?.decorView as ViewGroup
                decorView.addView(flyView, startView.width, startView.height)
                val startX = startLocation[0].toFloat()
                val startY = startLocation[1].toFloat()
                // The end point sits left of and above the counter. For a counter 20 wide and 16
                // high at (300, 1800), the integer part is 20 * 3 / 2 = 30, so the end point is
                // (270, 1784).
                val endX = targetLocation[0].toFloat() - numView.width * 3 / 2
                val endY = targetLocation[1].toFloat() - numView.height
                val path = Path()
                path.moveTo(startX, startY)
                // The control point keeps the start height and sits at a third of startX + endX.
                // From x 900 to x 270 that gives x 390, which bends the flight into a curve.
                path.quadTo((startX + endX) / 3, startY, endX, endY)
                val pathMeasure = PathMeasure(path, false)
                val position = FloatArray(2)
                // Animates a distance along the curve from 0 to the path length. ImageFlyListener
                // moves the view to that point, and SniffAnimatorListener wraps endListener, which
                // advances the flow when the animation ends.
                val animator = ValueAnimator.ofFloat(0.0f, pathMeasure.length)
                animator.duration = 800L
                animator.interpolator = DecelerateInterpolator()
                animator.addUpdateListener(ImageFlyListener(flyView, pathMeasure, position, decorView))
                animator.addListener(animatorListener)
                animator.start()
            }
        })
        // Runs after the animation. It may wait up to 2 seconds for a duration lookup before
        // ResultBuildStep.
        task.enqueue(
            DurationStep(mode, playInfo, sniffResultList, this)
        )

        // Turns the remaining results into CloudTaskJsonItem entries and passes the list on as
        // this next step's arg.
        task.enqueue(
            ResultBuildStep(sniffResultList, this, playInfo, nameList)
        )

        task.enqueue(object :
            MainThreadTaskRunner.BackgroundTask<Any>() {
            override fun execute(
                mainThreadTaskRunner: MainThreadTaskRunner?,
                arg: Any?
            ) {
                // Only a null arg skips task creation. The whole list is sent as one JSON string.
                val sniffTasks = arg as List<*>?
                if (sniffTasks != null) {

                    AppLogger.d(logTag,"sniff download, createDownloadTask")
                    // Sends every item in one createDownloadTask call as a single Gson JSON array
                    // string. The ad is shown only after that call.
                    val service: IService =
                        XLServiceProvider.getDefault(context).getService("create_task")
                    (service as ICreateTask).createDownloadTask(
                        10,
                        Gson().toJson(sniffTasks)
                    )
                    AdManager.getInstance().showAd(mFragment.activity, AdScene.CREATE_DOWNLOAD)
                }
            }
        })

        task.runNext(null)
    }

    /**
     * Every task from DownloadTaskManager, ordered by TaskIdComparator, minus pan and pan-vod
     * tasks. Matching takes the first hit, so this order decides which task wins when several
     * match.
     */
    fun nonPanTasks(): MutableList<TaskInfo> {
        val allTasks = DownloadTaskManager.getInstance().allTasks
        return allTasks.sortedWith(TaskIdComparator())
            .filterNot { info: TaskInfo -> info.isPanTask || info.isPanVodTask }
            .toMutableList()
    }

    /**
     * Drops the whole query string and keeps scheme, host, path and fragment. Two addresses that
     * differ only after "?" therefore compare equal.
     */
    fun removeQueryParams(url: String): String {
        return Uri.parse(url).buildUpon().clearQuery().toString()
    }

    /**
     * Keeps the tasks with status 8. hasDownloadingTask treats every other status as still
     * running.
     */
    fun completedTasks(): MutableList<TaskInfo> {
        return nonPanTasks().filter { info: TaskInfo -> info.taskStatus == 8 }.toMutableList()
    }

    fun hasCompletedTask(videoPlayInfo: XLVideoPlayInfo, title: String?): Boolean {
        return findMatchingTask(videoPlayInfo, title, completedTasks()) != null
    }

    /**
     * A null play info is never a duplicate. The search covers non-pan tasks whose status is not
     * 8.
     */
    fun hasDownloadingTask(videoPlayInfo: XLVideoPlayInfo?, title: String?): Boolean {
        return videoPlayInfo?.let { info ->
            findMatchingTask(
                info,
                title,
                nonPanTasks().filterNot { it.taskStatus == 8 })
        } != null
    }

    /**
     * Picks the GIF decoder whenever the lowercased URL contains ".gif" anywhere, including in a
     * query. Both listeners return false, so Glide still shows the image, or the shared
     * placeholder/error icon, after centre-crop and corner rounding.
     */
    fun loadSniffThumb(imageView: ImageView, url: String) {
        val requests = Glide.with(imageView) as GlideRequests
        val lowerUrl = url.lowercase(Locale.ROOT)
        val imgRequestBuilder: RequestBuilder<out Drawable>
        if (lowerUrl.contains(".gif")) {
            val gifListener=GifLoadListener(url,this)
            imgRequestBuilder = requests.asGif().listener(gifListener)
        } else {
            val drawableListener= DrawableLoadListener(url,this)
            imgRequestBuilder = requests.asDrawable().listener(drawableListener)
        }
        imgRequestBuilder.load(url)
            .placeholder(R.drawable.ic_dl_video)
            .error(R.drawable.ic_dl_video)
            .transform(
                CenterCrop(),
                RoundedCorners(getDimensionOffset(R.dimen.border_radius_m))
            )
            .into(imageView)
    }

    /**
     * Plays only a completed task that matches, starting at its first sub task. The sheet is
     * dismissed only when a match is found; otherwise nothing happens.
     */
    fun playTask(playInfo: XLVideoPlayInfo, title: String?, from: String?) {
        findMatchingTask(playInfo, title, this.completedTasks())?.let {
            VodPlayerActivityNew.launch(
                activity,
                it,
                it.firstSubTask,
                from
            )
            dismiss()
        }
    }

    /**
     * Plays the default quality in the in-page player. Without a default play info it only logs,
     * using the size of playInfos when that list exists.
     */
    fun playOnline(sniffResult: SniffResult) {
        if (sniffResult.defaultPlayInfo == null) {
            sniffResult.playInfos?: AppLogger.log(logTag, "playOnline getDefaultPlayInfo is null")
            sniffResult.playInfos?.let{
                AppLogger.log(logTag, "playOnline getDefaultPlayInfo is null:${it.size}")
            }
            return
        }
        // The original result is saved, while a clone of it becomes the player's wrapper.
        SniffResultStore.getInstance().saveResult(sniffResult)
        val webVideo = WebVideo()
        webVideo.url = sniffResult.defaultPlayUrl
        webVideo.page = sniffResult.weburl
        webVideo.title = sniffResult.title
        webVideo.fileSize = sniffResult.defaultPlayInfo.fileSize

        val webViewCore = mFragment.webView
        // The localPath field receives the web view's user agent, or an empty string when there is
        // no web view.
        webVideo.localPath = webViewCore?.getUserAgent() ?: ""
        webVideo.wrapper = sniffResult.clone() as SniffResult
        val mRet = sniffResult.defaultPlayInfo?.let {
            DownloadTaskUtils.findTaskByResolution(
                it.resolutionFormat,
                sniffResult.weburl
            )
        }
        // Reports the play as "local" when a finished task exists for this resolution and page,
        // otherwise as "web".
        if (DownloadTaskUtils.isFinishedTask(mRet)) {
            EventReporter.report(
                "local",
                "web",
                sniffResult.getDefaultPlayUrl()
            )
        } else {
            EventReporter.report(
                "web", "web",
                sniffResult.getDefaultPlayUrl()
            )
        }
        if (mFragment.getHost() != null && mFragment.webView != null && mFragment.getHost() != null) {
            val xWebView = mFragment.webView
            // Resumes the web view's timers, then pauses every video element in the page so page
            // audio does not overlap the player.
            xWebView?.webView?.resumeTimers()
            xWebView?.webView?.evaluateJavascript2(
                "var elements = document.getElementsByTagName(\"video\");  for (var i = 0; i < elements.length; i++) {\n" +
                        "            var element = elements[i];\n" +
                        "            element.pause();\n" +
                        "        }", { }
            )
        }
        // Shows the player over the whole activity window at position 0, then closes the sheet.
        VideoPlayerView.show(
            requireActivity().window.decorView as ViewGroup?,
            webVideo,
            0,
            true
        )
        dismiss()
    }

    /** A result without play addresses has no quality to download. */
    fun emptyQualities(sniffResult: SniffResult): Boolean = sniffResult.playInfos.isNullOrEmpty()

    fun toast(message: String) {
        ToastHelper.showToast(message)
    }

    /** Asks for a new name, prefilled with name; onRename gets the confirmed one. */
    fun renameDialog(name: String, onRename: (String) -> Unit) {
        // The third argument is null.
        SniffRenameDialog(requireContext(), name, null, object : SniffRenameDialog.RenameCallback {
            override fun onRename(newName: String) = onRename(newName)
        }).show()
    }

    /** Hands the row's item to action; a position with no item does nothing. */
    fun setOnItemClickListener(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
        id: Int,
        action: (Any) -> Unit
    ) {
        // Only a non-null item reaches action.
        adapter.getItem(position)?.let(action)
    }

    /** Whether the result's play address can be fetched as sniffed: it has one, over http(s). */
    fun discern(sniffResult: SniffResult): Boolean {
        val url = sniffResult.defaultPlayUrl ?: return false
        return url.startsWith("http://") || url.startsWith("https://")
    }

    /** Warns that a sniffed address may no longer work; confirming goes on with onConfirm. */
    fun discernExpireDialog(onConfirm: () -> Unit) {
        // Cancel just closes the alert; only OK runs onConfirm.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.sniff_link_may_expire)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .show()
    }

    /**
     * 在指定列表里找匹配任务
     */
    fun findMatchingTask(
        playInfo: XLVideoPlayInfo,
        title: String?,
        tasks: List<TaskInfo>
    ): TaskInfo? {
        // First searches every task for an equal download address after removeQueryParams on both
        // sides. Only when none matches does it fall back to the first task whose display name
        // equals title and whose resolution equals the play info's format.
        val urlMatch = tasks.firstOrNull {
            TextUtils.equals(
                this.removeQueryParams(it.taskDownloadUrl),
                this.removeQueryParams(playInfo.videoUrl)
            )
        }
        return urlMatch ?: tasks.firstOrNull {
            TextUtils.equals(DownloadTaskUtils.getTaskDisplayName(it), title) &&
                    TextUtils.equals(it.resolution, playInfo.resolutionFormat)
        }
    }

    /**
     * Records the GIF thumbnail outcome on the dialog and logs failures to both loggers. Returning
     * false leaves drawing the image or error drawable to Glide.
     */
    class GifLoadListener(private val url: String, private val dialog: BaseSniffDownloadDialog) :
        RequestListener<GifDrawable> {
        override fun onResourceReady(
            resource: GifDrawable?,
            model: Any?,
            target: Target<GifDrawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            dialog.thumbLoaded = true
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>?,
            isFirstResource: Boolean
        ): Boolean {
            val message = "loadSniffThumb, asGif, onLoadFailed, model=$model, url=$url, e=$e"
            AppLogger.log(dialog.logTag, message)
            XlogHelper.logAsync(dialog.logTag, message)
            dialog.thumbLoaded = false
            return false
        }
    }

    /**
     * Same as GifLoadListener for non-GIF thumbnails.
     */
    class DrawableLoadListener(
        private val url: String,
        private val dialog: BaseSniffDownloadDialog
    ) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            dialog.thumbLoaded = true
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            val message = "loadSniffThumb, asDrawable, onLoadFailed, model=$model, url=$url, e=$e"
            AppLogger.log(dialog.logTag, message)
            XlogHelper.logAsync(dialog.logTag, message)
            dialog.thumbLoaded = false
            return false
        }
    }

    class PermissionGrantedCallback(
        private val dialog: BaseSniffDownloadDialog,
        private val runner: MainThreadTaskRunner?
    ) : PermissionRequester.GrantedCallback {
        override fun onGranted() {
            AppLogger.d(dialog.logTag, "sniff download, onPermissionGranted")
            // Sets up the download directories before the duplicate check and task creation run.
            DownloadDirs.init()
            runner?.runNext(null)
        }
    }

    class PermissionDeniedCallback(
        private val dialog: BaseSniffDownloadDialog
    ) : PermissionRequester.DeniedCallback {
        override fun onDenied() {
            AppLogger.d(dialog.logTag, "sniff download, onPermissionDeny")
        }
    }

    /**
     * Stops the flow on an empty list, with no toast. With one given quality, a running task
     * matching the first result's title ends the flow with a toast and an analytics event.
     * Otherwise it removes each result whose first play info matches a running task. Results
     * without play infos stay, because hasDownloadingTask gives false for null.
     */
    class DuplicateCheckStep(
        private val sniffResults: MutableList<SniffResult>,
        private val playInfo: XLVideoPlayInfo?,
        private val dialog: BaseSniffDownloadDialog
    ) : MainThreadTaskRunner.Task2<Any>() {
        override fun execute(taskRunner: MainThreadTaskRunner?, arg: Any?) {
            if (sniffResults.isEmpty()) return
            if (playInfo != null) {
                val title = sniffResults.first().title
                if (dialog.hasDownloadingTask(playInfo, title)) {
                    ToastHelper.showLongToast(getResString(R.string.task_downloading))
                    AppLogger.d(dialog.logTag, "sniff download, 该任务正在下载中")
                    val bundle = Bundle()
                    bundle.putString("ATTRIBUTE", "sniff_dl_repeat_toast")
                    bundle.putString("url", playInfo.videoUrl)
                    bundle.putString("sharpness", playInfo.resolutionFormat)
                    Analytics.tracker.onEvent("browser_an_sniff", bundle)
                    return
                }
            } else {
                sniffResults.removeAll { sr ->
                    val firstPlayInfo = sr.playInfos.firstOrNull()
                    dialog.hasDownloadingTask(firstPlayInfo, sr.title)
                }
                // Every result was already downloading, so nothing is left to create.
                if (sniffResults.isEmpty()) {
                    ToastHelper.showLongToast(getResString(R.string.task_downloading))
                    AppLogger.d(dialog.logTag, "sniff download, 该任务正在下载中")
                    return
                }
            }
            taskRunner?.runNext(null)
        }
    }


    class AnimatorEndListener(
        private val runner: MainThreadTaskRunner?
    ) : AnimatorListenerAdapter() {
        /**
         * Also runs after a cancel, because Android calls onAnimationEnd after onAnimationCancel.
         */
        override fun onAnimationEnd(animation: Animator) {
            runner?.runNext(null)
        }
    }

    /**
     * Answers the duration lookup. Both outcomes remove the 2-second timeout runnable before
     * advancing, so the timeout does not also advance the flow. A null duration leaves both stored
     * values as they were.
     */
    class DurationCallback(
        private val dialog: BaseSniffDownloadDialog,
        private val runnable: Runnable,
        private val runner: MainThreadTaskRunner?,
        private val playInfo: XLVideoPlayInfo,
        private val sniffResults: List<SniffResult>
    ) : ResultCallback<Int> {
        override fun onSuccess(url: String, duration: Int?) {
            duration?.let {
                playInfo.duration = it.toLong()
                sniffResults.firstOrNull()?.duration = it
            }
            AppLogger.d(dialog.logTag, "sniff download, get video duration success")
            MainHandler.handler.removeCallbacks(runnable)
            runner?.runNext(null)
        }

        override fun onFailure(url: String, e: Exception?) {
            AppLogger.d(dialog.logTag, "sniff download, get video duration fail")
            MainHandler.handler.removeCallbacks(runnable)
            runner?.runNext(null)
        }
    }

    /**
     * Does work only when mode is 1 and a single play info is given; any other case goes straight
     * to the next step.
     */
    class DurationStep(
        private val mode: Int,
        private val playInfo: XLVideoPlayInfo?,
        private val sniffResults: List<SniffResult>,
        private val dialog: BaseSniffDownloadDialog
    ) : MainThreadTaskRunner.Task2<Any>() {
        override fun execute(taskRunner: MainThreadTaskRunner?, arg: Any?) {
            if (mode == 1 && playInfo != null) {
                // Prefers the play info's own duration, then the first result's, then 0. For
                // example, 0 and 95 give 95, which is then written into both objects.
                val duration = (if (playInfo.duration > 0) {
                    playInfo.duration
                } else {
                    sniffResults.firstOrNull()?.duration ?: 0
                }).toInt()

                if (duration > 0) {
                    playInfo.duration = duration.toLong()
                    sniffResults.firstOrNull()?.duration = duration
                    taskRunner?.runNext(null)
                    return
                }

                AppLogger.d(dialog.logTag, "sniff download, get video duration")
                // continues the chain if the duration lookup does not answer in time
                val runnable = Runnable { taskRunner?.runNext(null) }
                VideoUtils.fetchDuration(
                    playInfo.videoUrl,
                    DurationCallback(dialog, runnable, taskRunner, playInfo, sniffResults)
                )
                // Whichever comes first, the lookup callback or this delay, advances the flow.
                MainHandler.handler.postDelayed(runnable, 2000)
                return
            }
            taskRunner?.runNext(null)
        }
    }

    /**
     * For each result it notifies the fragment, then builds an item from the given play info, or
     * from the result's first play info. A result with no play info adds no item.
     */
    class ResultBuildStep(
        private val sniffResults: List<SniffResult>,
        private val dialog: BaseSniffDownloadDialog,
        private val playInfo: XLVideoPlayInfo?,
        private val nameList: List<String>
    ) : MainThreadTaskRunner.MainThreadTask<Any>() {
        override fun execute(
            taskRunner: MainThreadTaskRunner?,
            arg: Any?
        ) {
            val sniffTasks = mutableListOf<CloudTaskJsonItem>()
            sniffResults.forEachIndexed { index, result ->
                AppLogger.d(dialog.logTag, "sniff download, sniffResult=$result")

                dialog.mFragment.onSniffResult(result)

                val mInfo: XLVideoPlayInfo? = if (playInfo == null) {
                    result.playInfos.firstOrNull()
                } else playInfo
                mInfo?.let {  x->
                    var refUrl = result.weburl
                    // The referrer falls back in order: the result's page address, then the web
                    // view's current URL, then the video address itself.
                    if (TextUtils.isEmpty(refUrl)) refUrl = dialog.mFragment.webView?.url
                    ?: ""
                    if (TextUtils.isEmpty(refUrl)) refUrl = x.videoUrl
                    // An index past the end of nameList throws, and the result's title is used as
                    // the file name instead.
                    val fileName: String = try {
                        nameList[index]
                    } catch (e: Exception) {
                        result.title
                    }
                    AppLogger.d(dialog.logTag, "sniff download, name=$fileName, refUrl=$refUrl")

                    sniffTasks.add(
                        CloudTaskJsonItem(
                            x.videoUrl,
                            fileName,
                            refUrl,
                            result.thumb ?: "",
                            x.resolutionFormat ?: "",
                            result.duration.toString(),
                            dialog.mFragment.webView?.title ?: ""
                        )
                    )
                }
            }
            // This list becomes the arg of the background task that creates the download.
            taskRunner?.runNext(sniffTasks)
        }
    }

}
