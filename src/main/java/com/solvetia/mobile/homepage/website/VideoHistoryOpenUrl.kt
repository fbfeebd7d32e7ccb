/*
 * A callback that opens a URL in the browser through the website service. It uses the history
 * row's context and tags the request as coming from video history, with mode 4 and an empty
 * suffix.
 */
package com.solvetia.mobile.homepage.website

import com.android.billingclient.api.BundleUtils
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XWebsite

class VideoHistoryOpenUrl(
    private val holder: VideoHistoryViewHolder
) : (String) -> Unit {
    override fun invoke(url: String) {
        val websiteService =
            XLServiceProvider.getDefault(holder.itemView.context)
                .getService("website") as XWebsite

        // Pairs are passed as alternating keys and values: from = videoHistory, web_url = url.
        val data = BundleUtils.bundleOf("from", "videoHistory", "web_url", url)

        data.putInt("mode", 4)
        data.putString("suffix", "")
        websiteService.startBrowserWithUrl(data, null)
    }
}
