/*
 * Shows a centered, non-cancelable dialog for a task being saved to the cloud. It fills in the
 * file's icon, name and size, and drives progress text, animations and result lines through
 * runnables posted to the main handler. showWithParam shows the dialog once per instance and binds
 * its task; later calls while it is showing rebind only a task with the same id. Once the task is
 * in its complete phase, a posted step reveals the result. showResult or updateUiForZenvaDex fill
 * the two result lines and slide them in through startTitleAnimation. dismiss marks the dialog so
 * showWithParam never shows it again.
 */
package app.alrenex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import kotlin.jvm.internal.Ref
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.mobile.R
import com.wellenix.xpan.bean.XFile
import com.solvetia.mobile.databinding.DialogCreateTaskZenvaDexBinding
import com.solvetia.mobile.download.CreateTaskType
import app.dialog2.CenterBaseDialog
import app.util.AppLogger
import app.util.DebouncedClickListener
import app.util.PrefsWrapper
import app.cloud.stats.CloudDownloadStatistics
import app.util2.MainHandler
import app.resource2.getString as getString2
import app.ui.state.ZenvaDexDialogUiState
import app.util3.CommonUtils
import xpan.file.FileHelper
import file.restore.SizeTimeFormatter
import app.download4.TaskStore
import app.context.AppContext
import core.ImageLoader
import app.resource.OfflineTask
import app.task4.ViewUtils

class ZenvaDexDialog(context: Context, uiState: ZenvaDexDialogUiState) : CenterBaseDialog(context) {

    /**
     * Set by dismiss and checked by showWithParam, so a dismissed dialog is not shown again.
     */
    var dismissed = false
    @JvmField
    var currentFile: XFile? = null
    @JvmField
    var titleAnimator: ValueAnimator? = null
    @JvmField
    var progressPercent = 0
    @JvmField
    var elapsedSeconds = 0
    /**
     * The percent that the progress text shows now; the progress animation starts from it.
     */
    @JvmField
    var mCurPercent = 0
    var pollCount = 0
    @JvmField
    var taskParam: ZenvaDexDialogUiState = uiState
    val logTag = "CreateTaskZenvaDexDialog"
    /**
     * Cleared by ZenvaDexEndListener when the intro animation finishes.
     */
    var animationPending = true
    /**
     * Id of the task bound when the dialog was first shown; later updates while showing are
     * applied only for this id.
     */
    var lastTaskId = ""
    @JvmField
    var logSource = ""
    @JvmField
    var logStep = 1
    /**
     * Taken when the dialog is constructed, not when it is shown. The elapsed time in
     * updateUiForZenvaDex counts from here.
     */
    var startTimeMillis = System.currentTimeMillis()

    /**
     * Casts the base dialog's binding, so it holds the type createBinding returns.
     */
    val binding6: DialogCreateTaskZenvaDexBinding
        get() = binding as DialogCreateTaskZenvaDexBinding

