/*
 * Drives DownloadTrailManager's shared state from the countdown. Each tick lowers remainSeconds by
 * one and forwards the time left to tickListeners. On finish it sends -1, clears the trail code
 * and id, persists the next interval end time and clears RecycledFileIds.
 */
package app.download.ui

import com.wellenix.uikit.textview.countdown.Countdown
import app.util.AppLogger
import app.util.MmkvPrefs
import file.restore.RecycledFileIds

class TrailCountdownListener : Countdown.CountdownListener {
        override fun onFinish() {
            DownloadTrailManager.tickListeners.forEach { it?.onTick(-1)  }
            DownloadTrailManager.tryCode = ""
            DownloadTrailManager.tryId = ""
            DownloadTrailManager.remainSeconds =  -1L
            DownloadTrailManager.intervalEndTime = System.currentTimeMillis() + DownloadTrailManager.intervalMillis
            MmkvPrefs.getMmkv().putLong("key_interval_time", DownloadTrailManager.intervalEndTime)
            RecycledFileIds.clearAll()
            // This runs after the reset, so tasks are resubmitted with highSpeedPacket false while
            // no trail is active.
            DownloadTrailManager.submitTasks(DownloadTrailManager, false, DownloadTrailManager.getRunningPanTasks())
            AppLogger.d("DownloadTrailManager", "  finish time -1")
        }

        override fun onTick(millisUntilFinished: Long) {
            DownloadTrailManager.remainSeconds += -1L
            AppLogger.d("DownloadTrailManager", "  tick time ${millisUntilFinished}")
            DownloadTrailManager.tickListeners.forEach { it?.onTick(millisUntilFinished) }
        }
    }
