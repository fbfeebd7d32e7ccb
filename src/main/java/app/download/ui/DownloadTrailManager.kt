/*
 * Keeps process-wide trail state (tryCode, tryId, remainSeconds and interval timing) that
 * TrailCountdownListener and TrailStatusCallback also write. During an active trail, countListener
 * cancels the countdown once no qualifying task remains, and calls commitTrail when tasks come
 * back. TrailCommitCallback then stores the returned code, id and seconds and resubmits tasks with
 * highSpeedPacket true. After that it either resets the trail or restarts the countdown. A
 * non-empty tryCode marks the trail as active.
 */
package app.download.ui

import analytics.Analytics
import app.config3.GlobalConfig
import app.download.TaskListener
import app.download2.DownloadTaskManager
import app.drive.DriveApi
import app.task4.MainThreadTaskRunner
import app.util.AppLogger
import app.util.MmkvPrefs
import async.callback.ResultDispatcher
import com.wellenix.downloader.download.data.TaskInfo
import com.wellenix.downloader.download.util.DownloadTaskUtils
import com.wellenix.uikit.textview.countdown.Countdown
import com.wellenix.uikit.textview.countdown.CountdownTicker
import file.restore.RecycledFileIds

object DownloadTrailManager {

    /**
     * -1 means no time is left; the value drops by one on each countdown tick and is sent to
     * DriveApi as an Int.
     */
    var remainSeconds: Long = -1L
    /**
     * Set by TrailStatusCallback and added to the current time to get intervalEndTime whenever a
     * trail ends.
     */
    var intervalMillis:Long = -1L
    /**
     * isTrailActive, applyDownloadLimit and both countListener callbacks test whether this is
     * empty.
     */
    var tryCode: String = ""
    var tryId: String = ""
    var intervalEndTime: Long = 0L

    var countdownTimer: Countdown? = Countdown()
    /**
     * Set only when the countdown was cancelled for lack of tasks, so onTasksDeleted can commit
     * again once tasks return.
     */
    var countStopped: Boolean = false
    val tickListeners = arrayListOf<TrailTickListener>()

    val countListener = object : TaskListener() {
        // The passed collection is only null-checked; the decision rests on the full list from
        // getRunningPanTasks.
        override fun onTasksUpdated(tasks: Collection<TaskInfo>?) {
            if (tasks != null) {

                val runningTasks = getRunningPanTasks()

                AppLogger.d("DownloadTrailManager", " count stop !! list : ${runningTasks.size}")

                if(runningTasks.isEmpty()){
                    if (tryCode.isNotEmpty()) {
                        AppLogger.d("DownloadTrailManager", " count stop !! ")
                        countdownTimer?.cancel()
                        countStopped = true
                    }
                }
            }
        }

        override fun onTasksAdded(tasks: Collection<TaskInfo>) {
        }

        override fun onTasksDeleted(tasks: Collection<TaskInfo>) {
            val runningTasks = getRunningPanTasks()
            var countRestarted = false
            AppLogger.d("DownloadTrailManager", " count stop !! list : ${runningTasks.size}")
            if(runningTasks.isEmpty()){
                if (tryCode.isNotEmpty()) {
                    AppLogger.d("DownloadTrailManager", " count stop !! ")
                    countdownTimer?.cancel()
                    countStopped = true
                }
            }else{
                // countRestarted skips the local resubmission below, since TrailCommitCallback
                // resubmits the running tasks with highSpeedPacket true.
                if(runningTasks.size > 0 && countStopped && tryCode.isNotEmpty()){
                    commitTrail()
                    countStopped = false /*already committed*/
                    countRestarted = true
                }
            }

            // From the deleted batch, keep only tasks that pass isPausedTask and for which
            // isPanTask or isGroupTask holds.
            val taskList = arrayListOf<TaskInfo>()
            tasks.forEach{
                val state = DownloadTaskUtils.isPausedTask(it)
                if(state &&
                    (it.isPanTask() || it.isGroupTask())){
                    taskList.add(it)
                }
            }
            if(!countRestarted){
                submitTasks(this@DownloadTrailManager, false, taskList)
            }

        }
    }

