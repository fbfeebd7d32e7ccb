/*
 * Runs queued preload rules one after another in a single borrowed WebView, driving each step
 * through the shared main-looper handler. loadNext cancels any pending timeout, polls the next
 * PreloadRule, arms a fresh timeout that calls loadNext again, and posts a TaskRunnable for the
 * rule's URLs. Once the queue is empty, it clears isLoading and hands the WebView back under
 * WebViewCache.lock. setupWebView borrows or creates that WebView under the same lock and installs
 * the client and JS bridge. PreloadWebViewClient serves GET requests that match the cache config
 * from the file store or the network. The page's loadFinish call, onPageFinished or the timeout
 * then move the queue forward.
 */
package cloud.welsalia.preload.act

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import cache.UploadJob
import cloud.welsalia.cache.proxy.CacheResponse
import cloud.welsalia.cache.proxy.XbaseCacheUtilProxy
import cloud.welsalia.common.XbaseCommonUtil
import cloud.welsalia.common.base.XbaseExecutors
import cloud.welsalia.common.log.XbaseLog
import cloud.welsalia.common.network.HttpProxy
import cloud.welsalia.common.utils.AppInfoUtils
import cloud.welsalia.common.utils.MD5
import cloud.welsalia.common.utils.Utils
import cloud.welsalia.preload.XbasePreloadProxy
import com.google.gson.JsonObject
import cache.config.RequestConfig as CacheRecord
import cache.config.ResourceCacheConfig
import app.preload.model.PreloadRule
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response
import app.preload.config.PreloadCheckTask
import app.preload.config.TaskRunnable
import app.preload.config.WebViewCache
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.Regex

class Preloader private constructor() {


    /**
     * Pending rules are drained with poll, so each rule is taken once, and a null poll means the
     * run is over.
     */
    val mQueue by lazy { ConcurrentLinkedQueue<PreloadRule>() }

    /**
     * Only one timer is kept. loadNext removes it before arming the next, so a late timer from an
     * earlier rule cannot skip a later one.
     */
    private var timeoutTask: Runnable? = null

    /**
     * Shared by every rule in a run. setupWebView sets it, and loadNext nulls it when the queue
     * empties.
     */
    @JvmField
    var webView: WebView? = null

    /**
     * 是否加载中
     */
    @get:JvmName("getIsLoading")
    val isLoading = AtomicBoolean(false)

    companion object {
        val instance: Preloader by lazy { Preloader() }
    }

    fun loadNext() {
        XbaseLog.d("Preloader", "列表个数：：${mQueue.size}")
        // Whichever path arrives first (bridge loadFinish, PreloadCheckTask or the timer itself)
        // cancels the pending timer, so one rule never advances the queue twice.
        if (timeoutTask != null) {
            // 清空延时任务，执行下一个任务
            XbaseLog.d("Preloader", "清空延时的任务，执行下一个任务")
            XbasePreloadProxy.handler.removeCallbacks(timeoutTask!!)
            timeoutTask = null
        }
        val preloadRule = mQueue.poll()
        if (preloadRule != null) {
            try {
                val urlList = preloadRule.urls
                timeoutTask = Runnable {
                    loadNext()
                }
                // With config null or preloadTime 30, the timer fires after 30 * 1000 = 30000 ms
                // and moves on even if the page never reports back.
                XbasePreloadProxy.handler.postDelayed(timeoutTask!!,
                    (XbasePreloadProxy.instance.config?.preloadTime ?: 30) * 1000L)
                // A rule with null or empty urls posts nothing, so the queue waits for the timeout
                // before taking the next rule.
                if (!urlList.isNullOrEmpty()) {
                    XbasePreloadProxy.handler.post(TaskRunnable(this, preloadRule, urlList))
                }
            } catch (e: Exception) {
                // If the timer was armed before the failure, it still advances the queue later.
                e.printStackTrace()
            }
        } else {
            XbaseLog.d("Preloader", "destroy webview~~~~~")
            // 队列中下载任务执行完毕
            isLoading.set(false)
            webView?.let { web ->
                XbaseLog.v("Preloader", "preload callbabck~~~~")
                XbaseLog.d("Preloader", "真正销毁页面~~~~~")
                // 清理页面后交还给 WebView 缓存
                val cache = WebViewCache.instance
                // Blanks the page, stops loading and drops the chrome client and history before
                // the WebView leaves this preloader.
                web.loadUrl("")
                web.stopLoading()
                web.webChromeClient = null
                web.clearHistory()
                // Takes the same lock as setupWebView, so pendingWebViews, webViews and count
                // change together.
                synchronized(WebViewCache.lock) {
                    WebViewCache.pendingWebViews.remove(web)
                    if ((WebViewCache.webViews.size
                                ?: 0) < 0
                    ) {
                        WebViewCache.webViews.add(web)
                    } else {
                        web.destroy()
                    }
                    // Balances the count++ done in setupWebView when this WebView was borrowed.
                    cache.count--
                }
            }
            // Lets the next setupWebView borrow a WebView again instead of reusing this one.
            webView = null
        }
    }

