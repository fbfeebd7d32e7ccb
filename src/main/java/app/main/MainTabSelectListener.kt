/*
 * Reacts to bottom-tab actions on the main screen by switching on the requested tab id. Ids 0 and
 * 1 adjust the home or download view and send a click event to both Analytics and StatReporter. Id
 * 2 opens the browser tab switcher, and 3 shows the More dialog behind a one-second click
 * throttle. Ids 4 and 5 post a tab index to the home view model, 6 notifies the browser listener
 * and requests a home interstitial ad, and 7 starts the download screen. Config errors are only
 * logged.
 */
package app.main

import android.app.Activity
import android.content.Intent
import app.ads.AdManager
import analytics.Analytics
import app.browser.window.BrowserWebManager
import app.cloud.stats.DownloadStats
import app.cloud.stats.StatReporter
import androidx.core.content.ContextCompat as ActivityLauncher
import app.report.HomepageStats
import app.resource2.NotchScreenUtil
import app.resource2.getColor
import app.util.AppLogger
import app.util.ClickThrottle
import com.solvetia.mobile.databinding.ActivityMainBinding
import com.solvetia.mobile.homepage.report.StatEvent
import com.solvetia.mobile.main.MainActivity
import com.solvetia.mobile.main.MainTabEnum
import com.solvetia.mobile.main.tablayout.DynamicMainTabLayout
import com.solvetia.mobile.setting.dialog.MoreTabDialog
import com.solvetia.mobile.transport.download.DownloadActivity
import com.wellenix.browser.XLBrowserTabActivity
import com.wellenix.mobile.R
import com.ralvoro.ads.AdScene

class MainTabSelectListener(val activity: MainActivity, val binding: ActivityMainBinding):
    DynamicMainTabLayout.TabBizCallback{
    /**
     * @param newTabId  要切到的 tab_id
     * @param oldTabId  当前的 tab_id
     */
    override fun onTabAction(newTabId: Int, oldTabId: Int) {

        // Ids outside 0 to 7 match no branch and do nothing, and oldTabId is never read.
        when(newTabId) {
            // 首页
            0 -> {

                HomepageStats.reportBottomTabClick("hometab")

                // A lastSelectedIndex of 0 falls back to the brand primary color for the divider
                // line.
                if (activity.lastSelectedIndex != 0) {
                    activity.binding.lineView.setBackgroundColor(activity.lastSelectedIndex)
                } else {
                    activity.binding.lineView.setBackgroundColor(getColor(activity, R.color.brand_primary))
                }

                NotchScreenUtil.clearDarkStatusBarText(activity)
                activity.setBottomBarVisible(false)

                val statEvent = StatEvent.build("android_tabbottom_click")
                    .addString("attribute1", "tabbottom_home_click")

                // The same event id and extras go to both reporting channels.
                Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
                StatReporter.onEvent(statEvent)
            }

            // 下载
            1 -> {

                HomepageStats.reportBottomTabClick("dl")

                activity.initTransportTab()

                // Each field is picked by DownloadStats.tabId: "regular_dl" and "high_speed_cdl"
                // read different counters, "dl_complete" fills only dl_file_complete_num and
                // if_have_content, and any other id reports 0 everywhere.
                val statEvent = StatEvent.build("android_tabbottom_click")
                    .addString("attribute1", "tabbottom_dl_click")
                    .add("tabid", DownloadStats.tabId)
                    .add("dl_num", when(DownloadStats.tabId) {
                        "regular_dl" -> DownloadStats.taskNum
                        "high_speed_cdl" -> DownloadStats.dlCount
                        else -> 0
                    })
                    .add("dl_failed_num", when(DownloadStats.tabId) {
                        "regular_dl" -> DownloadStats.dlFailNum
                        "high_speed_cdl" -> DownloadStats.dlCompleteCount
                        else -> 0
                    })
                    .add("dl_file_complete_num", when(DownloadStats.tabId) {
                    "regular_dl" -> DownloadStats.dledNum
                    "high_speed_cdl" -> DownloadStats.dlPendingCount
                    "dl_complete" -> DownloadStats.dlPausedCount
                    else -> 0
                })
                    .add("if_have_content", if (when(DownloadStats.tabId) {
                    "regular_dl" -> {
                        // if_have_content is sent as 1 or 0; for example, with tabId "regular_dl",
                        // taskNum 0 and dledNum 3 it becomes 1.
                        DownloadStats.taskNum > 0 || DownloadStats.dledNum > 0
                    }
                    "high_speed_cdl" -> {
                        DownloadStats.dlCount > 0 || DownloadStats.dlCompleteCount > 0
                    }
                    "dl_complete" -> {
                        DownloadStats.dlPausedCount > 0
                    }
                    else -> false
                }) 1 else 0)

                Analytics.getInstance().event(statEvent.mEventId, statEvent.extraData)
                StatReporter.onEvent(statEvent)
            }

            // 浏览器窗口切换
            2 -> {

                HomepageStats.reportBottomTabClick("window_switch")
                val context = binding.mainContainer.context
                val intent = Intent(context, XLBrowserTabActivity::class.java)
                // NEW_TASK is added only when the container's context is not an Activity, because
                // starting an activity from a non-Activity context needs a new task; a flag of 0
                // adds nothing.
                intent.addFlags(if (context !is Activity) Intent.FLAG_ACTIVITY_NEW_TASK else 0)
                intent.putExtra("param.from", "homePage")
                intent.putExtra("needAnimation", true)
                // ActivityLauncher is an import alias for ContextCompat.
                ActivityLauncher.startActivity(context, intent, null)
            }

            // 更多
            3 -> {

                // A tap that the throttle flags as fast within 1000 ms reports nothing and opens
                // no dialog.
                if (!ClickThrottle.isFastClick(1000L)) {

                    HomepageStats.reportBottomTabClick("more")

                    val tabLayout = binding.tabLayout
                    // 忽略下一次选中，或当前选中首页
                    val showFlag = tabLayout.isIgnoreNextTabSelectOnce
                            || tabLayout.selectedTabPosition == MainTabEnum.TabHome.position

                    MoreTabDialog(activity, showFlag, false).show()
                }
            }

            4 -> {

                // Tabs 4 and 5 do not navigate here; they set selectedTabEvent to 0 or 1 for
                // whatever observes the home view model.
                activity.homeViewModel.selectedTabEvent.value = 0
            }

            5 -> {

                activity.homeViewModel.selectedTabEvent.value = 1
            }

            6 -> {
                val webManager = BrowserWebManager.getInstance()
                val listener = webManager.listener
                if (listener != null) {
                    // tabRequested is set before onHomeTabClick, so the listener sees it during
                    // the call; without a listener neither step happens, but the ad is still
                    // requested.
                    webManager.tabRequested = true
                    listener.onHomeTabClick()
                }

                AdManager.getInstance().showInterstitialAd(activity, AdScene.HOME)
            }

            // 打开下载页
            7 -> {

                activity.startActivity(Intent(activity, DownloadActivity::class.java))
            }
        }
    }

    /**
     * Config errors from the tab layout are logged under the MainActivity tag and not otherwise
     * handled.
     */
    override fun onConfigError(message: String) {
        AppLogger.log("MainActivity", message)
    }
}
