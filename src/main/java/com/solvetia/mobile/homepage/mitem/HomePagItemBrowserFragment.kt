/*
 * A home-page item fragment that hosts a browser page. It stores each sniff result in the shared
 * SniffResultStore. It keeps the web view's pop-up window settings in step with BrowserTabManager,
 * once after the first layout and again on every progress change. It also drives the activity-wide
 * HomeViewModel empty-state flag, setting it true when the view is created and false when the
 * fragment is removed from its parent.
 */
package com.solvetia.mobile.homepage.mitem

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import app.animation.SniffResultStore
import app.browser.window.BrowserTabManager
import app.util.AppLogger as LogUtil
import app.player.WebVideo
import app.util.AppLogger
import com.wellenix.browser.web.XLWebView
import com.solvetia.mobile.homepage.HomeViewModel
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment
import com.ralvoro.mobile.room.bean.sniff.SniffResult
import web.bridge.WebViewCore
import app.storage.Page

open class HomePagItemBrowserFragment : Hilt_HomePagItemBrowserFragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity see the emptyStateEvent
     * values set here.
     */
    private val homeViewModelDelegate: HomeViewModel by activityViewModels()
    @JvmField
    var controler: HomePageContainerFragment? = null

    override fun setHidden(hidden: Boolean) {
        super.setHidden(hidden)
        val mView = view
        // Acts only on hide with an attached view: a paused fragment is then resumed through the
        // base class, and showing does nothing extra here.
        if (mView != null && mView.isAttachedToWindow) {
            if (hidden) {
                AppLogger.d("HomePagItemBrowserFragment", " setSelected  hashCode:${hashCode()} isPause:$paused")
                if (paused) {
                    super.onResume()
                }
            }
        }
    }

    override fun isBackPressIntercepted(): Boolean {
        LogUtil.log(toString(), "isHandleOnBackPressed")
        // Returns true on every call.
        return true
    }

    // Found videos reach this page through XLBrowserFragment's sniffing (onVideoFounded); these
    // events of the video list need nothing more here.
    override fun onVideoAdded(video: WebVideo?) {
    }

    override fun onVideoUpdated(video: WebVideo?) {
    }

    override fun onVideoSelected(video: WebVideo?) {
    }

    override fun onVideoChanged(video: WebVideo?) {
    }

    override fun onSniffResult(result: SniffResult?) {
        SniffResultStore.getInstance().saveResult(result)
    }

    override fun onPageStarted(core: WebViewCore?, url: String?, icon: Bitmap?) {
        onPageStartedInternal(core, url, icon, true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred to the first global layout because the web view may not exist yet; the listener
        // removes itself, so this runs once per view.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                webView?.let { wv ->
                    val w = XLWebView.unwrapWebView(wv)
                    // Pop-up windows are allowed only when the tab manager is not full: isFull
                    // false makes both settings true, isFull true makes both false.
                    val fullWin = !BrowserTabManager.getInstance().isFull()
                    w.settings.javaScriptCanOpenWindowsAutomatically = fullWin
                    w.settings.setSupportMultipleWindows(fullWin)
                }
            }
        })
        // Reset to false in removeFromParentFragment.
        homeViewModelDelegate.emptyStateEvent.value = true
    }

    /**
     * The web view that shows the given window: this fragment's own, when the page is its window
     * (or no page is named); null for another window's page or before the web view exists.
     */
    fun getWebViewForPage(page: Page?): WebViewCore? {
        // A null windowId matches any page.
        if (page != null && windowId != null && page.pageId != windowId) {
            return null
        }
        return webView
    }

    override fun removeFromParentFragment() {
        super.removeFromParentFragment()
        homeViewModelDelegate.emptyStateEvent.value = false
    }

    override fun onProgressChanged(newProgress: Int, visible: Boolean) {
        super.onProgressChanged(newProgress, visible)
        // Re-applied on each progress change, so a change in the tab manager's full state reaches
        // the current web view; returns early when unwrapping gives null.
        val wv = XLWebView.unwrapWebView(webView) ?: return
        val fullWin = !BrowserTabManager.getInstance().isFull()
        wv.settings.javaScriptCanOpenWindowsAutomatically = fullWin
        wv.settings.setSupportMultipleWindows(fullWin)

    }
}
