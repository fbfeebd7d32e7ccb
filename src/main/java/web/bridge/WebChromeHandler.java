package web.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

/**
 * Receives page UI events from a WebViewCore: progress, title, icon, JS dialogs, permission
 * prompts, file choosing, focus and window requests. Methods given a ResultCallback answer through
 * it. Methods returning boolean report whether the event was handled. onCreateWindow alone takes
 * the platform WebView rather than a WebViewCore.
 */
public interface WebChromeHandler {
    /**
     * 页面加载进度
     *
     * @param view     XWebView
     * @param progress 加载进度
     */
    void onProgressChanged(WebViewCore view, int progress);

    /**
     * 收到页面标题
     *
     * @param view  WebView
     * @param title 页面标题
     */
    void onReceivedTitle(WebViewCore view, String title);

    /**
     * 文件选择请求
     *
     * @param callback 回调
     */
    void onShowFileChooser(WebViewCore webview, String uri, String acceptType, ResultCallback<Uri[]> callback);

    /**
     * 收到JS弹框
     *
     * @param view     WebView
     * @param url      页面url
     * @param message  弹框文字内容
     * @param callback 回调
     */
    boolean onJsAlert(WebViewCore view, String url, String message, ResultCallback<Boolean> callback);

    /**
     * 请求Geolocation定位权限
     *
     * @param view     WebView
     * @param origin   请求源地址
     * @param callback 回调
     */
    void onGeolocationPermissionsShowPrompt(WebViewCore view, String origin, ResultCallback<Boolean> callback);

    /**
     * JS Prompt请求
     *
     * @param view         WebView
     * @param url          原始页面url
     * @param message      页面请求消息内容
     * @param defaultValue 默认返回内容
     * @param callback     回调
     */
    boolean onJsPrompt(WebViewCore view, String url, String message, String defaultValue,
                       ResultCallback<String> callback);

    /**
     * 弹出全屏声明时的回调
     *
     * @param view   WebView
     * @param custom 全屏的View
     * @return 是否已经处理
     */
    boolean onShowCustomView(WebViewCore view, View custom);

    /**
     * WebView页面关闭时调用
     *
     * @param view WebView
     */
    void onCloseWindow(WebViewCore view);

    /**
     * WebView所用资源权限申请回调
     *
     * @param view      WebView
     * @param origin    资源来源
     * @param resources 需要申请的权限
     * @param callback  回调
     */
    void onPermissionRequest(WebViewCore view, String origin, String[] resources,
                             ResultCallback<String[]> callback);

    /**
     * 页面要离开调用
     *
     * @param view     XWebView
     * @param url      页面url
     * @param message  弹框信息
     * @param callback 回调
     */
    boolean onJsBeforeUnload(WebViewCore view, String url, String message, ResultCallback<Boolean> callback);

    /**
     * 加载到Favicon图标
     *
     * @param view WebView
     * @param icon Favicon图标
     */
    void onReceivedIcon(WebViewCore view, Bitmap icon);

    /**
     * 创建新的窗口回调，在WebView请求打开新的窗口时调用
     *
     * @param view          WebView
     * @param isDialog      是否是对话框
     * @param isUserGesture 是否是用户手势请求
     * @param resultMsg     回调需要发送创建成功的Message
     * @return 是否正确处理请求
     */
    boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                           Message resultMsg);

    /**
     * 获取页面焦点时回调
     *
     * @param view WebView
     */
    void onRequestFocus(WebViewCore view);

    /**
     * JS确认对话框回调
     *
     * @param view     WebView
     * @param url      页面URL
     * @param message  对话框内容
     * @param callback 回调
     * @return 是否处理
     */
    boolean onJsConfirm(WebViewCore view, String url, String message, ResultCallback<Boolean> callback);

}
