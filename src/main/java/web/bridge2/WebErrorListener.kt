package web.bridge2

import android.webkit.WebView
import android.webkit.WebViewRenderProcess

/**
 * 自定义webview加载过程中的错误处理接口
 */
interface WebErrorListener {
    fun onReceivedError(errorMsg: String, isMainFrame: Boolean)

    /**
     * 渲染进程挂起
     *
     * @param view web视图
     * @param detail 渲染进程
     */
    fun onRenderProcessUnresponsive(view: WebView?, detail: WebViewRenderProcess?)

    /**
     * 渲染进程不存在
     *
     * @param view   web视图
     */
    fun onWebRenderingProcessGone(view: WebView?, detail: Boolean?):Boolean
}