    /**
     * Group tasks are replaced by their non-null children, and each resulting task that passes
     * isPausedTask runs CloudDownloadAction and then FileFetchCallback. For example, a group with
     * children a and b plus a plain task c yields a, b and c.
     */
    fun submitTasks(
        trailManager: DownloadTrailManager,
        highSpeedPacket: Boolean,
        taskList: ArrayList<TaskInfo>
    ) {
        /*extract subtasks*/
        val groupChildTasks = arrayListOf<TaskInfo>()
        taskList.forEach {
            if(it.isGroupTask()){
                DownloadTaskManager.INSTANCE.getChildTasks(it.getTaskId()).forEach {
                    it?.let {
                        groupChildTasks.add(it)
                    }
                }
            }else{
                groupChildTasks.add(it)
            }
        }

        groupChildTasks.forEach{ task ->
            val state = DownloadTaskUtils.isPausedTask(task)
            if (state) {
                MainThreadTaskRunner.newInstance(CloudDownloadAction(task, highSpeedPacket)).apply {
                    append(FileFetchCallback(task))
                }.runNext(null)
            }
        }
    }

    /**
     * Reads high_download_limit_speed from the download config, falling back to 100 when the key
     * or the config is missing.
     */
    val Analytics.dlLimitSpeed: Long
        get() {
            return (GlobalConfig.getInstance().downloadConfig.config
                ?.optInt("high_download_limit_speed", 100) ?: 100).toLong()
        }


    /**
     * Without an active trail the task gets the configured limit; during a trail it gets -1.
     */
    fun applyDownloadLimit(task: TaskInfo){
        if (tryCode.isEmpty()) {
            val limit = Analytics.getInstance().dlLimitSpeed
            DownloadTaskManager.INSTANCE.updateProgress(
                task.getTaskId(),
                limit
            )
        } else {
            DownloadTaskManager.INSTANCE.updateProgress(
                task.getTaskId(),
                -1
            )
        }

    }

    /**
     * Collects every task from DownloadTaskManager for which isPausedTask is true, whatever its
     * task type.
     */
    fun getRunningPanTasks(): ArrayList<TaskInfo> {
        val runningList = arrayListOf<TaskInfo>()
        val taskList = DownloadTaskManager.INSTANCE.getTaskList()
        taskList.forEach{
            if(DownloadTaskUtils.isPausedTask(it)){
                runningList.add(it)
            }
        }
        AppLogger.d("DownloadTrailManager", " pan task running list : ${runningList.size}")
        return runningList
    }

    fun isTrailActive(): Boolean {
       return tryCode.isNotEmpty()
    }

    fun commitTrail() {
        val list = getRunningPanTasks()
        if(list.size == 0) return

        DriveApi.getInstance().tryCommitInterest(tryId, remainSeconds.toInt(), TrailCommitCallback())
    }

    interface TrailTickListener {
        fun onStateChanged(errorCode: Int, tryResourceId: Int)
        fun onTick(millisUntilFinished: Long)
    }

    class TrailCommitCallback : ResultDispatcher<Any>() {
        override fun onResult(resultCode: Int, resultMsg: String?, data: Any?) {

            // data is read as code, id and remaining seconds; null data leaves all state
            // untouched, and resultCode is not checked.
            val response = (data as Triple<String, String, Int>?)

            response?.apply {
                tryCode = response.first
                tryId = response.second
                remainSeconds = response.third.toLong()

                val list = getRunningPanTasks()

                // Runs before the branch, so tasks are resubmitted with highSpeedPacket true even
                // when the returned code is empty.
                submitTasks(DownloadTrailManager, true, list)

                // An empty code ends the trail with the same reset that
                // TrailCountdownListener.onFinish performs.
                if(tryCode.isEmpty()){
                    tickListeners.forEach { it?.onTick(-1) }
                    tryCode = ""
                    tryId = ""
                    remainSeconds =  -1L
                    intervalEndTime = System.currentTimeMillis() + intervalMillis
                    MmkvPrefs.getMmkv().putLong("key_interval_time", intervalEndTime)
                    RecycledFileIds.clearAll()
                }
                else{
                    if(remainSeconds > 0 ){
                        countdownTimer?.totalTime = remainSeconds
                    }
                    countdownTimer?.let { countdown ->
                        if(countdown.totalTime <= 0){
                            // finished
                            countdown.state = 257
                        }else{
                            // 258: running
                            if (258 == countdown.state) {
                                countdown.cancel()
                            }
                            countdown.state = 258
                            // A fresh ticker replaces the old one, with totalTime and mode each
                            // multiplied by 1000; totalTime 300 gives 300000.
                            countdown.timer = CountdownTicker(countdown, countdown.totalTime * 1000L, countdown.mode * 1000L)
                            countdown.timer?.start()
                        }
                    }
                }
            }
        }
    }

}
