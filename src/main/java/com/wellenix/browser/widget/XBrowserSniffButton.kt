/*
 * A floating button that shows the state of media sniffing on the current page: a default icon, a
 * loading frame, or a Lottie animation once results exist. showSniffResult stores the SniffTask
 * with the page URL and switches to status 2. updateStatus draws the views for a status only when
 * a host web view is found, and showSniffDialog opens a download sheet for the stored task. init
 * has to be called first, since fragment or activity supplies both the web view and the fragment
 * manager.
 */
package com.wellenix.browser.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BundleUtils
import com.applovin.impl.ClickSteps
import com.wellenix.browser.R
import com.wellenix.browser.XLBrowserFragment
import browser.host.WebViewHost
import com.wellenix.browser.sniff.dialog.SniffDownloadCommonDialog
import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog
import sniff2.SniffTask
import app.util.AppLogger
import analytics.Analytics
import app.resource2.getDimensionOffset
import core.ImageLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.PreloadTarget

class XBrowserSniffButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : BaseFloatWindow(context, attrs, defStyleAttr) {

    private val TAG = "XBrowserSniffButton"

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.layout_sniff_link, this, true)

    private val defaultIcon: ImageView = rootView.findViewById(R.id.sniff_default_iv)
    private val loadingLayout: FrameLayout = rootView.findViewById(R.id.loading_fl)
    private val loadingProgress: ProgressBar = rootView.findViewById(R.id.sniff_loading_pb)
    private val sniffLottieView: LottieAnimationView =
        rootView.findViewById(R.id.video_sniff_lottie_view)

    private var sniffInfo: SniffTask? = null
    /**
     * The last status passed to updateStatus, kept even when drawing is skipped so that
     * refreshStatus can redraw it.
     */
    private var status = STATUS_NONE
    private var commonDialog: SniffDownloadCommonDialog? = null
    private var customDialog: SniffDownloadCustomDialog? = null
    var activity: Activity? = null

    /** The home tab's browser; null on XLBrowserActivity, whose web view the activity holds. */
    var fragment: XLBrowserFragment? = null

    /**
     * This is read from the Lottie view, not from status, so it stays true after status changes to
     * a value that does not touch that view.
     */
    val isInSniffedStatus: Boolean
        get() = sniffLottieView.visibility == View.VISIBLE

    companion object {
        private const val STATUS_NONE = 0
    }

    init {
        setOnClickListener(ClickSteps(this))
    }

    fun init(activity: Activity?, fragment: XLBrowserFragment?) {
        this.activity = activity
        this.fragment = fragment
    }

    /** Drops the result held for the last page and shows the default icon. */
    fun resetSniffResult() {
        sniffInfo = null
        updateStatus(STATUS_NONE)
    }

    /** Draws the current status again, as when the page comes back to the front. */
    fun refreshStatus() {
        updateStatus(status)
    }

    /**
     * Opens the download sheet for what was sniffed: several results get the list sheet, one the
     * resolution sheet. With nothing sniffed yet, nothing opens.
     */
    fun showSniffDialog() {
        val info = sniffInfo ?: return
        // Without a fragment, as on the activity host, no sheet opens even when results exist.
        val fragment = fragment ?: return
        val manager = fragment.childFragmentManager
        if (info.results.size > 1) {
            commonDialog = SniffDownloadCommonDialog(fragment, this, info.results)
            commonDialog!!.show(manager, "SniffDownloadCommonDialog")
        } else {
            // With one entry or none in the list, the single result is preferred; for example, a
            // null result and an empty list return with nothing shown.
            val result = info.result ?: info.results.firstOrNull() ?: return
            customDialog = SniffDownloadCustomDialog(fragment, this, result)
            customDialog!!.showDialog(manager)
        }
    }

    /**
     * Status is stored first. Drawing then stops early if status 2 is already showing, which
     * avoids logging the show event and restarting the animation a second time.
     */
    fun updateStatus(status: Int) {
        AppLogger.debug(TAG, "status:$status  isInSniffedStatus:$isInSniffedStatus")
        this.status = status
        if (status == 2 && isInSniffedStatus) {
            return
        }
        // The fragment is preferred as host, and the activity counts only if it is a WebViewHost;
        // without a web view, no view changes.
        val host: WebViewHost? = fragment ?: activity as? WebViewHost
        val webView = host?.webView
        if (webView == null) {
            AppLogger.debug(TAG, "webView is null")
            return
        }
        if (status == 2) {
            val bundle = BundleUtils.bundleOf("url", sniffInfo?.target, "ATTRIBUTE", "sniff_dl_button_show")
            Analytics.tracker.onEvent("browser_an_sniff", bundle)
            defaultIcon.visibility = View.GONE
            sniffLottieView.visibility = View.VISIBLE
            loadingLayout.visibility = View.GONE
            sniffLottieView.playAnimation()
        } else if (status == 1) {
            sniffLottieView.visibility = View.GONE
            defaultIcon.visibility = View.GONE
            loadingLayout.visibility = View.VISIBLE
        } else {
            // Any other status resets to the default icon only when no task is held, so after a
            // result, a later status 3 leaves the previous views as they were.
            if (sniffInfo == null) {
                loadingLayout.visibility = View.GONE
                defaultIcon.visibility = View.VISIBLE
                sniffLottieView.visibility = View.GONE
            }
        }
    }

    fun showSniffResult(webUrl: String, info: SniffTask?) {

        if (info == null) {
            updateStatus(3)
        } else {
            // target is set before updateStatus(2) so that the analytics bundle carries the page
            // URL.
            sniffInfo = info
            sniffInfo!!.target = webUrl
            updateStatus(2)

            // The thumbnail is preloaded with centre crop and rounded corners and is not put into
            // any view here.
            if (sniffInfo!!.result != null) {
                val requestBuilder =
                    ImageLoader.with(context).load(sniffInfo!!.result.thumb)
                        .format(DecodeFormat.DEFAULT)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(getDimensionOffset(R.dimen.border_radius_m))
                        )
                // Preload the thumbnail at its original size
                requestBuilder.into(PreloadTarget.obtain(ImageLoader.with(context), Int.MIN_VALUE, Int.MIN_VALUE))
            } else {
                if (sniffInfo!!.results.isNotEmpty()) {
                }
            }

        }
    }

}
