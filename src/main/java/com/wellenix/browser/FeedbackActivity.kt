/*
 * Shows a feedback form served over the web and answers two bridge calls from that page. start
 * launches it with a source flag and the page URL, and onCreate turns them into feedbackUrl.
 * loadUrlIfReady then swaps the web view's content for a FeedbackErrorView, allows and registers
 * the getFeedbackInfo and reportFeedback handlers, and loads the form. getFeedbackInfo replies
 * with feedback categories taken from remote config, or from a built-in list when the config has
 * none. reportFeedback queues an upload of the submitted JSON with a log file on a shared
 * executor, then closes the activity with a result.
 */
package com.wellenix.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.wellenix.browser.web.XLWebView
import com.wellenix.browser.web.XLWebViewActivity
import com.wellenix.browser.web.widget.XLWebViewActionBar
import com.wellenix.browser.widget.FeedbackErrorView
import com.wellenix.service.IDevice
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XToast
import com.wellenix.web.base.ApiBridge
import com.wellenix.web.widget.WebProgressBar
import app.net.FeedbackUploader
import app.net.UploadTask
import app.log.XlogHelper
import app.util.AppLogger
import app.util.NetworkUtil
import app.util.ScreenUtil
import app.util2.UrlUtils
import app.resource2.getString
import app.browser.callbacks.KeyboardScrollListener
import web.bridge.WebViewCore
import app.context.AppContext
import app.config3.GlobalConfig
import app.stats.StatsReporter
import org.json.JSONArray
import org.json.JSONObject

class FeedbackActivity : XLWebViewActivity.XLWebViewActivityImpl() {
    /**
     * Built in onCreate and loaded by loadUrlIfReady; until onCreate runs it is empty.
     */
    var feedbackUrl = ""
    var pageUrl = ""
    /**
     * 0 means the form was opened for a web page, any other value for the app; it also goes into
     * each UploadTask.
     */
    var from = 0
    val feedbackInfoHandler: ApiBridge.ApiHandler = object : ApiBridge.ApiHandler() {
        override fun handle(params: ApiBridge.ApiParams?, response: ApiBridge.ApiResponse?) {
            // Only "web" selects the web category list; null or any other string selects the app
            // list.
            val type = params?.get("type") as String?
            val device: IDevice =
                XLServiceProvider.getDefault(applicationContext).getService("device") as IDevice

            // An empty config becomes "{}" so parsing succeeds and the lookup below falls back;
            // config that is not JSON still makes the JSONObject constructor throw.
            val configString =
                device.getConfig("config.scope.web", "", "").let { if (TextUtils.isEmpty(it)) "{}" else it }

            var feedbackTypes: JSONArray
            if (TextUtils.equals(type, "web")) {
                val configTypes = JSONObject(configString).optJSONArray("feedback_web_types")
                // optJSONArray gives null when the key is missing or not an array, and only then
                // is a fresh array filled with four default labels.
                feedbackTypes = configTypes ?: JSONArray()
                if (configTypes == null) {
                    feedbackTypes.put("No download resources detected")
                    feedbackTypes.put("Too many ads")
                    feedbackTypes.put("Can‘t browse videos")
                    feedbackTypes.put("Other")
                }
            } else {
                val configTypes = JSONObject(configString).optJSONArray("feedback_app_types")
                feedbackTypes = configTypes ?: JSONArray()
                if (configTypes == null) {
                    feedbackTypes.put("No download resources detected")
                    feedbackTypes.put("Too many ads")
                    feedbackTypes.put("Can‘t browse videos")
                    feedbackTypes.put("Other")
                }
            }
            val typesJSONObject = JSONObject()
            typesJSONObject.put("types", feedbackTypes)
            response?.parseData("")
            response?.putValue("data", typesJSONObject)
            response?.putValue("msg", "succ")
            // The page receives data.types as the category array, with result 1 and msg "succ";
            // dispatch sends the reply.
            response?.putValue("result", 1)
            response?.dispatch()
        }
    }
    val reportFeedbackHandler: ApiBridge.ApiHandler = object : ApiBridge.ApiHandler() {
        override fun checkAccess(origin: String?): Boolean {
            return super.checkAccess(origin)
        }

        override fun handle(params: ApiBridge.ApiParams?, response: ApiBridge.ApiResponse?) {
            // The click is counted before the network check, so offline attempts are recorded too.
            StatsReporter.reportClick("send", pageUrl)
            if (!NetworkUtil.isNetworkConnected()) {
                XToast.show(
                    applicationContext,
                    applicationContext.resources.getString(R.string.no_net_work_4_toast)
                )
                StatsReporter.reportSendResult("fail")
                // Offline, no response is dispatched and the activity stays open, so the user can
                // send again.
                return
            }

            // The page's raw parameters become the upload body, and null parameters give an empty
            // object; raw text that is not JSON makes the constructor throw.
            val feedbackJson = params?.let { JSONObject(it.raw) } ?: JSONObject()

            AppLogger.d("XLWebViewActivity", "reportFeedbackAction doAction feedbackJson:$feedbackJson")
            val file = XlogHelper.getFeedbackFile(AppContext.context)
            val uploadTask = UploadTask(feedbackJson, file, from)
            val callback = ReportFeedbackCallback()
            // The uploader is created lazily on first use
            if (XlogHelper.executor == null) {
                XlogHelper.executor = FeedbackUploader()
            }
            // The upload runs off this thread, and ReportFeedbackCallback reports its outcome
            // later, usually after this activity has finished.
            XlogHelper.executor!!.executor.submit(FeedbackUploader.UploadRunnable(uploadTask, callback))
            // Result 1001 with result=true is set before the upload outcome is known, so it
            // signals that feedback was submitted, not that it was delivered.
            setResult(1001, Intent().apply { putExtra("result", true) })
            finish()
        }
    }

