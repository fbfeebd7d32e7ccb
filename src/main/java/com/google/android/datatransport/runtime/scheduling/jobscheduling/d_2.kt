package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.FragmentDownloadBinding
import com.solvetia.mobile.transport.download.DownloadFragment

/**
 * Builds the download page's type tabs: each tab shows its title and a count badge (R.id.num)
 * that the page fills in.
 */
class d_2(
    private val binding: FragmentDownloadBinding,
    private val fragment: DownloadFragment
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(binding.root.context).inflate(R.layout.x_tab_custom_view, null)
        view.findViewById<TextView>(R.id.tab_text).setText(fragment.tabTitleRes[position])
        tab.customView = view
    }
}
