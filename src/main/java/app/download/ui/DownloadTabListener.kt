/*
 * Stores a name for the selected tab in DownloadStats.tabId: positions 0, 1 and 2 map to fixed
 * names, while any other position or a null tab gives an empty string.
 */
package app.download.ui

import app.cloud.stats.DownloadStats
import com.google.android.material.tabs.TabLayout

class DownloadTabListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val selectedPosition = tab?.position
        DownloadStats.tabId = when (selectedPosition) {
            0 -> "regular_dl"
            1 -> "high_speed_cdl"
            2 -> "dl_complete"
            else -> ""
        }
    }
}
