/*
 * Reads the Adjust install attribution, reports its network, campaign and adgroup to BrowserStats
 * and passes a result to the callback. While Adjust has no attribution yet, the runnable reposts
 * itself on the main handler every second. Non-organic installs are also saved in the
 * InstallTracker prefs under "adjust_install_from".
 */
package app.attribution

import app.cloud.stats.BrowserStats
import app.support.InstallTracker
import app.util.AppLogger
import app.util2.MainHandler
import com.adjust.sdk.Adjust

class AttributionChecker(val callback: AttributionState.AttributionCallback) : Runnable {
    override fun run() {
        val TAG = "AdjustReport"
        AppLogger.log(TAG, "Check Adjust Attribution")
        val attribution = Adjust.getAttribution()
        if (attribution != null) {
            val stats = "attribution:" + attribution
            AppLogger.log(TAG, stats)
            BrowserStats.reportLaunchInstallAdjust(
                attribution.network,
                attribution.campaign,
                attribution.adgroup
            )
            // Only the exact network "Organic" counts as organic and yields "". Any other network
            // builds "network/campaign/adgroup", e.g. "X", "c", "g" gives "X/c/g", which is stored
            // and then passed on.
            if ("Organic" != attribution.network) {
                val from = "${attribution.network}/${attribution.campaign}/${attribution.adgroup}"
                InstallTracker.getInstance().prefs.edit().putString("adjust_install_from", from).apply()
                callback.onAttribution(from)
            } else {
                callback.onAttribution("")
            }
        } else {
            // Attribution not available yet; check again in a second.
            MainHandler.handler.postDelayed(this, 1000)
        }
    }
}