    /**
     * Inflates the layout and looks up each required child in turn. missingId always holds the id
     * being looked up, so when any lookup is null, return@run leaves the block and the exception
     * names that id. For example, if close is absent, missingId is R.id.close when the throw runs.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.dialog_create_task_cloud_save, null, false)
        // Id of the first view that could not be found, reported when binding fails
        var missingId = R.id.action
        run {
            val action = ViewBindings.findChildViewById<TextView>(view, R.id.action) ?: return@run
            missingId = R.id.close
            val close = ViewBindings.findChildViewById<ImageView>(view, R.id.close) ?: return@run
            missingId = R.id.cloud_save_anim
            val zenvaDexAnim =
                ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.cloud_save_anim) ?: return@run
            missingId = R.id.cloud_save_progress
            val zenvaDexProgress =
                ViewBindings.findChildViewById<TextView>(view, R.id.cloud_save_progress) ?: return@run
            missingId = R.id.cloud_save_tip
            val zenvaDexTip = ViewBindings.findChildViewById<TextView>(view, R.id.cloud_save_tip) ?: return@run
            missingId = R.id.content_container
            val contentContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content_container) ?: return@run
            missingId = R.id.dont_show_again
            val dontShowAgain = ViewBindings.findChildViewById<TextView>(view, R.id.dont_show_again) ?: return@run
            missingId = R.id.file_icon_iv
            val fileIconIv = ViewBindings.findChildViewById<ImageView>(view, R.id.file_icon_iv) ?: return@run
            missingId = R.id.file_info_container
            val fileInfoContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.file_info_container) ?: return@run
            missingId = R.id.file_name_tv
            val fileNameTv = ViewBindings.findChildViewById<TextView>(view, R.id.file_name_tv) ?: return@run
            missingId = R.id.file_size_tv
            val fileSizeTv = ViewBindings.findChildViewById<TextView>(view, R.id.file_size_tv) ?: return@run
            missingId = R.id.result_desc1
            val resultDesc1 = ViewBindings.findChildViewById<TextView>(view, R.id.result_desc1) ?: return@run
            missingId = R.id.result_desc2
            val resultDesc2 = ViewBindings.findChildViewById<TextView>(view, R.id.result_desc2) ?: return@run
            missingId = R.id.save_in_background
            val saveInBackground =
                ViewBindings.findChildViewById<TextView>(view, R.id.save_in_background) ?: return@run
            missingId = androidx.media.R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, androidx.media.R.id.title) ?: return@run
            return DialogCreateTaskZenvaDexBinding(
                view as ConstraintLayout,
                action,
                close,
                zenvaDexAnim,
                zenvaDexProgress,
                zenvaDexTip,
                contentContainer,
                dontShowAgain,
                fileIconIv,
                fileInfoContainer,
                fileNameTv,
                fileSizeTv,
                resultDesc1,
                resultDesc2,
                saveInBackground,
                title
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The title reads step 1 for cloud downloads and "saving" for every other task type.
     */
    override fun initViews() {
        val binding = this@ZenvaDexDialog.binding6
        if (taskParam.createTaskType == CreateTaskType.CLOUD_DOWNLOAD) {
            binding.title.setText(R.string.cloud_save_progress_dialog_title_step1)
        } else {
            binding.title.setText(R.string.cloud_save_progress_dialog_title_saving)
        }
    }

    /**
     * Marks the dialog first, then stops the Lottie and title animations before the window closes.
     */
    override fun dismiss() {
        dismissed = true
        binding6.zenvaDexAnim.cancelAnimation()
        titleAnimator?.cancel()
        super.dismiss()
    }

    /**
     * Chooses the action button text by file kind and reports the popup show with the current
     * logStep and logSource: "play now" with type "video" for videos, otherwise "view now" with
     * type "other".
     */
    fun updateActionButton(file: XFile) {
        AppLogger.logTarget.d(logTag, "setActionText")
        val textRes: Int
        if (FileHelper.isVideo(file)) {
            currentFile = file
            CloudDownloadStatistics.instance.reportZenvaDexPopShow(logStep, logSource, "video")
            textRes = R.string.xpan_play_now
        } else {
            CloudDownloadStatistics.instance.reportZenvaDexPopShow(logStep, logSource, "other")
            textRes = R.string.xpan_view_now
        }
        binding6.action.setText(textRes)
    }

    /**
     * The new state is stored even when nothing else happens.
     */
    fun showWithParam(uiState: ZenvaDexDialogUiState) {
        taskParam = uiState
        // While showing, a task with a different id than lastTaskId, or a null task, is ignored.
        if (isShowing) {
            val task = uiState.xTask
            if (task != null && task.taskId == lastTaskId) {
                bindTask(task)
            }
            return
        }
        // A dialog that was dismissed stays closed, even after a new state is stored.
        if (dismissed) return
        super.show()
        val task = uiState.xTask
        if (task != null) {
            lastTaskId = task.taskId
            bindTask(task)
        }
        val predictedTask = uiState.xTask
        val source = if (predictedTask != null && predictedTask.predictType == 3) {
            "old"
        } else {
            "new"
        }
        logSource = source
        logStep = 1
        // Cloud downloads report a high-speed popup show; other types report a save popup show
        // with an empty file type, both at step 1.
        if (uiState.createTaskType == CreateTaskType.CLOUD_DOWNLOAD) {
            CloudDownloadStatistics.instance.reportHighSpeedPopShow(1, source)
        } else {
            CloudDownloadStatistics.instance.reportZenvaDexPopShow(1, source, "")
        }
    }

