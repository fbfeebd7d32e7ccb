package tab

import com.google.android.material.tabs.TabLayout
import com.solvetia.mobile.transport.TransFragment

/**
 * Shows which of the transfer page's tabs is selected: bold and dark for it, plain for the rest.
 */
class TabSelectionListener(private val fragment: TransFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.styleTabText(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        fragment.styleTabText(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
