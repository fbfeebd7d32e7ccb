/*
 * Drives the high-speed download task list screen and its two trial promotions: a top trial view
 * (packageTrailView) and a bottom member banner. onViewCreated wires the click handlers.
 * subscribeTaskListState starts five view-lifecycle collectors (list state, trail status,
 * countdown, lock and unlock events) that all read and write the fragment's mutable fields. The
 * shared companion helper updateTrailBanner decides which promotion is visible. The fields carry
 * state between collectors: the trial quota, the speeds sampled during a trial countdown, the
 * current speed phase and a prompt throttle. Every visibility change is paired with a
 * DownloadStats report, which receives the quota and speedState at the time of the change.
 */
package com.solvetia.mobile.transport.download

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.cloud.stats.DownloadStats
import app.zenvadex.DispatchingRunnable
import app.alrenex.ActionRunnable
import app.core.AppGlobals
import app.download.ui.DownloadTrailManager
import app.download.ui.HeightAnimatorUpdater
import app.download.ui.PackageTrailAnimatorListener
import app.download.ui.TrailStatusCallback
import app.download2.DownloadTaskManager
import app.drive.DriveApi
import app.drive.TaskQuotaCallback
import pay.PayStartParam as PayParams
import app.resource2.getString as getString2
import androidx.core.view.isVisible
import app.melvatra.MelvaTraDialog
import app.util.AppLogger
import app.util2.MainHandler
import com.android.billingclient.api.AppApiHelpers
import com.android.billingclient.api.BrowserUiHelpers
import com.wellenix.service.INotification
import com.wellenix.service.OpResult
import com.wellenix.service.XLServiceProvider
import com.solvetia.mobile.R
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.transport.download.widget.DLMemberPrivilegeBanner
import com.solvetia.mobile.transport.download.widget.DLMemberPrivilegeView
import dagger.hilt.android.AndroidEntryPoint
import file.restore.RecycledFileIds
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import task.dialog.MobileConfirmDialog

@AndroidEntryPoint
class DLTaskListHighSpeedFragment : Hilt_DLTaskListHighSpeedFragment() {

    /**
     * Set by the lock collector when some task list entry has taskStatus 2 and a fileSize above 10
     * MiB. It is cleared when the trail status collector hides the bottom banner, and it is one of
     * the conditions for showing that banner again.
     */
    var hasLargeTask = false
    /**
     * Mirrors isToastShow from the latest trail status event; while true, updateTrailBanner
     * neither queries the trial status nor leaves the bottom banner up.
     */
    var trailActive = false
    /**
     * Only written by updateTrailBanner, which copies the edit mode flag into it. Together with
     * hasLargeTask, it gates showing the bottom banner.
     */
    var hasHighSpeed = false
    /**
     * Speed sampled when a trial is committed, or the first nonzero speed seen by the countdown
     * collector; zero means not yet sampled, and the gain check skips the dialog in that case.
     */
    var lowSpeed = 0L
    /**
     * Running maximum of the download speed during a countdown, reset to zero together with
     * lowSpeed when the countdown reaches -1.
     */
    var maxSpeed = 0L
    /**
     * Read only by the list collector's animator choice: a negative value stops the trial view
     * from collapsing, and a positive value stops it from expanding.
     */
    var trailCount = 0

    /**
     * Makes the countdown collector send the "top, 1" show report only once per countdown run; it
     * is set back to true when the countdown hits -1.
     */
    var firstSpeedReport = true
    /**
     * Epoch millis of the last trial status query, used to keep queries at least 2000 ms apart.
     */
    var lastPromptTime = 0L

    /**
     * Remaining trial count from the last successful lock event. Each click that commits a trial
     * reports the current value and then decrements it.
     */
    var trailQuota = 0

    // 1: speeding, 2: trail max speed
    var speedState = 0
    /**
     * Pixel height that the trial view expands to or collapses from. It is 52 dp, or 64 dp when
     * the privilege_desc child is visible, and the collectors recompute it whenever the trial
     * view's content changes.
     */
    var bannerHeightDp = BrowserUiHelpers.dpToPx(52f)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears RecycledFileIds each time the view is created, before any listener is wired.
        RecycledFileIds.clearAll()

