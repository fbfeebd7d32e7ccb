/*
 * Builds analytics events for the browser's launch, install, attribution and foreground/background
 * transitions and sends each one to Analytics, then to StatReporter.listener when one is set.
 * Every report method builds a StatEvent, sets attribute1 to name the case, adds its own fields,
 * and hands the same extra-data map to both sinks. foregroundTime is the only shared state:
 * reportForeground stamps it and reportBackground subtracts it, so a background report measures
 * the time since the last foreground call.
 */
package app.cloud.stats

import android.os.Build
import android.text.TextUtils
import app.util.DeviceIdentity
import com.solvetia.mobile.base.DownloaderApplication
import com.solvetia.mobile.homepage.report.StatEvent
import analytics.Analytics

object BrowserStats {

    /**
     * Epoch milliseconds of the last reportForeground call. It is 0 until the first call, and only
     * reportBackground reads it.
     */
    var foregroundTime: Long = 0

    /**
     * The time argument goes out unchanged as loading_time.
     */
    fun reportLaunchPage(time: Long) {
        val builder = StatEvent.build("browser_an_launch").addString("attribute1", "launch_page")
            .add("loading_time", time)
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        // The listener gets the event id, the attribute1 value ("" if the map lacks it) and the
        // full extra map, after Analytics has had the event. The inner ?. still covers the
        // listener being cleared between the check and the call.
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

    fun reportLaunchInstall(status: String?, lastVersion: String?) {
        val builder = StatEvent.build("browser_an_launch").addString("attribute1", "launch_install")
            .add("install_status", status)
            .add("last_version", lastVersion)
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

    fun reportLaunchInstallAdjust(network: String?, adgroup: String?, campaign: String?) {
        val builder = StatEvent.build("browser_an_launch").addString("attribute1", "launch_install_adjust_value")
            .add("network", network)
            .add("adgroup", adgroup)
            .add("campaign", campaign)
        Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
        if (StatReporter.listener != null) {
            val key = builder.mEventId
            val attr1 = builder.getExtraData()["attribute1"] ?: ""
            val extraData = builder.getExtraData()
            StatReporter.listener?.onEvent(key, attr1, extraData)
        }
    }

    fun reportForeground(type: String?) {
        // Stamped before the process check, so every process updates the time even though only the
        // main process reports.
        foregroundTime = System.currentTimeMillis()
        // Only the main process reports
        if (TextUtils.equals(DeviceIdentity.getProcessName(), DownloaderApplication.getInstance().packageName)) {
            // The main process is the one whose process name equals the package name.
            val builder = StatEvent.build("browser_an_foreground").addString("attribute1", "foreground")
            builder.add("type", type)
            builder.add("phone", Build.BRAND)
            Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
            if (StatReporter.listener != null) {
                val key = builder.mEventId
                val attr1 = builder.getExtraData()["attribute1"] ?: ""
                val extraData = builder.getExtraData()
                StatReporter.listener?.onEvent(key, attr1, extraData)
            }
        }
    }

    fun reportBackground(from: String?) {
        // Only the main process reports
        if (TextUtils.equals(DeviceIdentity.getProcessName(), DownloaderApplication.getInstance().packageName)) {
            val builder =
                StatEvent.build("browser_an_background").addString("attribute1", "background")
            builder.add("from", from)
            // Example: a foreground at 1,000 and a background at 61,000 give active_time 60,000.
            // With no earlier foreground call, foregroundTime is 0 and the value is the whole
            // current epoch time.
            builder.add("active_time", System.currentTimeMillis() - foregroundTime)
            Analytics.getInstance().event(builder.mEventId, builder.getExtraData())
            if (StatReporter.listener != null) {
                val key = builder.mEventId
                val attr1 = builder.getExtraData()["attribute1"] ?: ""
                val extraData = builder.getExtraData()
                StatReporter.listener?.onEvent(key, attr1, extraData)
            }
        }
    }
}