    /**
     * Fills the file row and the button listeners for a task; it runs on first show and on each
     * same-id update, so listeners are replaced each time.
     */
    fun bindTask(task: OfflineTask) {
        val binding = this@ZenvaDexDialog.binding6

        // The icon load is skipped once the owner activity is destroyed.
        if (!ViewUtils.isActivityDestroyed(ownerActivity)) {
            ImageLoader.with(binding.fileIconIv)
                .load(task.file.iconLink)
                .placeholder(R.drawable.ic_dl_default)
                .error(R.drawable.ic_dl_default)
                .into(binding.fileIconIv)
        }

        binding.fileNameTv.text = task.displayName
        binding.fileSizeTv.text = FileHelper.formatFileSize(task.file.size)

        val progressRunnable = TaskProgressRunnable(this, task, 0)
        MainHandler.handler.post(progressRunnable)
        // A saved task's step: the "Saved" title and the collapse, whose end shows the result
        // and its button; once only, as the collapse's end clears animationPending.
        if ("PHASE_TYPE_COMPLETE" == task.phase && animationPending) {
            MainHandler.handler.post(ZenvaDexAnimRunnable(this, binding, task))
        }

        // The same predictType 3 that logs "old" hides save-in-background.
        if (task.predictType == 3) binding.saveInBackground.visibility = View.GONE
        else binding.saveInBackground.visibility = View.VISIBLE
        // Result texts and both buttons are hidden until the task is in the complete phase.
        // The saved step posted above shows them again.
        if ("PHASE_TYPE_COMPLETE" != task.phase) {
            binding.action.visibility = View.GONE
            binding.dontShowAgain.visibility = View.GONE
            binding.resultDesc1.visibility = View.GONE
            binding.resultDesc2.visibility = View.GONE
        }

        // Debounced; the step with code 2 runs 170 ms after the click.
        binding.action.setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(view: View) {
                val previewRunnable = TaskProgressRunnable(this@ZenvaDexDialog, task, 2)
                MainHandler.handler.postDelayed(previewRunnable, 170)
            }
        })

        // Reports a "no_show" click, stores the opt-out flag in the create_trask_pref preferences
        // and dismisses the dialog.
        binding.dontShowAgain.setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(view: View) {
                val statistics = CloudDownloadStatistics.instance
                val dialog = this@ZenvaDexDialog
                statistics.reportZenvaDexPopClick(dialog.logStep, dialog.logSource, "no_show")
                // The preferences wrapper is created once and kept in TaskStore, so later clicks
                // reuse it.
                TaskStore.cacheStore =
                    (TaskStore.cacheStore ?: PrefsWrapper(
                        AppContext.context.getSharedPreferences(
                            "create_trask_pref",
                            Context.MODE_PRIVATE
                        )
                    ))
                val wrapper = TaskStore.cacheStore ?: error("sp")
                val edit = wrapper.prefs.edit()
                edit.putBoolean("dont_show_cloud_save_dialog", true)
                // apply writes the flag asynchronously; the dismiss below does not wait for it.
                edit.apply()
                this@ZenvaDexDialog.dismiss()
            }
        })

        // Save-in-background and close share one listener class, told apart by codes 0 and 1.
        binding.saveInBackground.setOnClickListener(TaskDialogClickListener(this, task, 0))
        binding.close.setOnClickListener(TaskDialogClickListener(this, task, 1))
    }

    /**
     * When z is true, the result lines get the saved and link-ready texts with check icons and
     * slide in. Either way, the button shows the countdown. For example, an autoDownloadCountDown
     * of 3 gives the download-now text followed by " (3)".
     */
    fun showResult(z: Boolean) {
        if (z) {
            val binding = this@ZenvaDexDialog.binding6
            binding.resultDesc1.setText(R.string.cloud_save_result_desc)
            binding.resultDesc2.setText(R.string.download_link_ready_desc)
            binding.resultDesc1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_checkbox, 0, 0, 0)
            binding.resultDesc2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_checkbox, 0, 0, 0)
            startTitleAnimation()
        }
        val binding = this@ZenvaDexDialog.binding6
        val layoutParams = binding.action.layoutParams as ConstraintLayout.LayoutParams
        // 20 dp here, where dont-show-again is hidden. updateUiForZenvaDex shows that link and
        // uses 48 dp.
        layoutParams.bottomMargin = CommonUtils.dpToPxInt(20)
        binding.action.layoutParams = layoutParams
        binding.dontShowAgain.visibility = View.GONE
        binding.action.text =
            context.getText(R.string.xpan_download_now).toString() + " (" + taskParam.autoDownloadCountDown + ")"
        // Only a countdown of exactly 0 posts the deferred step, one second later.
        if (taskParam.autoDownloadCountDown == 0) {
            val delayedRunnable = androidx.core.view.DeferredViewSteps(this)
            MainHandler.handler.postDelayed(delayedRunnable, 1000)
        }
    }

    /**
     * Slides the first result line in from the left by its own text width; for example, text
     * measuring 200 px starts at translationX -200 and decelerates to 0 over 350 ms. The line
     * becomes visible when the animation starts. 50 ms later an ActionRunnable is posted that
     * holds this animator and the binding.
     */
    fun startTitleAnimation() {
        val binding = this@ZenvaDexDialog.binding6
        val descView = binding.resultDesc1
        val animator = ObjectAnimator.ofFloat(
            descView, "translationX",
            -descView.paint.measureText(binding.resultDesc1.text.toString()), 0.0f
        )
        animator.duration = 350
        animator.interpolator = DecelerateInterpolator()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                binding.resultDesc1.visibility = View.VISIBLE
            }
        })
        animator.start()
        val descRunnable = ActionRunnable(Ref.ObjectRef<ObjectAnimator>().also { it.element = animator }, binding)
        MainHandler.handler.postDelayed(descRunnable, 50)
    }

    /**
     * When forceAnimation is true, the result lines show the elapsed time and average speed and
     * slide in. Either way, the don't-show-again link is shown underlined, and the action text is
     * set for the file.
     */
    fun updateUiForZenvaDex(task: OfflineTask, forceAnimation: Boolean) {
        val tag = logTag
        val message = "updateUiForZenvaDex,forceAnimation:$forceAnimation"
        AppLogger.logTarget.d(tag, message)
        if (forceAnimation) {
            val binding = this@ZenvaDexDialog.binding6
            // Counts from construction. For example, 2500 ms gives 2.5 s, shown as "2.5s". A
            // 10,000,000-byte file then gives 4,000,000 per second to formatSpeed. If no time has
            // passed, the float division gives infinity, which toLong turns into Long.MAX_VALUE.
            val seconds = (System.currentTimeMillis() - startTimeMillis) / 1000.0f
            val speed = SizeTimeFormatter.formatSpeed((task.file.size / seconds).toLong())
            // "%.1f" formats with the default locale, so the decimal separator can be a comma.
            binding.resultDesc1.text =
                getString2(R.string.cloud_save_result_time) + "%.1f".format(seconds) + "s"
            binding.resultDesc2.text = "${getString2(R.string.cloud_save_result_speed)}$speed"
            binding.resultDesc1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_time_xl, 0, 0, 0)
            binding.resultDesc2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_common_speed_xl, 0, 0, 0)
            startTitleAnimation()
        }
        val binding = this@ZenvaDexDialog.binding6
        val layoutParams = binding.action.layoutParams as ConstraintLayout.LayoutParams
        // 48 dp leaves room for the don't-show-again link shown below the button.
        layoutParams.bottomMargin = CommonUtils.dpToPxInt(48)
        binding.action.layoutParams = layoutParams
        binding.dontShowAgain.visibility = View.VISIBLE
        val underlined = StringBuilder("<u>")
            .append(context.getString(R.string.dont_show_popup_again))
            .append("</u>").toString()
        // The <u> tags make Html.fromHtml render the text underlined.
        binding.dontShowAgain.text = Html.fromHtml(underlined)
        // Folders are handled on a background executor; for other files the button text is set at
        // once.
        if (task.file.isFolder) {
            val folderRunnable = TaskProgressRunnable(task, this)
            XLThreadPool.backgroundExecutor.execute(folderRunnable)
        } else {
            updateActionButton(task.file)
        }
    }

    /**
     * Sizes the window to 330 dp high and full width with 24 dp side padding, and blocks both
     * back-key and outside-touch cancelling.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val win = window
        val attributes = win?.attributes
        if (attributes != null) {
            // The window is 330 dp tall and full width, with 24 dp of side padding on the decor
            // view.
            attributes.height = CommonUtils.dpToPxInt(330)
        }
        if (attributes != null) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        win?.setAttributes(attributes)
        val decorView = win?.decorView
        if (decorView != null) {
            decorView.setPadding(CommonUtils.dpToPxInt(24), 0, CommonUtils.dpToPxInt(24), 0)
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