    /**
     * Keeps the current WebView if one is set. Client and bridge are still installed on every
     * call, so the client always carries the rule passed in.
     */
    fun setupWebView(preloadRule: PreloadRule) {
        // 初始化 webview
        if (webView == null) {
            val cache = WebViewCache.instance
            synchronized(WebViewCache.lock) {
                // Takes the first pooled WebView if any, otherwise builds one from the cache's
                // context. Either way it goes into pendingWebViews and raises count.
                webView = if ((WebViewCache.webViews.size
                            ?: 0) > 0
                ) {
                    val webView = WebViewCache.webViews[0]
                    WebViewCache.webViews.removeAt(0)
                    cache.count++
                    WebViewCache.pendingWebViews.add(webView)
                    webView
                } else {
                    val webView = WebView(cache.context)
                    WebViewCache.pendingWebViews.add(webView)
                    cache.count++
                    webView
                }
            }
        }
        // 初始化webview设置
        webView?.let {
            //1. 使能javascript
            it.settings?.javaScriptEnabled = true
            //2. 使能域存储
            it.settings?.domStorageEnabled = true
            //3. 设置client
            it.webViewClient = PreloadWebViewClient(preloadRule, this)
        }
        //4. 注入bridge
        webView?.addJavascriptInterface(JsBridge(this), "XLPreloadJSBridge")
    }

    /**
     * Exposed to page scripts as XLPreloadJSBridge. WebView calls these methods on its own bridge
     * thread, not on the main thread.
     */
    class JsBridge(private val mPreloader: Preloader) {

        /**
         * 用于页面获取App的各种信息
         * @return String json : {
         *  "user_id":"",
         *  "guid":"",
         *  "device_id":"",
         *  "client_version":"",
         *  "client_version_code":"",
         *  "sdk_version":"",
         * }
         */
        @JavascriptInterface
        fun getAppInfo(): String {
            val proxy = XbasePreloadProxy.instance
            val jsonObject = JsonObject()
            // When option is null, user_id, guid and device_id are written as JSON null, because
            // Gson's addProperty stores null strings that way.
            jsonObject.addProperty("user_id",
                XbaseCommonUtil.instance.option?.userId)

            jsonObject.addProperty("guid",
                XbaseCommonUtil.instance.option?.guid)

            jsonObject.addProperty("device_id",
                XbaseCommonUtil.instance.option?.deviceId)

            jsonObject.addProperty("client_version",
                AppInfoUtils.getAppVersionName(proxy.context))

            jsonObject.addProperty("client_version_code",
                AppInfoUtils.getAppVersionCode(proxy.context))

            jsonObject.addProperty("sdk_version",
                AppInfoUtils.getSDKVersion())

            return Utils.toJson(jsonObject)
        }