    companion object {
        /**
         * A null activity is ignored; request code 101 is what the caller sees alongside result
         * 1001.
         */
        @JvmStatic fun start(activity: Activity?, from: Int, url: String?) {
            if (activity == null) return
            activity.startActivityForResult(
                Intent(activity, FeedbackActivity::class.java).apply {
                    putExtra("from", from)
                    putExtra("url", url)
                }, 101
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.feedback)

        val url = intent.getStringExtra("url") ?: ""
        pageUrl = url

        val encodeUrl = UrlUtils.urlEncode(pageUrl)

        StatsReporter.tracker.onEvent(
            "base_func",
            Bundle().apply {
                putString("ATTRIBUTE", "feedback_pop_show")
                putString("url", pageUrl)
            })
        // A missing extra defaults to 0, the web source.
        from = intent.getIntExtra("from", 0)
        val fromValue = if (from == 0) "web" else "app"
        // The form is served by the app's servers, which the setting solvetia.api.base names.
        val base = GlobalConfig.base()
        // With no page URL, page_icon reuses the encoded empty value. Otherwise the icon URL is
        // built around the raw pageUrl and then encoded whole, so it nests as a single query
        // value. For example, from=0 with a page URL gives feedback_from=web&page_url=<encoded
        // url>&page_icon=<encoded icon URL>.
        feedbackUrl = if (TextUtils.isEmpty(pageUrl))
            String.format(
                "%s/feedback?feedback_from=%s&page_url=%s&page_icon=%s",
                base,
                fromValue,
                encodeUrl,
                encodeUrl
            )
        else String.format(
            "%s/feedback?feedback_from=%s&page_url=%s&page_icon=%s",
            base,
            fromValue,
            encodeUrl,
            // The page icon comes from Google's favicon service
            UrlUtils.urlEncode(
                String.format(
                    "https://t0.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=%s&size=64",
                    pageUrl
                )
            )
        )

        AppLogger.d(
            "XLWebViewActivity",
            StringBuilder().append("url:").append(feedbackUrl).append("  from:").append(from)
                .toString()
        )
        val decorView: View = window.decorView
        // The listener gets every global layout pass of the window for as long as the activity
        // lives; nothing here removes it.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardScrollListener(
                this, decorView
            )
        )
    }

    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        // Only the title is restored after a load error; the error itself is not handled here.
        onReceivedTitle(webView, getString(R.string.feedback))
    }

    override fun loadUrlIfReady(urlIsReady: Boolean) {
        super.loadUrlIfReady(urlIsReady)
        onReceivedTitle(webView, getString(R.string.feedback))
        // A local copy lets the is-check smart cast the web view to XLWebView.
        val webView: WebViewCore? = this.webView
        if (webView is XLWebView) {
            val contentView = FeedbackErrorView(this, null)
            val oldContentView: View? = webView.contentView
            // The swap happens only when there is already a content view. The progress bar is
            // removed and then added after the new content, so it sits on top in the FrameLayout
            // at 3dp high.
            if (oldContentView != null) {
                webView.removeView(oldContentView)
                webView.removeView(webView.progressBar)
                webView.contentView = contentView
                webView.addView(
                    contentView,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                val progressBar: WebProgressBar? = webView.progressBar
                if (progressBar != null) {
                    webView.addView(
                        progressBar,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtil.getDimen(R.dimen.dp3)
                    )
                }
            }
            // Both functions are allowed and given handlers only when the web view is an
            // XLWebView; otherwise the form still loads below, but these bridge calls are not
            // registered here.
            webView.getXLBridge().allowFunction("reportFeedback")
            webView.getXLBridge().allowFunction("getFeedbackInfo")
            webView.getXLBridge().registerHandler(
                "reportFeedback",
                reportFeedbackHandler
            )
            webView.getXLBridge().registerHandler(
                "getFeedbackInfo",
                feedbackInfoHandler
            )
        }
        this.webView?.loadUrl(feedbackUrl)
    }

    override fun onBackIconClick(v: View?) {
        AppLogger.log("XLWebViewActivity", "onBackIconClick")
        // finish only schedules the close, so the click is still reported afterwards.
        finish()
        StatsReporter.reportClick(
            "return",
            pageUrl
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        StatsReporter.reportClick("return", pageUrl)
    }

    override fun onReceivedTitle(webView: WebViewCore?, title: String?) {
        // The page's title is ignored, and the action bar always shows the feedback string.
        val text = getString(R.string.feedback)
        val actionBar: XLWebViewActionBar? = this.actionBar
        actionBar?.setTitle(text)
    }
}