        binding().emptyView.setEmptyType(CreateTaskType.CLOUD_DOWNLOAD)
        binding().packageTrailView.setTrailBtnListener(object :
            DLMemberPrivilegeView.TrailBtnListener {
            // isUpgrade true commits a trial on the spot. False goes to the pay path via
            // AppApiHelpers.w, and that click reports -1 as the quota together with the current
            // speedState.
            override fun onTrailBtnChanged(isUpgrade: Boolean) {
                if (isUpgrade) {
                    DownloadTrailManager.commitTrail()
                    // trailQuota-- passes the value from before the decrement, so a quota of 3 is
                    // reported as 3 and the field becomes 2.
                    DownloadStats.reportAccTrialClick(
                        trailQuota--,
                        "top",
                        0,
                        "int_an_shoulei_hytq_dl_js_trial",
                        "dl_trial"
                    )
                    // Records the speed at commit time as the baseline for the gain check when the
                    // countdown ends.
                    lowSpeed = DownloadTaskManager.INSTANCE.getDownloadSpeed()
                } else {
                    // When the action text matches the VIP speed description, a confirmation
                    // dialog appears first, and its listener makes the same AppApiHelpers.w call. Otherwise
                    // the call runs at once.
                    if (binding().packageTrailView.isActionTextMatching(R.string.package_trail_vip_speed_btn_desc)) {
                        MobileConfirmDialog(context!!).apply {
                            listener = {
                                AppApiHelpers.w(
                                    this@DLTaskListHighSpeedFragment.context!!,
                                    PayParams("int_an_shoulei_hytq_dl_js_trial", "dl_trial")
                                )
                            }
                        }.show()
                    } else {
                        AppApiHelpers.w(
                            context!!,
                            PayParams("int_an_shoulei_hytq_dl_js_trial", "dl_trial")
                        )
                    }

                    DownloadStats.reportAccTrialClick(
                        -1,
                        "top",
                        speedState,
                        "int_an_shoulei_hytq_dl_js_trial",
                        "dl_trial"
                    )
                }
            }
        })
        binding().memberBanner.setBannerClickListener(object :
            DLMemberPrivilegeBanner.BannerClickListener {
            // Same commit path as the top view's upgrade click, but reported with position
            // "bottom".
            override fun onBannerClick() {
                DownloadTrailManager.commitTrail()
                DownloadStats.reportAccTrialClick(
                    trailQuota--,
                    "bottom",
                    0,
                    "int_an_shoulei_hytq_dl_js_trial",
                    "dl_trial"
                )
                lowSpeed = DownloadTaskManager.INSTANCE.getDownloadSpeed()
            }
        })
    }

    /**
     * Every collector runs in viewLifecycleOwner.lifecycleScope, so all of them stop with the
     * view. List and countdown updates run while STARTED. Trail status, lock and unlock events are
     * collected only while RESUMED.
     */
    override fun subscribeTaskListState() {
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.highSpeedFlow.collect { uiState ->
                        AppLogger.d(TAG, "highSpeedTaskListUiState")
                        // Publishes the list counts to DownloadStats on every emission. The
                        // completed count is the number of downloading entries whose taskStatus is
                        // 16.
                        DownloadStats.dlCount = uiState.downloadingLabel.count
                        DownloadStats.dlCompleteCount = uiState.downloadingTaskList
                            .filter { it.taskStatus == 16 }
                            .size
                        DownloadStats.dlPendingCount = uiState.completeLabel.count

                        // The empty state needs both lists to be empty. Then the title and empty
                        // view are shown in place of the RecyclerView.
                        val isEmpty =
                            uiState.completeTaskList.isEmpty() && uiState.downloadingTaskList.isEmpty()
                        binding().closeIcon.visibility = View.GONE
                        binding().hintText.visibility = View.GONE
                        binding().titleText.visibility = if (isEmpty) View.VISIBLE else View.GONE

                        binding().emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
                        binding().taskListRv.visibility = if (isEmpty) View.GONE else View.VISIBLE

                        // A partial selection in edit mode only refreshes the choice marks. Normal
                        // mode, or a select-all, submits the whole state again.
                        if (uiState.isEditMode && uiState.choiceIds.isNotEmpty() && !uiState.selectAll) {
                            mAdapter.updateChoiceState(uiState, mAdapter.modeEdit)
                        } else {
                            mAdapter.submitState(uiState, if (uiState.isEditMode) mAdapter.modeEdit else mAdapter.modeNormal)
                        }

                        val binding = binding()
                        // Ref.BooleanRef lets the chosen direction (true = expand) be shared with
                        // PackageTrailAnimatorListener after the animator is built.
                        val isShowTrail = Ref.BooleanRef()
                        val showTrail = uiState.downloadingLabel.showTrail
                        // Example: showTrail true, not editing, trial view hidden and trailCount 0
                        // gives an expand animation from 1 to bannerHeightDp. showTrail true while
                        // the view is already visible gives null, so nothing changes. showTrail
                        // false with trailCount at 0 or above collapses from bannerHeightDp to 1.
                        // A negative trailCount always lands in the first branch, where the second
                        // condition fails, so no animation runs.
                        val animator: ValueAnimator? =
                            if ((showTrail && !uiState.isEditMode) || trailCount < 0) {
                                if (showTrail && !binding().packageTrailView.isVisible && !uiState.isEditMode && trailCount <= 0) {
                                    ObjectAnimator.ofInt(1, bannerHeightDp).also { isShowTrail.element = true }
                                } else {
                                    null
                                }
                            } else {
                                ObjectAnimator.ofInt(bannerHeightDp, 1).also { isShowTrail.element = false }
                            }
                        animator?.apply {
                            // The 200 ms animation starts only when the current visibility differs
                            // from the target, so repeated emissions with the same state do not
                            // restart it.
                            if (binding.packageTrailView.isVisible != isShowTrail.element) {
                                addUpdateListener(HeightAnimatorUpdater(binding))
                                addListener(
                                    PackageTrailAnimatorListener(
                                        isShowTrail,
                                        binding,
                                        this@DLTaskListHighSpeedFragment
                                    )
                                )
                                duration = 200
                                start()
                            }
                        }

                        binding.packageTrailView.updateSpeedText()
                        if (uiState.highLightPosition >= 0) {
                            scrollToPosition(uiState.highLightPosition)
                        }

                        // In edit mode, updateTrailBanner is called with hasRunningTask false, so
                        // it skips both showing the bottom banner and querying the trial status.
                        if (uiState.isEditMode) {
                            updateTrailBanner(this@DLTaskListHighSpeedFragment, true, false)
                        }
                    }
                }
            }

            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.trailStatusFlow.collect { event ->
                        trailActive = event.isToastShow
                        // When a trail status event arrives while the bottom banner is up, the
                        // offer moves to the top view: the banner is hidden, hasLargeTask is
                        // cleared, and the height is recomputed for the new button layout.
                        if (binding().memberBanner.isVisible) {
                            hasLargeTask = false
                            binding().memberBanner.visibility = View.GONE
                            binding().packageTrailView.updateActionButton(
                                containsTrail = true,
                                hasSpeedPermission = true,
                                isVip = false
                            )
                            bannerHeightDp = BrowserUiHelpers.dpToPx(
                                if (binding().packageTrailView.findViewById<View>(R.id.privilege_desc).isVisible) {
                                    64f
                                } else {
                                    52f
                                }
                            )
                            // Reports the top show with the current quota, without decrementing
                            // it.
                            DownloadStats.reportAccTrialShow(trailQuota, "top", 0)
                        }
                    }
                }
            }

            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.countdownFlow.collect { event ->
                        if (event.countdown == -3L) {
                            // Countdown -3 and -2 both reset the banner height and hide the bottom
                            // banner. They differ only in the speed flag passed to updateCount. Only
                            // -2 goes on to speed tracking below.
                            bannerHeightDp = BrowserUiHelpers.dpToPx(52f)
                            AppGlobals.getInstance()
                            binding().packageTrailView.updateCount(-1, speed = false)
                            binding().packageTrailView.updateActionButton(
                                containsTrail = false,
                                hasSpeedPermission = false,
                                isVip = false
                            )
                            binding().memberBanner.visibility = View.GONE
                        } else {
                            if (event.countdown == -2L) {
                                bannerHeightDp = BrowserUiHelpers.dpToPx(52f)
                                binding().packageTrailView.updateCount(-1, speed = true)
                                binding().packageTrailView.updateActionButton(
                                    containsTrail = false,
                                    hasSpeedPermission = false,
                                    isVip = false
                                )
                                binding().memberBanner.visibility = View.GONE
                            }
                            // lowSpeed is taken only from the first nonzero speed, so a trial
                            // committed by a click keeps its commit-time baseline.
                            if (lowSpeed == 0L && DownloadTaskManager.INSTANCE.getDownloadSpeed() > 0L) {
                                lowSpeed = DownloadTaskManager.INSTANCE.getDownloadSpeed()
                            }
                            if (DownloadTaskManager.INSTANCE.getDownloadSpeed() > maxSpeed) {
                                maxSpeed = DownloadTaskManager.INSTANCE.getDownloadSpeed()
                            }
                            if (firstSpeedReport) {
                                firstSpeedReport = false
                                // Only a positive countdown triggers the one-time report. Negative
                                // values leave the flag cleared until -1 resets it.
                                if (event.countdown > 0) {
                                    DownloadStats.reportAccTrialShow(-1, "top", 1)
                                }
                            }
                            // Runs for -2 and for positive countdowns. After a -2 event, the trial
                            // view has received two updateCount calls, first with -1 and speed
                            // true, then with -2.
                            binding().packageTrailView.updateCount(event.countdown, false)
                            if (event.countdown == -1L) {
                                speedState = 2
                                AppLogger.d(TAG, " trail max speed : $maxSpeed  low speed : $lowSpeed")
                                // trail max speed
                                if (lowSpeed != 0L && (maxSpeed - lowSpeed) * 100 / lowSpeed >= 20) {
                                    MelvaTraDialog(
                                        context!!,
                                        lowSpeed,
                                        maxSpeed
                                    ).show()
                                }
                                // Both samples are cleared so that the next trial measures from
                                // scratch.
                                lowSpeed = 0L
                                maxSpeed = 0L
                                DownloadStats.reportAccTrialShow(-1, "top", 2)
                                firstSpeedReport = true
                            } else {
                                // Any countdown other than -1 and -3 counts as an active speed-up,
                                // and the bottom banner stays hidden while it runs.
                                speedState = 1
                                binding().memberBanner.visibility = View.GONE
                            }
                            // Recomputed after updateCount and updateActionButton, since those
                            // calls decide whether privilege_desc is visible.
                            bannerHeightDp = BrowserUiHelpers.dpToPx(
                                if (binding().packageTrailView.findViewById<View>(R.id.privilege_desc).isVisible) {
                                    64f
                                } else {
                                    52f
                                }
                            )
                        }
                    }
                }
            }

            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.lockEvents.collect { event ->
                        if (event.ret != 0) {
                            binding().memberBanner.visibility = View.GONE
                        }
                        // Each lock event resets the phase to 0, so later reports send 0 until a
                        // countdown event sets 1 or 2 again.
                        speedState = 0
                        val count = event.count
                        if (event.ret == 0) {
                            trailQuota = count
                            if (count > 0) {
                                // While the interval set by DownloadTrailManager is still running,
                                // a positive quota changes nothing here. updateTrailBanner shows
                                // the VIP button during that time.
                                if (System.currentTimeMillis() >= DownloadTrailManager.intervalEndTime) {
                                    binding().memberBanner.findViewById<TextView>(R.id.privilege_text).text =
                                        getString2(R.string.package_trail_banner_text)
                                    AppGlobals.getInstance()
                                    // 10 * 1024 * 1024 is 10,485,760 bytes; one task with
                                    // taskStatus 2 that is larger than this is enough.
                                    hasLargeTask = DownloadTaskManager.INSTANCE.getTaskList().any {
                                        it.taskStatus == 2 &&
                                                it.fileSize > (10 * 1024 * 1024)
                                    }

                                    if (hasLargeTask) {
                                        // DispatchingRunnable is posted 130 ms later on the main
                                        // handler, and the bottom show is reported at once with
                                        // the new count.
                                        MainHandler.handler.postDelayed(
                                            DispatchingRunnable(this@DLTaskListHighSpeedFragment),
                                            130L
                                        )
                                        DownloadStats.reportAccTrialShow(count, "bottom", 0)
                                    }
                                }
                            } else {
                                // With no quota left, the top button switches to the speed
                                // permission layout without a trial.
                                binding().packageTrailView.updateActionButton(
                                    containsTrail = false,
                                    hasSpeedPermission = true,
                                    isVip = false
                                )
                                DownloadStats.reportAccTrialShow(-1, "top", 0)
                            }
                        }
                    }
                }
            }

            launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.unlockEvents.collect { event ->
                        updateTrailBanner(this@DLTaskListHighSpeedFragment, event.isEditMode, event.hasRunningTask)
                    }
                }
            }
        }

        // The service is looked up under "notification" and may be null; in that case no toast
        // scene callback is registered.
        val service = XLServiceProvider.getDefault(context).getService("notification") as INotification?
        service?.register("scene.app.toast", object : OpResult() {
            override fun onResult(code: Int, message: String?, bundle: Bundle?) {
                // The callback does not touch views. It posts an ActionRunnable holding the bundle
                // and this fragment to MainHandler.
                MainHandler.post(ActionRunnable(bundle, this@DLTaskListHighSpeedFragment))
            }

        })
    }
    companion object {
        /**
         * Lives in the companion and takes the fragment as a parameter, so the list, unlock and
         * edit paths share one decision. Edit mode never shows the bottom banner and ends with
         * hasHighSpeed set to true.
         */
        private fun updateTrailBanner(
            fragment: DLTaskListHighSpeedFragment,
            isEditMode: Boolean,
            hasRunningTask: Boolean
        ) {
            // The bottom banner appears only outside edit mode, when both flags are set, the
            // banner is not already showing, and the action text does not match -1. The show is
            // reported once, at that transition.
            if (!isEditMode && fragment.hasHighSpeed && fragment.hasLargeTask) {
                if (!fragment.binding().memberBanner.isVisible &&
                    !fragment.binding().packageTrailView.isActionTextMatching(-1)
                ) {
                    DownloadStats.reportAccTrialShow(fragment.trailQuota, "bottom", 0)
                    fragment.binding().memberBanner.visibility = View.VISIBLE
                }
            }
            // Before intervalEndTime, the top view shows the VIP speed layout, unless the action
            // text matches -1, and the bottom banner is hidden.
            if (System.currentTimeMillis() < DownloadTrailManager.intervalEndTime) {
                if (!fragment.binding().packageTrailView.isActionTextMatching(-1)) {
                    fragment.binding().packageTrailView.updateActionButton(
                        containsTrail = false,
                        hasSpeedPermission = true,
                        isVip = true
                    )
                    DownloadStats.reportAccTrialShow(-1, "top", fragment.speedState)
                    fragment.binding().memberBanner.visibility = View.GONE
                    fragment.hasHighSpeed = isEditMode
                }
            } else {
                // After the interval, a remaining quota with no active trial brings back the trial
                // button.
                if (fragment.trailQuota > 0 && !DownloadTrailManager.isTrailActive()) {
                    fragment.binding().packageTrailView.updateActionButton(
                        containsTrail = true,
                        hasSpeedPermission = false,
                        isVip = false
                    )
                }
                // The trial status is queried only when no toast is active, the action button is
                // hidden, the list is not in edit mode and a task is running. Otherwise the bottom
                // banner is hidden.
                if (!fragment.trailActive && !fragment.binding().packageTrailView.isActionBtnVisible() && !isEditMode && hasRunningTask) {
                    if (!fragment.binding().memberBanner.isVisible) {
                        AppGlobals.getInstance()
                        // Throttle example: a call 1500 ms after lastPromptTime is skipped, and
                        // one 2100 ms after it posts the query and moves lastPromptTime forward.
                        if (!DownloadTrailManager.isTrailActive() && System.currentTimeMillis() - fragment.lastPromptTime > 2000L) {
                            fragment.lastPromptTime = System.currentTimeMillis()
                            val api = DriveApi.getInstance()
                            val statusCallback = TrailStatusCallback()
                            // The status query result reaches TrailStatusCallback through
                            // TaskQuotaCallback, which also holds the DriveApi instance.
                            api.postJson(
                                false,
                                "${DriveApi.defaultHost}/try/v1/query",
                                JSONObject().apply {
                                    try {
                                        put("client", "ANDROID_INTERNATIONAL")
                                        put("res_type", "PAN_RES")
                                        put("try_scene", "PAN_PACK_DOWNLOAD_INTERNATIONAL")
                                    } catch (e: JSONException) {
                                    }
                                },
                                TaskQuotaCallback(
                                    api,
                                    statusCallback
                                )
                            )
                        }
                    }
                } else {
                    // The banner is hidden on this branch whether or not it was showing.
                    fragment.binding().memberBanner.visibility = View.GONE
                    fragment.hasHighSpeed = isEditMode
                }
            }
        }
    }
}