        /**
         * 加载结束的回调
         */
        @SuppressLint("SimpleDateFormat")
        @JavascriptInterface
        fun loadFinish(status: Int) {
            XbaseLog.v("Preloader",
                "页面加载结束～～～：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
            XbaseLog.v("Preloader", "preload callbabck~~~~")
            // Posts to the main handler instead of calling directly, because loadNext touches the
            // WebView and the handler's timer from the bridge thread otherwise.
            XbasePreloadProxy.handler.post {
                mPreloader.loadNext()
            }
        }

    }

    /**
     * Bound to one rule. rule.useCache gates request interception, and rule.isCallLoadFinish
     * decides how onPageFinished advances.
     */
    class PreloadWebViewClient(val rule: PreloadRule,
        private val preloader: Preloader) : WebViewClient() {

        override fun shouldInterceptRequest(view: WebView?,
            webResourceRequest: WebResourceRequest?): WebResourceResponse? {

            // Stays null unless a cached or refetched response is built. Null ends in super, which
            // lets WebView load the resource normally.
            var webResourceResponse: WebResourceResponse? = null

            // Interception needs the rule's flag, an enabled cache proxy, loaded config data, and
            // both a config manager and a file store.
            if (rule.useCache && webResourceRequest != null) {
                val cacheUtilProxy = XbaseCacheUtilProxy.instance
                if (cacheUtilProxy.enabled) {
                    cacheUtilProxy.configData?.let { holder ->
                        val proxy = holder.proxy

                        val cacheConfigManager = proxy.configManager
                        val fileStore = proxy.fileStore

                        if (cacheConfigManager != null && fileStore != null) {
                            val method = webResourceRequest.method
                            val url = webResourceRequest.url
                            val fullUrl = StringBuilder().append(url.scheme).append("://")
                                .append(url.authority).append(url.path).toString()
                            val _fullUrl = url.toString()

                            // Only GET is considered; any other method returns null here and falls
                            // through to super.
                            when (method.uppercase()) {
                                "GET" -> {
                                    // 按请求方法和地址匹配资源缓存配置
                                    val resourceConfig: ResourceCacheConfig? = run {
                                        val cacheConfig = cacheConfigManager.cacheConfig
                                        if (cacheConfig != null && cacheConfig.enable) {
                                            val resources = cacheConfig.resourceConfigs
                                            if (resources != null) {
                                                XbaseLog.d("ConfigManage", "resource url: $fullUrl")
                                                // The first entry that parses, has the same method
                                                // and matches wins, in the map's iteration order.
                                                for ((key, resource) in resources) {
                                                    // 配置键的格式："METHOD-xxx, URL-xxx"
                                                    val requestKey = if (!TextUtils.isEmpty(key)) {
                                                        val parts = key?.split(", ")
                                                        if (parts != null && parts.size == 2) {
                                                            Pair(parts[0].substringAfter("METHOD-"),
                                                                parts[1].substringAfter("URL-"))
                                                        } else {
                                                            XbaseLog.d("ConfigManage", "无法解析输入字符串。")
                                                            null
                                                        }
                                                    } else {
                                                        null
                                                    }
                                                    // The method compares exactly against the request's
                                                    // method string, unlike the uppercased switch above.
                                                    if (requestKey == null || requestKey.first != method) {
                                                        continue
                                                    }
                                                    // matches needs the pattern to cover the whole
                                                    // fullUrl, not just a part of it, and a new Regex is
                                                    // built for each entry on each request.
                                                    if (Regex(requestKey.second).matches(fullUrl)) {
                                                        return@run resource
                                                    }
                                                }
                                            }
                                        }
                                        null
                                    }
                                    // Continues only with a matching config whose enabled flag is
                                    // true; otherwise it returns null.
                                    if (resourceConfig?.enabled == true) { // 如果有缓存配置
                                        // Identical method and full URL, query included, always
                                        // give the same MD5 key for the metadata and for the body
                                        // file.
                                        val urlCacheKey = MD5.encode(
                                            String.format("%s-%s-%s", method, _fullUrl, ""))
                                        // 读取缓存
                                        var isCacheTimeValid = false
                                        cacheConfigManager.cacheProxy?.syncManager?.get(urlCacheKey)?.let { cacheJson ->
                                            try {
                                                // expireTime is compared with the current epoch
                                                // milliseconds. An expired record deletes both the
                                                // sync entry and the stored file. A missing or
                                                // unparsable record leaves isCacheTimeValid false.
                                                Utils.fromJson(cacheJson, CacheRecord::class.java)?.let {
                                                    isCacheTimeValid = if (it.expireTime < Date().time) {
                                                        // 过期自动删除缓存文件
                                                        cacheConfigManager.cacheProxy?.syncManager?.delete(urlCacheKey)
                                                        cacheConfigManager.cacheProxy?.fileStore?.remove(urlCacheKey)
                                                        false
                                                    } else {
                                                        true
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                // 缓存记录无法解析时按无效处理
                                            }
                                        }
                                        // 读取缓存记录
                                        var cacheResponse: CacheResponse? = null
                                        // The body is a Java-serialized CacheResponse. A read or
                                        // cast failure leaves cacheResponse null, which forces a
                                        // refetch.
                                        fileStore.get(urlCacheKey)?.let {
                                            try {
                                                cacheResponse =
                                                    ObjectInputStream(ByteArrayInputStream(it)).readObject() as CacheResponse
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }

                                        // Refetches when the record is missing, unparsable or
                                        // expired, or when the body cannot be read.
                                        if (!isCacheTimeValid || cacheResponse == null) {
                                            // 发送网络请求获取
                                            val httpRequest = Request.Builder()
                                                .url(webResourceRequest.url.toString()).apply {
                                                    // Copies every request header and, when
                                                    // CookieManager holds a cookie for this URL, adds it
                                                    // as a cookie header.
                                                    webResourceRequest.requestHeaders.let { header ->
                                                        header.keys.forEach { key ->
                                                            header[key]?.let {
                                                                addHeader(key, it)
                                                            }
                                                        }
                                                    }

                                                    val cookie = CookieManager.getInstance()
                                                        .getCookie(webResourceRequest.url.toString())

                                                    if (!TextUtils.isEmpty(cookie)) {
                                                        addHeader("cookie", cookie)
                                                    }

                                                }.build()

                                            // web服务器的回复
                                            var webServerResponse: Response? = null
                                            // execute runs synchronously on the calling thread. A
                                            // null client or a thrown error leaves the response
                                            // null, so no WebResourceResponse is built.
                                            try {
                                                val myHttpclient =
                                                    HttpProxy.instance.httpclient
                                                webServerResponse =
                                                    myHttpclient?.newCall(httpRequest)?.execute()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }

                                            // 创建缓存记录
                                            webServerResponse?.use {
                                                // A non-2xx reply is neither cached nor returned, so
                                                // WebView then loads the URL itself through super.
                                                if (!it.isSuccessful) return@use
                                                // peekBody reads the whole body into memory without
                                                // consuming it, so the same bytes are read again
                                                // below for the WebView.
                                                val cacheResponse = CacheResponse(
                                                    it.code,
                                                    it.protocol,
                                                    it.message.toByteArray(Charset.defaultCharset()),
                                                    it.headers,
                                                    it.peekBody(Long.MAX_VALUE).bytes()
                                                )

                                                // 缓存
                                                XbaseExecutors.getInstance().schedule(
                                                    UploadJob(urlCacheKey,
                                                        resourceConfig,
                                                        holder,
                                                        cacheResponse))

                                                // 返回
                                                val responseHeader = it.headers
                                                // For example, "text/html; charset=utf-8" gives
                                                // mediaType text/html and encode UTF-8. Without a
                                                // charset, the default charset's name is used.
                                                // Without the header, mediaType is null.
                                                val contentType =
                                                    responseHeader["Content-Type"]?.toMediaTypeOrNull()
                                                val mediaType = contentType?.let { type -> "${type.type}/${type.subtype}" }
                                                val headers = responseHeader.toMultimap()
                                                val encode = contentType?.charset()?.name()
                                                    ?: Charset.defaultCharset().toString()
                                                val byteArray =
                                                    it.peekBody(Long.MAX_VALUE).bytes()

                                                // Multi-valued headers collapse to their last value.
                                                // Two Set-Cookie lines therefore leave only the
                                                // second.
                                                val responseHeaders: MutableMap<String, String> =
                                                    HashMap()
                                                headers?.let {
                                                    for (key in headers.keys) {
                                                        for (value in headers[key]!!) {
                                                            responseHeaders[key] = value
                                                        }
                                                    }
                                                }
                                                // The body is a byte copy, so the stream stays
                                                // readable after use closes the OkHttp response.
                                                webResourceResponse = WebResourceResponse(
                                                    mediaType,
                                                    encode,
                                                    ByteArrayInputStream(byteArray))

                                                webResourceResponse?.setResponseHeaders(responseHeaders)
                                            }

                                        } else {
                                            // A cache hit builds the response the same way from
                                            // the stored headers and body bytes, with no network
                                            // call.
                                            webResourceResponse = cacheResponse?.let { cacheResp ->
                                                val responseHeader = cacheResp.headers
                                                val contentType =
                                                    responseHeader["Content-Type"]?.toMediaTypeOrNull()
                                                val mediaType = contentType?.let { type -> "${type.type}/${type.subtype}" }
                                                val headers = responseHeader.toMultimap()
                                                val encode = contentType?.charset()?.name()
                                                    ?: Charset.defaultCharset().toString()
                                                val byteArray = cacheResp.responseBodyBytes
                                                val webResponse = WebResourceResponse(
                                                    mediaType,
                                                    encode,
                                                    ByteArrayInputStream(byteArray))

                                                val responseHeaders: MutableMap<String, String> =
                                                    java.util.HashMap()
                                                headers?.let {
                                                    for (key in headers.keys) {
                                                        for (value in headers[key]!!) {
                                                            responseHeaders[key] = value
                                                        }
                                                    }
                                                }
                                                webResponse.setResponseHeaders(responseHeaders)
                                                webResponse
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return webResourceResponse ?: super.shouldInterceptRequest(view, webResourceRequest)
        }

        companion object {
            private const val NO_STATE = 0
        }

        /**
         * Only logs; navigation is left to the default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView?,
            request: WebResourceRequest?): Boolean {
            XbaseLog.v("Preloader", "redirect=====")
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * onPageFinished can fire before the page is fully loaded, so the preloader only acts once
         * progress reaches 100.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            XbaseLog.v("Preloader",
                "page finish~~~~~，time：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
            XbaseLog.d("Preloader", "page finish, loadUrl: $url")
            XbaseLog.d("Preloader", "progress：" + preloader.webView?.progress)

            preloader.webView?.let {
                if (it.progress == 100) {
                    XbaseLog.d("Preloader", "webview progress 100 percent")

                    val isCallLoadFinish = rule.isCallLoadFinish
                    XbaseLog.d("Preloader", "isCallLoadFinish===$isCallLoadFinish")
                    // When isCallLoadFinish is true, nothing here advances the queue; the page's
                    // loadFinish call or the timeout does.
                    if (!isCallLoadFinish) {
                        XbaseLog.d("Preloader", "prepare to next step")
                        // Schedules PreloadCheckTask for this preloader 100 ms later on the main
                        // handler.
                        XbasePreloadProxy.handler.postDelayed(PreloadCheckTask(preloader, 1), 100)
                    }
                }
            }
        }


        /**
         * Only calls the default and logs when the page started.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            XbaseLog.v("Preloader",
                "page start~~~~~，time：" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
        }
    }

}
