package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solvetia.mobile.R
import com.solvetia.mobile.databinding.FragmentDownloadBinding
import com.solvetia.mobile.transport.download.DownloadFragment
import com.solvetia.mobile.video.PlayRecordManager
import com.solvetia.mobile.video.VideoPlayRecord
import com.wellenix.service.IOpResult

/**
 * Two of the app's steps that a shrinker merged in one class. Built with the download page's
 * binding, it makes the page's type tabs: each tab shows its title and a count badge (R.id.num)
 * that the page fills in. Built with a URL and a result, it answers the history service's query
 * for a page's play record: the record's position, duration and URLs, or code -1 when the page has
 * none.
 */
class DownloadTabsOrRecordCallback private constructor(
    private val binding: FragmentDownloadBinding?,
    private val fragment: DownloadFragment?,
    private val url: String?,
    private val result: IOpResult?
) : TabLayoutMediator.TabConfigurationStrategy, PlayRecordManager.RecordCallback {

    constructor(binding: FragmentDownloadBinding, fragment: DownloadFragment) : this(binding, fragment, null, null)

    constructor(url: String?, result: IOpResult) : this(null, null, url, result)

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val view = LayoutInflater.from(binding!!.root.context).inflate(R.layout.x_tab_custom_view, null)
        view.findViewById<TextView>(R.id.tab_text).setText(fragment!!.tabTitleRes[position])
        tab.customView = view
    }

    override fun onRecordLoaded(videoPlayRecord: VideoPlayRecord?) {
        val data = Bundle()
        if (videoPlayRecord != null) {
            data.putLong("position", videoPlayRecord.position)
            data.putLong("duration", videoPlayRecord.duration)
            data.putString("url", videoPlayRecord.playUrl ?: url)
            data.putString("webUrl", videoPlayRecord.webUrl)
            data.putString("title", videoPlayRecord.title)
        }
        result!!.onResult(if (videoPlayRecord != null) 0 else -1, "", data)
    }
}
