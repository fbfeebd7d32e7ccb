/*
 * Exposes native features to pages in a WebView as named JavaScript bridge APIs. Each API is an
 * ApiHandler field that reads the page's parameters, calls the host window or a service looked up
 * through getService2, and builds a reply on an ApiResponse before dispatching it. init binds
 * every API name to its handler. isAllowed decides per page URL and API name whether a call may
 * run, using rules parsed into a shared static list. Most service-backed handlers reply from the
 * service's OpResult callback, and most missing-service paths reply at once with a negative ret.
 */
package app.webbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.CookieManager;

import com.android.billingclient.api.BundleUtils;
import com.android.billingclient.api.TwoEntryBundle;
import com.wellenix.service.IAccount;
import com.wellenix.service.IAd;
import com.wellenix.service.IChannel;
import com.wellenix.service.IDevice;
import com.wellenix.service.IDispatch;
import com.wellenix.service.IDownload;
import com.wellenix.service.IHistory;
import com.wellenix.service.IHubble;
import com.wellenix.service.INotification;
import com.wellenix.service.IPan;
import com.wellenix.service.IPay;
import com.wellenix.service.ISecure;
import com.wellenix.service.IShare;
import com.wellenix.service.IShortcut;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLargeObject;
import com.wellenix.uikit.provider.XLFileProvider;
import com.wellenix.web.base.ApiBridge;

import app.context.AppContext;
import browser.host.WebViewHost;
import app.browser.callbacks.ItemWriter;
import app.browser.callbacks.ItemWriterAndFlush;
import app.preload.config.BundleFactory;
import app.task4.MainThreadTaskRunner;
import app.theme.DarkModeUtil;
import app.ui2.ToastHelper;
import urlmatch.UrlPattern;
import app.util.ApkInfoLoader;
import app.util.BrowserLauncher;
import app.util.DeviceIdentity;
import app.util.NetworkUtil;
import web.bridge.WebViewCore;
import webmenu.BooleanCallback;
import webmenu.CookieState;
import window.ImageSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge keeps a little per-page state besides its handlers: the page start time, the
 * history-stack flag, the jump-control patterns and the channel tokens. Each handler is a final
 * field, so the same handler instances stay registered for the life of the bridge object.
 */
public class XLJSWebBridge extends BridgeBase {
    /**
     * Keyed by the raw pattern text passed to xlAddJumpControlUrlPattern, so adding the same text
     * twice replaces the compiled entry, and xlRemoveJumpControlUrlPattern must pass exactly that
     * text to drop it. ArrayMap is not thread-safe, so every access in this class holds the map's
     * own monitor.
     */
    public final Map<String, UrlPattern> jumpControlRules = new ArrayMap<>();

    /**
     * Holds the tokens the channel service returned for successful subscriptions. A token is added
     * only when non-empty, and xlChannelUnsubscribe drops it before calling the service, even when
     * that service then turns out to be missing. Access is guarded by locking on the list itself.
     */
    public final List<String> subscribedTokens = new ArrayList<>();

    /**
     * Captured once when the bridge object is built and not reassigned in this class.
     * xlGetAppMetaData reports it as is, and xlReportStatistics measures duration from it. For
     * example, a bridge built at 1,000 ms and a report sent at 4,500 ms gives duration "3500".
     */
    public long pageStartTime = System.currentTimeMillis();

    /**
     * Starts false and is written only by xlSetActionBar when the page sends
     * webNavigateHistoryStackDisabled as a JSON boolean. If the option is absent on a later call,
     * the earlier setting stays in place.
     */
    public boolean webHistoryStackDisabled;

    /**
     * Passes the WebView and its host to the base bridge. The handler fields below are assigned by
     * their initializers once the base constructor has returned, which follows from Java's
     * field-initialization order.
     */
    public XLJSWebBridge(WebViewCore webView, WebViewHost host) {
        super(webView, host);
    }

    /**
     * The "jsBridgeAllowControl" config holds rules separated by ';', each a url pattern
     * followed by ",[api1,api2,...]"; an empty api list allows every api on matching pages.
     * Pages without a matching rule fall back to the "jsBridgeAllowUrlRegex" config.
     */
    @Override
    public boolean isAllowed(String pageUrl, String api) {
        IDevice device = (IDevice) getService2("device");
        // The default rule list has one rule with an empty API list. It therefore allows every API
        // on any scheme and path under subdomains of the bridge host, as long as the rule table is
        // used at all.
        String allow = WebConfig.readConfig(device, "webs", "jsBridgeAllowControl", "*://*.bridgehost.example/*,[]");
        // An empty config string skips the rule table entirely, and the decision then rests only
        // on the regex fallback below.
        if (!TextUtils.isEmpty(allow)) {
            // The parsed rules live in the static WebConfig.listeners list, so they are shared by
            // every bridge instance and filled only while that list is empty. The lock covers both
            // the one-time fill and the scan. A config value that changes later is not parsed
            // again as long as the list still holds entries.
            synchronized (WebConfig.listeners) {
                if (WebConfig.listeners.isEmpty()) {
                    for (String rule : allow.split(";")) {
                        int pos = rule.indexOf(",[");
                        if (pos > 0 && rule.endsWith("]")) {
                            String pattern = rule.substring(0, pos);
                            if (!TextUtils.isEmpty(pattern)) {
                                WebConfig.Registration r = new WebConfig.Registration();
                                r.entry = new UrlPattern(pattern);
                                r.keys = new HashSet<>();
                                // The text between ",[" and the final "]" is split on commas.
                                // Blank pieces from ",," or a trailing comma are skipped, so they
                                // add nothing to the set. Names are trimmed, so "[ xlPay ]" still
                                // matches the API xlPay exactly.
                                for (String key : rule.substring(pos + 2, rule.length() - 1).split(",")) {
                                    if (key.trim().length() > 0) {
                                        r.keys.add(key.trim());
                                    }
                                }
                                WebConfig.listeners.add(r);
                            }
                        }
                    }
                }
                // The first matching rule that allows the call wins and returns true at once. A
                // rule allows the call when its pattern matches the page URL and its set is empty
                // or contains the API name. A matching rule that does not list the API does not
                // deny it: the scan goes on, and the regex fallback can still allow the call.
                for (WebConfig.Registration registration : WebConfig.listeners) {
                    if (registration.entry.matches(pageUrl)) {
                        if (registration.keys.isEmpty() || registration.keys.contains(api)) {
                            return true;    // 自行通过配置控制
                        }
                    }
                }
            }
        }

        String allowUrl = WebConfig.readConfig(device, "webs", "jsBridgeAllowUrlRegex", "^(http|https)://([^/?#]*)\\.bridgehost\\.example(:[0-9]+)?([/?#].*)?$");
        if (!TextUtils.isEmpty(allowUrl)) {
            try {
                // A config value that is not a valid regex throws while compiling. The exception
                // is swallowed and control falls to return false, so such a value denies every
                // page that the rule table did not already allow.
                Pattern pattern = Pattern.compile(allowUrl);
                // find() is used here, but the default pattern is anchored at both ends, so it
                // still has to cover the whole URL. A configured pattern without anchors would
                // accept any URL that merely contains a match.
                return pattern.matcher(pageUrl).find();
            } catch (Exception ignored) {}
        }
        return false;
    }

    @Override
    public boolean needsPermissionCheck() {
        // Returns true only while a device service can be looked up, the same service isAllowed
        // reads its config through. With no device service, this reports that no check is needed.
        return getService2("device") != null;
    }

    @Override
    public void init() {
        // Each call binds a page-visible API name to its handler field. xlCanIUse answers through
        // findHandler, so a name missing from this list reports ret -1 there even if a handler
        // field exists. The handler fields are already assigned when init runs after construction,
        // because they are field initializers.
        registerHandler("xlCanIUse", canIUseHandler);
        registerHandler("xlGetAccessToken", getAccessTokenHandler);
        registerHandler("xlGetCaptchaToken", getCaptchaTokenHandler);
        registerHandler("xlGetUserInfo", getUserInfoHandler);
        registerHandler("xlGetNetworkInfo", getNetworkInfoHandler);
        registerHandler("xlCheckAppInstalled", checkAppInstalledHandler);
        registerHandler("xlInstallApk", installApkHandler);
        registerHandler("xlShowToast", showToastHandler);
        registerHandler("xlOpenUrl", openUrlHandler);
        registerHandler("xlGetAppMetaData", getAppMetaDataHandler);
        registerHandler("xlGetCookie", getCookieHandler);
        registerHandler("xlSetCookie", setCookieHandler);
        registerHandler("xlAddTask", addTaskHandler);
        registerHandler("xlAddTasks", addTasksHandler);
        registerHandler("xlCreateDownloadTask", createDownloadTaskHandler);
        registerHandler("xlDeleteDownloadTask", deleteDownloadTaskHandler);
        registerHandler("xlQueryDownloadTask", queryDownloadTaskHandler);
        registerHandler("xlPauseDownloadTask", pauseDownloadTaskHandler);
        registerHandler("xlResumeDownloadTask", resumeDownloadTaskHandler);
        registerHandler("xlSocialShare", socialShareHandler);
        registerHandler("xlSaveImage", saveImageHandler);
        registerHandler("xlMultiTaskShare", multiTaskShareHandler);
        registerHandler("xlHttpRequestForward", httpRequestForwardHandler);
        registerHandler("xlHttpRequestForward2", httpRequestForward2Handler);
        registerHandler("xlAjax", ajaxHandler);
        registerHandler("xlReportStatistics", reportStatisticsHandler);
        registerHandler("xlShowLoading", showLoadingHandler);
        registerHandler("xlHideLoading", hideLoadingHandler);
        registerHandler("xlLogout", logoutHandler);
        registerHandler("xlOpenApp", openAppHandler);
        registerHandler("xlPay", payHandler);
        registerHandler("xlStartGooglePlay", startGooglePlayHandler);
        registerHandler("xlStopGooglePlay", stopGooglePlayHandler);
        registerHandler("xlGetGoogleProductDetails", getGoogleProductDetailsHandler);
        registerHandler("xlGetGooglePurchases", getGooglePurchasesHandler);
        registerHandler("xlGetSniffConfig", getSniffConfigHandler);
        registerHandler("xlStartSniff", startSniffHandler);
        registerHandler("xlGetConfig", getConfigHandler);
        registerHandler("xlSetConfig", setConfigHandler);
        // copyToClipboard is the one name without the xl prefix. It copies exactly as
        // xlWriteClipboard does, adding a deprecation warning and dispatching separately.
        registerHandler("copyToClipboard", copyToClipboardHandler);
        registerHandler("xlWriteClipboard", writeClipboardHandler);
        registerHandler("xlReadClipboard", readClipboardHandler);
        registerHandler("xlVideoPlay", videoPlayHandler);
        registerHandler("xlGotoTaskDetail", gotoTaskDetailHandler);
        registerHandler("xlGotoWebsiteDetail", gotoWebsiteDetailHandler);
        registerHandler("xlOpenClientPage", openClientPageHandler);
        registerHandler("xlFinishSelfActivity", finishSelfActivityHandler);
        registerHandler("xlCloseWindow", closeWindowHandler);
        registerHandler("xlSetWindowResult", setWindowResultHandler);
        registerHandler("xlGotoPublisher", gotoPublisherHandler);
        registerHandler("xlGotoDownloadCenter", gotoDownloadCenterHandler);
        registerHandler("xlGotoScoreCenter", gotoScoreCenterHandler);
        registerHandler("xlGotoSignActivity", gotoSignActivityHandler);
        registerHandler("xlHotVideoDetailAvailable", hotVideoDetailAvailableHandler);
        registerHandler("xlJumpHotVideoDetail", jumpHotVideoDetailHandler);
        registerHandler("xlGetSearchHistoryAndCollection", getSearchHistoryAndCollectionHandler);
        registerHandler("xlGetTaskSearchInfo", getTaskSearchInfoHandler);
        registerHandler("xlShowTaskSearch", showTaskSearchHandler);
        registerHandler("xlSetActionBar", setActionBarHandler);
        registerHandler("xlSetRequestedOrientation", setRequestedOrientationHandler);
        registerHandler("xlInstallShortcut", installShortcutHandler);
        registerHandler("xlRemoveShortcut", removeShortcutHandler);

        // These pan APIs either forward to the pan service with a query code or build an app link
        // from page parameters and pass it to the dispatch service.
        registerHandler("xlShowXPanRecycleBin", showXPanRecycleBinHandler);
        registerHandler("xlShowXPanFileClean", showXPanFileCleanHandler);
        registerHandler("xlShowXPanFileSearch", showXPanFileSearchHandler);
        registerHandler("xlOpenXPanFile", openXPanFileHandler);
        registerHandler("xlXPanSyncOffline", xPanSyncOfflineHandler);
        registerHandler("xlXPanSync", xPanSyncHandler);
        registerHandler("xlXPanFileSelect", xPanFileSelectHandler);
        registerHandler("xlSaveFile2XPan", saveFile2XPanHandler);
        registerHandler("xlOpenXPanSafeBox", openXPanSafeBoxHandler);
        registerHandler("xlCheckSecondaryPwd", checkSecondaryPwdHandler);
        registerHandler("xlDownloadXPanFile", downloadXPanFileHandler);
        registerHandler("xlDeleteXPanFile", deleteXPanFileHandler);
        registerHandler("xlMoveXPanFile", moveXPanFileHandler);
        registerHandler("xlGetXPanFileUsageInfo", getXPanFileUsageInfoHandler);
        registerHandler("xlGetXPanRecycleBinInfo", getXPanRecycleBinInfoHandler);
        registerHandler("xlGetXPanInvalidFileInfo", getXPanInvalidFileInfoHandler);
        registerHandler("xlGetXPanFileSearchInfo", getXPanFileSearchInfoHandler);
        registerHandler("xlAddXPanFileDecompressTask", addXPanFileDecompressTaskHandler);

        // The APIs below keep per-bridge state in syncHandlers, subscribedTokens or
        // jumpControlRules, or call the notification, ad and download services.
        registerHandler("xlRegisterEvent", registerEventHandler);
        registerHandler("xlUnRegisterEvent", unRegisterEventHandler);
        registerHandler("xlChannelSubscribe", channelSubscribeHandler);
        registerHandler("xlChannelUnsubscribe", channelUnsubscribeHandler);
        registerHandler("xlNotificationShow", notificationShowHandler);
        registerHandler("xlNotificationHide", notificationHideHandler);
        registerHandler("xlAddJumpControlUrlPattern", addJumpControlUrlPatternHandler);
        registerHandler("xlRemoveJumpControlUrlPattern", removeJumpControlUrlPatternHandler);
        registerHandler("xlShowRewardDialogAd", showRewardDialogAdHandler);
        registerHandler("xlPreloadRewardBannerAd", preloadRewardBannerAdHandler);
        registerHandler("xlShowInteractionAd", showInteractionAdHandler);
        registerHandler("xlConvertPrize", convertPrizeHandler);
        registerHandler("xlGetTaskInfo", getTaskInfoHandler);
    }

    @Override
    public String getName() {
        // The deprecation warnings throughout the handlers name their replacement APIs under this
        // same bridge name, such as XLJSWebViewBridge.xlAjax().
        return "XLJSWebViewBridge";
    }

    /**
     * Reports whether an API name is registered on this bridge. It does not consult isAllowed for
     * that name, so ret 0 only means a handler exists. A missing method param becomes "", which
     * finds no handler unless one was registered under that name, giving ret -1 and "Can not use".
     */
    public final ApiBridge.ApiHandler canIUseHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            // 判断是不是有这个接口
            Object rawMethod = params.get("method");
            String method = rawMethod == null ? "" : rawMethod.toString();
            boolean canUse = findHandler(method) != null;
            response.parseData("");
            response.putValue("ret", canUse ? 0 : -1);
            response.putValue("msg", canUse ? "" : "Can not use");
            response.dispatch();
        }
    };

    /**
     * Shared by both paths of xlGetUserInfo. It reads the account's state at call time, so after a
     * login attempt it reflects the new session. isCancel is true only for code -1. For example, a
     * login callback with code -1 gives ret -1, isCancel true, and isLogin taken from isOnline().
     */
    private void sendAccountInfo(int code, String msg, IAccount account, ApiBridge.ApiResponse response) {
        // getAccountInfo is read fresh on each call. Several keys are renamed for the page, such
        // as avatar to avatarURL, vipExpire to vipExpirationDate and userNO to userNo. Missing
        // entries fall back to "" or 0 rather than being left out.
        Bundle bundle = account.getAccountInfo();

        ArrayMap<String, Object> userInfo = new ArrayMap<>();
        userInfo.put("userID", account.getUserId());
        userInfo.put("sessionID", account.getSessionId());
        userInfo.put("jumpKey", bundle.getString("jumpKey", ""));
        userInfo.put("avatarURL", bundle.getString("avatar", ""));
        userInfo.put("nickName", bundle.getString("nickname", ""));
        userInfo.put("isVip", bundle.getInt("vip", 0));
        userInfo.put("isYear", bundle.getInt("vipYear", 0));
        userInfo.put("vipType", bundle.getInt("vipType", 0));
        userInfo.put("vipLevel", bundle.getInt("vipLevel", 0));
        userInfo.put("vipExpirationDate", bundle.getString("vipExpire", ""));
        userInfo.put("surplusDay", bundle.getInt("surplusDay", 0));
        userInfo.put("userNo", bundle.getString("userNO", ""));
        userInfo.put("phoneNumber", bundle.getString("phone", ""));
        userInfo.put("visitorID", bundle.getString("visitorID", ""));

        response.parseData("");
        response.putValue("ret", code);
        response.putValue("msg", msg);
        response.putValue("isLogin", account.isOnline() ? 1 : 0);
        response.putValue("isCancel", code == -1);
        response.putValue("userInfo", userInfo);
        response.dispatch();
    }

    /**
     * Forwards the page's from value to the account service and replies only from the callback.
     * The reply copies the callback's code and message and adds the accessToken entry, or "" when
     * it is absent. Without an account service, the reply is sent at once with ret -1 and an empty
     * token.
     */
    public final ApiBridge.ApiHandler getAccessTokenHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            IAccount account = (IAccount) getService2("account");
            if (account != null) {
                Object rawFrom = params.get("from");
                account.getAccessToken(rawFrom == null ? "" : rawFrom.toString(), new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        // ItemWriter.writeItems starts the reply with ret and msg and leaves
                        // dispatch to the caller, which is why token can still be added before
                        // dispatch. ItemWriterAndFlush, used elsewhere, also sends the reply.
                        ItemWriter.writeItems(response, "", code, "ret", "msg", msg);
                        response.putValue("token", data.getString("accessToken", ""));
                        response.dispatch();
                    }
                });
            } else {
                ItemWriter.writeItems(response, "", -1, "ret", "msg", "Account service not ready");
                response.putValue("token", "");
                response.dispatch();
            }
        }
    };

    /**
     * Has the same shape as xlGetAccessToken. It asks the secure service for a token tied to the
     * page's action value and reads the captchaToken entry from the result, falling back to "".
     */
    public final ApiBridge.ApiHandler getCaptchaTokenHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            ISecure secure = (ISecure) getService2("secure");
            if (secure != null) {
                Object rawAction = params.get("action");
                secure.getCaptchaToken(rawAction == null ? "" : rawAction.toString(), new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        ItemWriter.writeItems(response, "", code, "ret", "msg", msg);
                        response.putValue("token", data.getString("captchaToken", ""));
                        response.dispatch();
                    }
                });
            } else {
                ItemWriter.writeItems(response, "", -1, "ret", "msg", "Secure service not ready");
                response.putValue("token", "");
                response.dispatch();
            }
        }
    };

    /**
     * Without an account service, the reply carries only isLogin 0 and isCancel true, with no ret
     * and no userInfo. With a service, the reply always comes from sendAccountInfo, so its fields
     * mirror the account's current state.
     */
    public final ApiBridge.ApiHandler getUserInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            IAccount account = (IAccount) getService2("account");
            if (account == null) {
                response.parseData("");
                response.putValue("isLogin", 0);
                response.putValue("isCancel", true);
                response.dispatch();
                return;
            }
            boolean forceLogin = params.getBoolean("forceLogin",false);
            Object f = params.get("source");
            String source = f == null ? "" : f.toString();
            params.getLong("businessType", 0);

            // A login runs only when forceLogin is true and the user is offline, and the reply
            // then waits for the login result. For example, forceLogin true while already online,
            // or forceLogin false, replies at once with code 0 and the current info.
            if (forceLogin && !account.isOnline()) {
                account.login(source, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        sendAccountInfo(code, msg, account, response);
                    }
                });
            } else {
                sendAccountInfo(0, "", account, response);
            }
        }
    };

    /**
     * Collects device, download and hubble identifiers into one reply that is built and sent
     * before handle returns. Any of the three services may be missing, and its fields then become
     * "" rather than being left out. systemVersion and mobileType come straight from
     * android.os.Build.
     */
    public final ApiBridge.ApiHandler getAppMetaDataHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            IDownload download = (IDownload) getService2("download");
            IHubble hubble = (IHubble) getService2("hubble");
            IDevice device = (IDevice) getService2("device");
            response.parseData("");
            response.putValue("pageStartTime", pageStartTime);
            String processName = DeviceIdentity.getProcessName();
            String ctxPkgName = AppContext.context.getPackageName();
            // On Android the main process is named after the package by default, so equality here
            // means the call comes from that process. A secondary process name such as "pkg:web"
            // gives false.
            response.putValue("isMainProcess", ctxPkgName.equals(processName));
            response.putValue("versionCode", device == null ? "" : device.getVersionCode());
            response.putValue("appVersion", device == null ? "" : device.getVersionName());

            response.putValue("systemVersion", Build.VERSION.SDK_INT);
            response.putValue("productID", device == null ? "" : device.getProductId());
            // peerID here and dl_peerId further down carry the same download peer id under two
            // names.
            response.putValue("peerID", download == null ? "" : download.getPeerId());
            response.putValue("partnerID", device == null ? "" : device.getChannelId());
            response.putValue("androidId", device == null ? "" : device.getAndroidId());
            response.putValue("deviceGuid", hubble == null ? "" : hubble.getGUID());
            response.putValue("businessType", device == null ? "" : device.getBusinessType());
            response.putValue("oaid", device == null ? "" : device.getOaid());
            response.putValue("IMEI", device == null ? "" : device.getImei());
            response.putValue("applicationId", device == null ? "" : device.getApplicationId());
            response.putValue("mobileType", Build.BRAND);
            response.putValue("dl_peerId", download == null ? "" : download.getPeerId());
            // Both the key and the value of this entry come from hubble, so the field name is not
            // fixed in this class. Without hubble, the pair is written under the empty key.
            response.putValue(hubble == null ? "" : hubble.getPubBranchKey(), hubble == null ? "" : hubble.getPubBranchValue());
            response.putValue("account_device_id", device == null ? "" : device.getDeviceId());
            // darkMode is false when no context is available, instead of failing the whole reply.
            response.putValue("darkMode", (getContext() != null && DarkModeUtil.isDarkModeOn(getContext())));
            response.putValue("language", device == null ? "" : device.getAcceptLanguage());
            response.dispatch();
        }

        // Reports this handler as not asynchronous. The reply above is fully built and dispatched
        // before handle returns.
        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Sets one cookie string for a URL through the WebView CookieManager. The reply is written and
     * dispatched as soon as setCookie is called, always with ret 0. It does not wait for the
     * BooleanCallback to record the outcome in CookieState.
     */
    public final ApiBridge.ApiHandler setCookieHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            CookieState state = new CookieState();
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawValue = params.get("value");
            String value = rawValue == null ? "" : rawValue.toString();
            CookieManager manager = CookieManager.getInstance();
            // A missing url or value becomes "", which is still passed to setCookie.
            manager.setCookie(url, value, new BooleanCallback(state));
            ItemWriterAndFlush.writeItemsAndFlush(response, "", 0, "ret", "msg", "");
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Returns what CookieManager holds for the URL. CookieManager returns null when it has no
     * cookies for that URL, so cookies can be null while ret stays 0.
     */
    public final ApiBridge.ApiHandler getCookieHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            ItemWriter.writeItems(response, "", 0, "ret", "msg", "");
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            CookieManager manager = CookieManager.getInstance();
            response.putValue("cookies", manager.getCookie(url));
            response.dispatch();
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Applies each bar option that is present as its own setBarFlag call on the host, and leaves
     * the bar of any absent option untouched. Options are cast to Boolean, so each must arrive as
     * a JSON boolean when present. Without a host, nothing is applied and the reply carries an
     * error instead.
     */
    public final ApiBridge.ApiHandler setActionBarHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            WebViewHost host = getHost();
            if (host != null) {
                Boolean hideActionBar = (Boolean) params.get("hideActionBar");
                if (hideActionBar != null) {
                    // Slot 2 receives 2 for true and 1 for false. Slot 1 is shared by
                    // hideStatusBar and statusBarLightMode. A call that sends both therefore
                    // produces two slot-1 calls in this order: for example, hide plus light mode
                    // sends 2 and then 16.
                    host.setBarFlag(getWebView(), 2, hideActionBar ? 2 : 1);
                }
                Boolean hideStatusBar = (Boolean) params.get("hideStatusBar");
                if (hideStatusBar != null) {
                    host.setBarFlag(getWebView(), 1, hideStatusBar ? 2 : 1);
                }
                Boolean hideWindowBar = (Boolean) params.get("hideWindowBar");
                if (hideWindowBar != null) {
                    host.setBarFlag(getWebView(), 7, hideWindowBar ? 2 : 1);
                }
                Boolean statusBarLightMode = (Boolean) params.get("statusBarLightMode");
                if (statusBarLightMode != null) {
                    host.setBarFlag(getWebView(), 1, statusBarLightMode ? 16 : 32);
                }
                Boolean windowTransparentMode = (Boolean) params.get("windowTransparentMode");
                if (windowTransparentMode != null) {
                    // Slot 8 receives 16384 for true and 4096 for false. These values are passed
                    // to the host without translation.
                    host.setBarFlag(getWebView(), 8, windowTransparentMode ? 16384 : 4096);
                }
                Boolean webNavigateHistoryStackDisabled = (Boolean) params.get("webNavigateHistoryStackDisabled");
                if (webNavigateHistoryStackDisabled != null) {
                    webHistoryStackDisabled = webNavigateHistoryStackDisabled;
                }
                // onBackPressed names a page callback. A non-empty id registers a sync handler
                // under the fixed key onBackPressed, bound to this WebView. An empty or absent id
                // removes that entry. xlRegisterEvent with event "onBackPressed" and
                // xlUnRegisterEvent write the same key.
                Object handler = params.get("onBackPressed");
                String onBackPressedHandlerId = "";
                if (handler != null) {
                    onBackPressedHandlerId = handler.toString();
                }
                if (TextUtils.isEmpty(onBackPressedHandlerId)) {
                    // syncHandlers is locked for the removal, as in xlUnRegisterEvent, the other
                    // direct access to it in this class.
                    synchronized (syncHandlers) {
                        syncHandlers.remove("onBackPressed");
                    }
                } else {
                    registerSyncHandler("onBackPressed", new ApiBridge.ApiResponse(getWebView(), onBackPressedHandlerId));
                }
                response.parseData("");
                response.dispatch();
            } else {
                response.parseData("");
                response.putValue("error", "Browser provider is null");
                response.dispatch();
            }
        }
    };

    /**
     * Passes the page-given path both as a File and as a provider Uri to the installer. The reply
     * is ret 0 at once, whether or not the file exists or installation starts. An absent file
     * param becomes a File for the empty path.
     */
    public final ApiBridge.ApiHandler installApkHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse response) {
            Object rawFile = params.get("file");
            String file = rawFile == null ? "" : rawFile.toString();
            Context context = getContext();
            ApkInfoLoader.installApk(context, new File(file), XLFileProvider.getFileUri(new File(file)), null);
            response.parseData("");
            response.putValue("ret", 0);
            response.putValue("msg", "");
            response.dispatch();
        }
    };

    /**
     * Uses each package name as its own reply key with a boolean value. For example, pkgNameList
     * ["a.b", "", "c.d"] gives {"a.b": true, "c.d": false} when only a.b is installed. Empty
     * entries are skipped, a repeated name overwrites one key, and a missing list gives an empty
     * reply.
     */
    public final ApiBridge.ApiHandler checkAppInstalledHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            responseBuilder.parseData("");

            ApiBridge.ApiParams pkgNameList = (ApiBridge.ApiParams) params.get("pkgNameList");
            if (pkgNameList != null) {
                int len = pkgNameList.length();
                for (int i = 0; i < len; i++) {
                    Object rawPackageName = pkgNameList.getItem(i);
                    String packageName = rawPackageName == null ? "" : rawPackageName.toString();
                    if (!TextUtils.isEmpty(packageName)) {
                        responseBuilder.putValue(packageName, ApkInfoLoader.isAppInstalled(getContext(), packageName));
                    }
                }
            }
            responseBuilder.dispatch();
        }

        @Override
        public boolean isAsync() {
            // The reply is complete before handle returns. Each installed check runs in the loop,
            // one lookup per non-empty name.
            return false;
        }
    };

    /**
     * Has the same effect as xlCloseWindow and adds a warning pointing to it. The reply is sent
     * even when there is no host and nothing was closed.
     */
    @Deprecated
    public final ApiBridge.ApiHandler finishSelfActivityHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            WebViewHost host = getHost();
            if (host != null) {
                host.closeWindow(getWebView());
            }
            responseBuilder.parseData("");
            responseBuilder.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlCloseWindow() for instead");
            responseBuilder.dispatch();
        }
    };

    /**
     * Closes the window that hosts this WebView when a host exists. Otherwise it replies anyway
     * with an empty object.
     */
    public final ApiBridge.ApiHandler closeWindowHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            WebViewHost host = getHost();
            if (host != null) {
                host.closeWindow(getWebView());
            }
            responseBuilder.parseData("");
            responseBuilder.dispatch();
        }
    };

    /**
     * Hands the host an int result, -1 when absent, together with the page's whole raw parameter
     * JSON under params. Values beyond int range are narrowed by the cast: for example, 4294967297
     * becomes 1.
     */
    public final ApiBridge.ApiHandler setWindowResultHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            WebViewHost host = getHost();
            if (host != null) {
                Bundle extra = new Bundle();
                extra.putString("params", params.raw);
                host.setPageResult(getWebView(), (int) params.getLong("result", -1), extra);
            }
            responseBuilder.parseData("");
            responseBuilder.dispatch();
        }
    };

    /**
     * Chooses one of three routes. openType 3 turns url into a keyword on an in-app search link.
     * An http or https url opens in the host as a new page. Anything else goes to the dispatch
     * service as a link. The dispatch routes report ret 0 once the service answers, whatever its
     * code, with a warning naming the link.
     */
    public final ApiBridge.ApiHandler openUrlHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            // mode only matters on the http/https route. There, isFullScreen overrides it to 1.
            // For example, mode 2 with isFullScreen true opens with mode 1.
            int mode = (int) params.getLong("mode", 0);
            Object rawUrl = params.get("url");
            final String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawTitle = params.get("title");
            String title = rawTitle == null ? "" : rawTitle.toString();
            Object rawFrom = params.get("from");
            String from = rawFrom == null ? "" : rawFrom.toString();
            boolean isFullScreen = params.getBoolean("isFullScreen", false);

            int openType = (int) params.getLong("openType", 0);
            if (openType == 3) {  // 在客户端内页搜索
                // The url value is used as a search keyword, not opened. For example, url "cats"
                // with from "x" builds the search link with web=true&keyword=cats&from=x.
                // Uri.Builder encodes each value.
                final Uri link = Uri.parse("appscheme://app.example/search?web=true").buildUpon()
                        .appendQueryParameter("keyword", url).appendQueryParameter("from", from).build();
                IDispatch service = (IDispatch) getService2("dispatch");

                if (service != null && link != null) {
                    Bundle extra = new Bundle();
                    extra.putString("url", link.toString());
                    service.dispatch(extra, new OpResult() {
                        @Override
                        public void onResult(int code, String msg, Bundle data) throws RemoteException {
                            super.onResult(code, msg, data);
                            // appendResult starts the reply with ret 0 and returns a builder
                            // seeded with the given prefix. The link is appended to it to form the
                            // warn value. The dispatch callback's own code and message are not
                            // included.
                            responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "Use a link ").append(link).append(" for instead").toString());
                            responseBuilder.dispatch();
                        }
                    });
                } else {
                    responseBuilder.parseData("");
                    responseBuilder.putValue("result", "fail");
                    responseBuilder.putValue("ret", -1);
                    responseBuilder.putValue("warn", "Use a link " + link + " for instead");
                    responseBuilder.dispatch();
                }
            } else {
                String failResult = "fail";
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (isFullScreen) mode = 1;
                    boolean result = false;
                    WebViewHost host = getHost();
                    if (host != null && !TextUtils.isEmpty(url)) {
                        // result is the host's answer. Without a host it stays false, which gives
                        // result "fail".
                        result = host.onOpenNewPage(getWebView(), mode, url, title, from);
                    }
                    responseBuilder.parseData("");
                    responseBuilder.putValue("result", result ? "success" : failResult);
                    // On this route ret is a boolean, unlike the -1 and 0 integers used on the
                    // dispatch routes.
                    responseBuilder.putValue("ret", result);
                    responseBuilder.dispatch();
                } else {
                    // This also covers an absent url. It became "", failed the prefix test, and is
                    // dispatched as an empty link.
                    IDispatch service = (IDispatch) getService2("dispatch");
                    if (service != null) {
                        service.dispatch(BundleFactory.makeBundle("url", url), new OpResult() {
                            @Override
                            public void onResult(int code, String msg, Bundle data) throws RemoteException {
                                super.onResult(code, msg, data);
                                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "Use a link ").append(url).append(" for instead").toString());
                                responseBuilder.dispatch();
                            }
                        });
                    } else {
                        responseBuilder.parseData("");
                        responseBuilder.putValue("result", "fail");
                        responseBuilder.putValue("ret", -1);
                        responseBuilder.putValue("warn", "Use a link " + url + " for instead");
                        responseBuilder.dispatch();
                    }
                }
            }
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Shows a long toast only for non-empty text. It always replies with a warning naming
     * xlNotificationShow, even when nothing was shown.
     */
    @Deprecated
    public final ApiBridge.ApiHandler showToastHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object rawMessage = params.get("message");
            String message = rawMessage == null ? "" : rawMessage.toString();
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showLongToast(message);
            }
            responseBuilder.parseData("");
            responseBuilder.putValue("warn", "Use method xlNotificationShow for instead");
            responseBuilder.dispatch();
        }
    };

    /**
     * image is handed to ImageSaver as given, and the reply waits for its task callback. There, a
     * null File means failure with ret -1, and a file means ret 0. Without a context, the reply is
     * immediate with ret -1 and "Context error".
     */
    public final ApiBridge.ApiHandler saveImageHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(final ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            if (getContext() != null) {
                Object rawImage = params.get("image");
                String image = rawImage == null ? "" : rawImage.toString();
                ImageSaver.saveImage(getContext(), image, "", false, new MainThreadTaskRunner.Task2() {
                    @Override
                    public void execute(final MainThreadTaskRunner taskRunner, Object parm) {
                        File file = (File) parm;
                        responseBuilder.parseData("");
                        responseBuilder.putValue("ret", file == null ? -1 : 0);
                        responseBuilder.putValue("msg", file == null ? "Save image failed" : 0);
                        responseBuilder.dispatch();
                    }
                });
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Context error");
            }
        }
    };

    /**
     * Platform codes 1 to 5 each select a fixed platform name. Any other code, including the
     * default 0, sends an empty name and leaves the choice to the share service. shareType
     * ONLY_IMG maps to IMAGE and ONLY_TEXT to TEXT. Any other type sends an empty style.
     */
    public final ApiBridge.ApiHandler socialShareHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            int sharePlatform = (int) params.getLong("sharePlatform", 0);

            String finalSharePlatform = "";

            if (sharePlatform == 1) {
                finalSharePlatform = "WECHAT";

            } else if (sharePlatform == 2) {
                finalSharePlatform = "WECHAT_CIRCLE";

            } else if (sharePlatform == 3) {
                finalSharePlatform = "QZONE";

            } else if (sharePlatform == 4) {
                finalSharePlatform = "SINA";

            } else if (sharePlatform == 5) {
                finalSharePlatform = "QQ";

            }
            IShare service = (IShare) getService2("share");
            if (service != null) {
                Object rawShareType = params.get("shareType");
                String shareType = rawShareType == null ? "" : rawShareType.toString();
                Bundle data = BundleUtils.bundleOf("shareStyle", shareType.equals("ONLY_IMG") ? "IMAGE" : (shareType.equals("ONLY_TEXT") ? "TEXT" : ""),
                        "sharePlatform", finalSharePlatform);
                Object rawShareHeadline = params.get("shareHeadline");
                // Several page keys are renamed for the service, such as shareHeadline to
                // shareTitle, shareImageUrl to shareImage and shareThumbUrl to shareThumb. Missing
                // values become "" so each key is always present in the bundle.
                data.putString("shareTitle", rawShareHeadline == null ? "" : rawShareHeadline.toString());
                Object rawShareText = params.get("shareText");
                data.putString("shareText", rawShareText == null ? "" : rawShareText.toString());
                Object rawShareImageUrl = params.get("shareImageUrl");
                data.putString("shareImage", rawShareImageUrl == null ? "" : rawShareImageUrl.toString());
                Object rawShareThumbUrl = params.get("shareThumbUrl");
                data.putString("shareThumb", rawShareThumbUrl == null ? "" : rawShareThumbUrl.toString());
                Object rawShareUrl = params.get("shareUrl");
                data.putString("shareUrl", rawShareUrl == null ? "" : rawShareUrl.toString());
                Object rawShareFrom = params.get("shareFrom");
                data.putString("shareFrom", rawShareFrom == null ? "" : rawShareFrom.toString());

                service.share(data, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.parseData("");
                        // result and ret both carry the service code. platform is what the service
                        // reports back, not the value mapped above, so it may differ when the
                        // service chose its own platform.
                        responseBuilder.putValue("result", code);
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.putValue("platform", data.getString("sharePlatform", ""));
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.parseData("");
                // Without a share service, result and ret are 1 rather than -1, and platform
                // echoes the locally mapped name.
                responseBuilder.putValue("result", 1);
                responseBuilder.putValue("ret", 1);
                responseBuilder.putValue("msg", "Share service is not ready");
                responseBuilder.putValue("platform", finalSharePlatform);
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Sends the raw tasks JSON under shareExtra with the fixed MULTI_TASK platform. A missing
     * tasks array sends "[]". Replies mirror xlSocialShare, with 1 for a missing service.
     */
    @Deprecated
    public final ApiBridge.ApiHandler multiTaskShareHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IShare service = (IShare) getService2("share");
            if (service != null) {
                Object rawFrom = params.get("from");
                String from = rawFrom == null ? "" : rawFrom.toString();
                ApiBridge.ApiParams tasks = (ApiBridge.ApiParams) params.get("tasks");
                Bundle data = BundleUtils.bundleOf("sharePlatform", "MULTI_TASK",
                        "shareFrom", from);
                data.putString("shareExtra", tasks == null ? "[]" : tasks.raw);

                service.share(data, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.parseData("");
                        responseBuilder.putValue("result", code);
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.putValue("platform", "MULTI_TASK");
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.parseData("");
                responseBuilder.putValue("result", 1);
                responseBuilder.putValue("ret", 1);
                responseBuilder.putValue("msg", "Share service is not ready");
                responseBuilder.putValue("platform", "MULTI_TASK");
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Forwards a request description to the dispatch service under scene webAjaxRequest and maps
     * the answer to the older reply shape. status is 200 when code is 0 and the code itself
     * otherwise: for example, code 404 gives isSuccess false and status 404. responseText falls
     * back to "{}", and header is always empty.
     */
    @Deprecated
    public final ApiBridge.ApiHandler httpRequestForwardHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawMethod = params.get("method");
            String method = rawMethod == null ? "" : rawMethod.toString();
            Object rawHeader = params.get("header");
            Object rawPostContent = params.get("postContent");
            String postContent = rawPostContent == null ? "" : rawPostContent.toString();
            Object rawContentEncoding = params.get("contentEncoding");
            String contentEncoding = rawContentEncoding == null ? "" : rawContentEncoding.toString();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null) {
                Bundle bundle = BundleUtils.bundleOf("url", url, "scene", "webAjaxRequest");
                bundle.putString("method", method);
                bundle.putString("header", rawHeader == null ? "" : rawHeader.toString());
                bundle.putString("body", postContent);
                bundle.putString("encode", contentEncoding);

                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        String body = data.getString("body", "{}");
                        responseBuilder.parseData("");
                        responseBuilder.putValue("isSuccess", code == 0);
                        responseBuilder.putValue("responseText", body);
                        responseBuilder.putValue("status", code == 0 ? 200 : code);
                        responseBuilder.putValue("errorMessage", msg);
                        responseBuilder.putValue("header", "");
                        responseBuilder.putValue("error", "This method is deprecated, use XLJSWebViewBridge.xlAjax() for instead");
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.parseData("");
                responseBuilder.putValue("isSuccess", false);
                responseBuilder.putValue("responseText", "");
                responseBuilder.putValue("status", -1);
                responseBuilder.putValue("errorMessage", "Dispatch Service is not ready");
                responseBuilder.putValue("header", "");
                responseBuilder.putValue("error", "This method is deprecated, use XLJSWebViewBridge.xlAjax() for instead");
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Sends the same request as xlHttpRequestForward but reads body and encode params. The reply
     * is the bare body text appended through appendValue instead of a structured object. With no
     * dispatch service, an empty body is sent.
     */
    @Deprecated
    public final ApiBridge.ApiHandler httpRequestForward2Handler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawMethod = params.get("method");
            String method = rawMethod == null ? "" : rawMethod.toString();
            Object rawHeader = params.get("header");
            Object rawBody = params.get("body");
            Object rawEncode = params.get("encode");
            String encode = rawEncode == null ? "" : rawEncode.toString();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null) {
                Bundle bundle = BundleUtils.bundleOf("url", url, "scene", "webAjaxRequest");
                bundle.putString("method", method);
                bundle.putString("header", rawHeader == null ? "" : rawHeader.toString());
                bundle.putString("body", rawBody == null ? "" : rawBody.toString());
                bundle.putString("encode", encode);

                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        String body = data.getString("body", "");
                        responseBuilder.appendValue(body).dispatch();
                    }
                });
            } else {
                responseBuilder.appendValue("");
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Sends the request through the dispatch service and replies from the callback. The reply
     * holds ret and msg from the service result, the response's own code, msg and rsa_key entries,
     * and the body. The body string first goes through XLargeObject.get with the context, and any
     * truncation applies to what that returns.
     */
    public final ApiBridge.ApiHandler ajaxHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawMethod = params.get("method");
            String method = rawMethod == null ? "" : rawMethod.toString();
            Object rawHeader = params.get("header");
            Object rawBody = params.get("body");
            Object rawEncode = params.get("encode");
            String encode = rawEncode == null ? "" : rawEncode.toString();
            // limit caps the body length in characters. For example, limit 5 with body "abcdefgh"
            // returns "abcde". A limit of 0 or less, or one longer than the body, returns the body
            // whole.
            final int maxLen = (int) params.getLong("limit", 0);
            // type defaults from the boolean raw param: 1 when raw is true, 0 otherwise. An
            // explicit type always wins over raw.
            int type = (int) params.getLong("type", params.getBoolean("raw", false) ? 1 : 0);
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null) {
                Bundle bundle = BundleUtils.bundleOf("url", url, "scene", "webAjaxRequest");
                bundle.putString("method", method);
                bundle.putString("header", rawHeader == null ? "" : rawHeader.toString());
                bundle.putString("body", rawBody == null ? "" : rawBody.toString());
                bundle.putString("encode", encode);
                bundle.putInt("type", type);
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        String body = XLargeObject.get(getContext(), data.getString("body", ""));
                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("code", data.getInt("code"));
                        responseBuilder.putValue("message", data.getString("msg"));
                        responseBuilder.putValue("key", data.getString("rsa_key"));
                        if (maxLen > 0) {
                            responseBuilder.putValue("body", body.substring(0, Math.min(maxLen, body.length())));
                        } else {
                            responseBuilder.putValue("body", body);
                        }
                        responseBuilder.dispatch();
                    }
                });
            } else {
                ItemWriter.writeItems(responseBuilder, "", -1, "ret", "msg", "Env exception");
                responseBuilder.putValue("body", "");
                responseBuilder.dispatch();
            }
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * status is 0 when not connected, 2 on a mobile network, and 1 for any other connection. alias
     * is the network type name from NetworkUtil.
     */
    public final ApiBridge.ApiHandler getNetworkInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            int status = 0;
            if (NetworkUtil.isNetworkConnected()) {
                status = NetworkUtil.isMobileNetwork() ? 2 : 1;
            }
            responseBuilder.parseData("");
            responseBuilder.putValue("status", status);
            responseBuilder.putValue("alias", NetworkUtil.getNetworkType());
            responseBuilder.dispatch();
        }
    };

    /**
     * Sends one hubble event named by hubbleEventId, with hubbleAttribute1 stored as ATTRIBUTE.
     * The reply is ret 0 as soon as onEvent returns. Without hubble, the reply carries ret -1 with
     * the same not-ready text in both msg and error.
     */
    public final ApiBridge.ApiHandler reportStatisticsHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            IHubble hubble = (IHubble) getService2("hubble");
            if (hubble != null) {
                long now = System.currentTimeMillis();
                Object rawHubbleEventId = params.get("hubbleEventId");
                String hubbleScene = rawHubbleEventId == null ? "" : rawHubbleEventId.toString();
                Object rawHubbleAttribute1 = params.get("hubbleAttribute1");
                String hubbleAttr1 = rawHubbleAttribute1 == null ? "" : rawHubbleAttribute1.toString();
                ArrayMap<String, Object> hubbleExData = new ArrayMap<>();
                params.getMap("hubbleExData", hubbleExData);

                Bundle extra = BundleFactory.makeBundle("ATTRIBUTE", hubbleAttr1);
                // ACTIVE is true only when the WebView's view is attached to a window at report
                // time.
                extra.putBoolean("ACTIVE", getWebView() != null && (getWebView().getView().isAttachedToWindow()));
                // Extra-data values are stored as strings and written after ATTRIBUTE and ACTIVE,
                // so same-named entries replace those two. timestamp and duration are written last
                // and always win over any extra entry with the same name.
                for (Map.Entry<String, Object> e : hubbleExData.entrySet()) {
                    extra.putString(e.getKey(), e.getValue().toString());
                }
                extra.putString("timestamp", String.valueOf(now));
                // duration is measured from pageStartTime. For example, 4,500 ms minus 1,000 ms
                // gives "3500".
                extra.putString("duration", String.valueOf(now - pageStartTime));

                hubble.onEvent(hubbleScene, extra);
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", 0, "ret", "msg", "");
            } else {
                ItemWriter.writeItems(responseBuilder, "", -1, "ret", "msg", "Hubble service is not ready");
                responseBuilder.putValue("error", "Hubble service is not ready");
                responseBuilder.dispatch();
            }
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Returns the keyword_suffix config from the search domain, defaulting to an empty JSON array.
     * A failure while reading is printed and the key is left out. The warning names xlGetConfig as
     * the replacement.
     */
    @Deprecated
    public final ApiBridge.ApiHandler getSniffConfigHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            responseBuilder.parseData("");
            IDevice device = (IDevice) getService2("device");
            if (device != null) {
                try {
                    responseBuilder.putValue("keyword_suffix", WebConfig.readConfig(device, "search", "keyword_suffix", new JSONArray()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                responseBuilder.putValue("msg", "Device service is not ready");
            }
            responseBuilder.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlGetConfig() for instead");
            responseBuilder.dispatch();
        }
    };

    /**
     * Builds an in-app search link from keyword, an optional suffix, from and clickType, then
     * hands it to the dispatch service. A non-empty suffix is joined with one space: for example,
     * keyword "cat" with suffix "mp4" searches for "cat mp4". Uri.Builder encodes each value.
     */
    @Deprecated
    public final ApiBridge.ApiHandler startSniffHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object rawKeyword = params.get("keyword");
            String keyword = rawKeyword == null ? "" : rawKeyword.toString();
            Object rawSuffix = params.get("suffix");
            String suffix = rawSuffix == null ? "" : rawSuffix.toString();
            Object rawFrom = params.get("from");
            String from = rawFrom == null ? "" : rawFrom.toString();
            Object rawClickType = params.get("clickType");
            String clickType = rawClickType == null ? "" : rawClickType.toString();
            String query = keyword;
            if (!TextUtils.isEmpty(suffix)) {
                query = query + " " + suffix;
            }
            Uri.Builder builder = Uri.parse("appscheme://app.example/search")
                    .buildUpon()
                    .appendQueryParameter("web", "true")
                    .appendQueryParameter("keyword", query);
            String url = builder.appendQueryParameter("from", from)
                    .appendQueryParameter("clickType", clickType)
                    .build().toString();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null) {
                service.dispatch(BundleFactory.makeBundle("url", url), new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.parseData("");
                        responseBuilder.putValue("warn", "This method is deprecated, use a link " + url + " for instead");
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.parseData("");
                responseBuilder.putValue("ret", -1);
                responseBuilder.putValue("msg", "Dispatch service is not ready");
                responseBuilder.putValue("warn", "This method is deprecated, use a link " + url + " for instead");
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Picks a config scope from domain and key. It always replies with result 1 and the chosen
     * value wrapped as data.value. The incoming value param serves as the default on the domain
     * and default-scope branches. It is echoed back unchanged when there is no device service,
     * with msg saying so.
     */
    public final ApiBridge.ApiHandler getConfigHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object rawDomain = params.get("domain");
            String domain = rawDomain == null ? "" : rawDomain.toString();
            Object rawKey = params.get("key");
            String key = rawKey == null ? "" : rawKey.toString();
            Object rawValue = params.get("value");
            String value = rawValue == null ? "" : rawValue.toString();
            IDevice device = (IDevice) getService2("device");
            if (device != null) {
                // The global-config key literal is special in two ways. With no domain, sending it
                // as the key reads the whole global scope by passing an empty key. Sending it as
                // the domain looks key up inside the global scope with "" as default, so the
                // page's value is ignored there.
                if (TextUtils.isEmpty(domain) && "thunder_android_global_config".equals(key)) {
                    value = device.getConfig("config.scope.global", "", "");
                } else if ("thunder_android_global_config".equals(domain)) {
                    value = device.getConfig("config.scope.global", key, "");
                } else if (!TextUtils.isEmpty(domain)) {
                    // For example, domain "ui", key "k", value "v" reads getConfig("ui", "k",
                    // "v"). Domain "" with key "k" reads the default scope instead, still using
                    // "v" as the default.
                    value = device.getConfig(domain, key, value);
                } else {
                    value = device.getConfig("config.scope.default", key, value);
                }
            }
            JSONObject data = new JSONObject();
            try {
                data.put("value", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            responseBuilder.parseData("");
            responseBuilder.putValue("data", data);
            responseBuilder.putValue("msg", device != null ? "" : "Device service is not ready");
            responseBuilder.putValue("result", 1);
            responseBuilder.dispatch();
        }
    };

    /**
     * Writes one key into the default scope only. The pair user_auto_speed_op = "1" is stored
     * instead as user_auto_speed_op_time with the current millisecond time, and user_auto_speed_op
     * itself is not written. Other values of that key, such as "0", are stored as given. The reply
     * is ret 0 and result 1 even without a device service.
     */
    public final ApiBridge.ApiHandler setConfigHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object rawKey = params.get("key");
            String key = rawKey == null ? "" : rawKey.toString();
            Object rawValue = params.get("value");
            String value = rawValue == null ? "" : rawValue.toString();
            if (key.equals("user_auto_speed_op") && value.equals("1")) {
                key = "user_auto_speed_op_time";
                value = String.valueOf(System.currentTimeMillis());
            }
            IDevice device = (IDevice) getService2("device");
            if (device != null) {
                device.setConfig("config.scope.default", key, value);
            }
            responseBuilder.parseData("");
            responseBuilder.putValue("ret", 0);
            responseBuilder.putValue("msg", device != null ? "" : "Device service is not ready");
            responseBuilder.putValue("result", 1);
            responseBuilder.dispatch();
        }
    };

    /**
     * Copies non-empty text with the label XLBridge unless the page sends one. Empty text copies
     * nothing but still replies ret 0, followed by the deprecation warning.
     */
    @Deprecated
    public final ApiBridge.ApiHandler copyToClipboardHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object rawText = params.get("text");
            String text = rawText == null ? "" : rawText.toString();
            Object rawLabel = params.get("label");
            String label = rawLabel == null ? "XLBridge" : rawLabel.toString();
            if (!TextUtils.isEmpty(text) && getContext() != null) {
                BrowserLauncher.copy(getContext(), text, label);
            }
            ItemWriter.writeItems(responseBuilder, "", 0, "ret", "msg", "");
            responseBuilder.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlWriteClipboard() for instead");
            responseBuilder.dispatch();
        }
    };

    /**
     * Copies exactly as copyToClipboard does. The reply is written and sent in one step, without a
     * warning.
     */
    public final ApiBridge.ApiHandler writeClipboardHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object rawText = params.get("text");
            String text = rawText == null ? "" : rawText.toString();
            Object rawLabel = params.get("label");
            String label = rawLabel == null ? "XLBridge" : rawLabel.toString();
            if (!TextUtils.isEmpty(text) && getContext() != null) {
                BrowserLauncher.copy(getContext(), text, label);
            }
            ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", 0, "ret", "msg", "");
        }
    };

    /**
     * text is "" when there is no context. Otherwise it is whatever BrowserLauncher reads from the
     * clipboard.
     */
    public final ApiBridge.ApiHandler readClipboardHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            ItemWriter.writeItems(responseBuilder, "", 0, "ret", "msg", "");
            responseBuilder.putValue("text", getContext() == null ? "" : BrowserLauncher.readText(getContext()));
            responseBuilder.dispatch();
        }
    };

    /**
     * Builds a videoPlay link and dispatches it. The link carries downPlay (default true), url,
     * title, size from fileSize (default 0) and from (default webpage). Unlike most link handlers
     * here, ret and msg come from the dispatch result.
     */
    public final ApiBridge.ApiHandler videoPlayHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawTitle = params.get("title");
            String title = rawTitle == null ? "" : rawTitle.toString();
            long size = params.getLong("fileSize", 0);
            Object rawPlayFrom = params.get("playFrom");
            String from = rawPlayFrom == null ? "webpage" : rawPlayFrom.toString();
            boolean downPlay = params.getBoolean("downPlay",true);

            final String link = Uri.parse("appscheme://app.example/videoPlay?").buildUpon().appendQueryParameter("downPlay",String.valueOf(downPlay)).appendQueryParameter("url", url).appendQueryParameter("title", title)
                    .appendQueryParameter("size", String.valueOf(size)).appendQueryParameter("from", from).build().toString();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null) {
                Bundle bundle = BundleFactory.makeBundle("url", link);
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.parseData("");
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.putValue("warn", "This method is deprecated, use a link " + link + " for instead");
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.parseData("");
                responseBuilder.putValue("ret", -1);
                responseBuilder.putValue("msg", "Dispatch service is not ready, use a link " + link + " for instead");
                responseBuilder.putValue("warn", "Dispatch service is not ready, use a link " + link + " for instead");
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Maps userid and name to the userId and username query keys of a publisher link. If dispatch
     * is unavailable, msg and warn both carry the not-ready text and ret is -1. On success, ret
     * and msg come from the dispatch result.
     */
    @Deprecated
    public final ApiBridge.ApiHandler gotoPublisherHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawKind = params.get("kind");
            String kind = rawKind == null ? "" : rawKind.toString();
            Object rawUserid = params.get("userid");
            String userId = rawUserid == null ? "" : rawUserid.toString();
            Object rawName = params.get("name");
            String name = rawName == null ? "" : rawName.toString();
            Object rawAvatar = params.get("avatar");
            String avatar = rawAvatar == null ? "" : rawAvatar.toString();
            Object rawFrom = params.get("from");
            String from = rawFrom == null ? "" : rawFrom.toString();
            final Uri uri = Uri.parse("appscheme://app.example/publisher").buildUpon()
                    .appendQueryParameter("kind", kind)
                    .appendQueryParameter("userId", userId)
                    .appendQueryParameter("username", name)
                    .appendQueryParameter("avatar", avatar)
                    .appendQueryParameter("from", from).build();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && uri != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", uri.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.parseData("");
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.putValue("warn", "This method is deprecated, use a link " + String.valueOf(uri) + " for instead");
                        responseBuilder.dispatch();
                    }
                });
            } else {
                // The placeholder link in this text is used only when uri is null. Otherwise the
                // built link is shown so the page can switch to it.
                responseBuilder.putValue("msg", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(uri == null ? "appscheme://app.example/xxxx" : uri).append(" for instead").toString());
                responseBuilder.putValue("warn", new StringBuilder().append("Dispatch service is not ready, use a link ").append(uri == null ? "appscheme://app.example/xxxx" : uri).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Dispatches a mainTab link with tabKey download and the page's from value. Success replies
     * carry the dispatch code and message.
     */
    @Deprecated
    public final ApiBridge.ApiHandler gotoDownloadCenterHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawFrom = params.get("from");
            final Uri uri = Uri.parse("appscheme://app.example/mainTab").buildUpon()
                    .appendQueryParameter("tabKey", "download")
                    .appendQueryParameter("from", rawFrom == null ? "" : rawFrom.toString()).build();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && uri != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", uri.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.parseData("");
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.putValue("warn", "This method is deprecated, use a link " + String.valueOf(uri) + " for instead");
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("msg", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(uri == null ? "appscheme://app.example/xxxx" : uri).append(" for instead").toString());
                responseBuilder.putValue("warn", new StringBuilder().append("Dispatch service is not ready, use a link ").append(uri == null ? "appscheme://app.example/xxxx" : uri).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    @Deprecated
    public final ApiBridge.ApiHandler gotoScoreCenterHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {}
    };

    @Deprecated
    public final ApiBridge.ApiHandler gotoSignActivityHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            // The page's whole raw parameter JSON is carried as the extra query parameter of the
            // link, encoded by Uri.Builder.
            final Uri uri = Uri.parse("appscheme://app.example/guessMovie").buildUpon()
                    .appendQueryParameter("extra", params.raw).build();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && uri != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", uri.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(uri).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(uri == null ? "appscheme://app.example/xxxx" : uri).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Always answers result true, without calling any service or host.
     */
    @Deprecated
    public final ApiBridge.ApiHandler hotVideoDetailAvailableHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            responseBuilder.parseData("");
            responseBuilder.putValue("result", true);
            responseBuilder.putValue("warn", "This method is deprecated and unused");
            responseBuilder.dispatch();
        }
    };

    /**
     * payType is chosen by priority: hasPrice > 0 gives 3, else isTicket > 0 gives 2, else free >
     * 0 gives 1, else 0. For example, hasPrice 0, isTicket 1, free 1 gives 2. The id param is sent
     * as xid, and referfrom and aidfrom become referFrom and aidFrom.
     */
    @Deprecated
    public final ApiBridge.ApiHandler jumpHotVideoDetailHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            int payType = 0;
            boolean free = (int) params.getLong("free", 0) > 0;
            boolean isTicket = (int) params.getLong("isTicket", 0) > 0;
            if ((int) params.getLong("hasPrice", 0) > 0) {
                payType = 3;
            } else if (isTicket) {
                payType = 2;
            } else if (free) {
                payType = 1;
            }
            Object c = params.get("channel");
            String channel = c == null ? "" : c.toString();
            Object id = params.get("id");
            String xid = id == null ? "" : id.toString();
            Object a = params.get("aid");
            String aid = a == null ? "" : a.toString();
            Object v = params.get("vid");
            String vid = v == null ? "" : v.toString();
            Object r = params.get("referfrom");
            String referFrom = r == null ? "" : r.toString();
            Object af = params.get("aidfrom");
            String aidFrom = af == null ? "" : af.toString();
            final Uri uri = Uri.parse("appscheme://app.example/x-plugin/com.wellenix.video/play").buildUpon()
                    .appendQueryParameter("channel", channel)
                    .appendQueryParameter("xid", xid)
                    .appendQueryParameter("aid", aid)
                    .appendQueryParameter("vid", vid)
                    .appendQueryParameter("payType", String.valueOf(payType))
                    .appendQueryParameter("referFrom", referFrom)
                    .appendQueryParameter("aidFrom", aidFrom)
                    .appendQueryParameter("pageFrom", "shoulei_h5_page").build();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && uri != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", uri.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(uri).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(uri == null ? "appscheme://app.example/xxxx" : uri).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Queries the download service for tasks whose name matches the trimmed keywords. mode
     * defaults to 3 and limit to 0, and both are passed through unchanged. Without a download
     * service, the reply is ret -1 with the keywords, total 0 and an empty datas array.
     */
    public final ApiBridge.ApiHandler getTaskSearchInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawKeywords = params.get("keywords");
            final String keywords = rawKeywords == null ? "" : rawKeywords.toString().trim();
            final int limit = (int) params.getLong("limit", 0);
            final int mode = (int) params.getLong("mode", 3);
            IDownload service = (IDownload) getService2("download");
            if (service != null) {
                Bundle request = new Bundle();
                request.putInt("mode", mode);
                request.putInt("limit", limit);
                request.putString("name", keywords);
                service.queryTask(request, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        // The task entries are already JSON objects, so the reply is assembled by hand.
                        StringBuilder result = new StringBuilder();
                        result.append("{");
                        result.append("\"ret\":").append(code).append(", ");
                        // quote escapes msg and the keywords and wraps them in quotes, so quotes
                        // or backslashes in them keep the text valid JSON. Task entries are
                        // inserted verbatim, so each must already be a valid JSON value.
                        result.append("\"msg\":").append(JSONObject.quote(msg)).append(", ");
                        result.append("\"word\":").append(JSONObject.quote(keywords)).append(", ");
                        // count falls back to 0 when the service omits it. It is reported as given
                        // and does not have to match the number of entries in datas.
                        result.append("\"total\":").append(data.getInt("count")).append(", ");
                        result.append("\"datas\":[");
                        List<String> tasks = data.getStringArrayList("tasks");
                        if (tasks != null && !tasks.isEmpty()) {
                            for (String task : tasks) {
                                result.append(task).append(", ");
                            }
                            // Removes the trailing ", " after the last entry. For example, two
                            // entries produce [{"a":1}, {"b":2}]. With no entries, nothing was
                            // appended and nothing is removed, giving [].
                            result.delete(result.length() - 2, result.length());
                        }
                        result.append("]}");

                        // The assembled text replaces the reply data directly instead of going
                        // through putValue, so it is sent exactly as built.
                        responseBuilder.data = result.toString();
                        responseBuilder.dispatch();
                    }
                });
            } else {
                ItemWriter.writeItems(responseBuilder, "", -1, "ret", "msg", "download service not impl");
                responseBuilder.putValue("word", keywords);
                responseBuilder.putValue("total", 0);
                responseBuilder.putValue("datas", new JSONArray());
                responseBuilder.dispatch();
            }
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Dispatches a download search link with keywords and from. The reply reports ret 0 once
     * dispatch answers, whatever the dispatch code.
     */
    @Deprecated
    public final ApiBridge.ApiHandler showTaskSearchHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object rawKeywords = params.get("keywords");
            String keywords = rawKeywords == null ? "" : rawKeywords.toString();
            Object rawFrom = params.get("from");
            String from = rawFrom == null ? "" : rawFrom.toString();
            final String link = Uri.parse("appscheme://app.example/download/search")
                    .buildUpon()
                    .appendQueryParameter("keywords", keywords)
                    .appendQueryParameter("from", from).build().toString();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", link);
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(link).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(link == null ? "appscheme://app.example/xxxx" : link).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * taskId and subTaskId default to -1 and are sent as text. from defaults to a fixed
     * search-result path when absent, and keyword is passed through.
     */
    @Deprecated
    public final ApiBridge.ApiHandler gotoTaskDetailHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            long taskId = params.getLong("taskId", -1);
            long subTaskId = params.getLong("subTaskId", -1);
            Object rawKeyword = params.get("keyword");
            String keyword = rawKeyword == null ? "" : rawKeyword.toString();
            Object rawFrom = params.get("from");
            String from = rawFrom == null ? "search_think_result/download_list" : rawFrom.toString();
            final String link = Uri.parse("appscheme://app.example/download/detail")
                    .buildUpon()
                    .appendQueryParameter("taskId", String.valueOf(taskId))
                    .appendQueryParameter("subTaskId", String.valueOf(subTaskId))
                    .appendQueryParameter("keyword", keyword)
                    .appendQueryParameter("from", from).build().toString();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", link);
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(link).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(link == null ? "appscheme://app.example/xxxx" : link).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * websiteid becomes the siteid query parameter of the link. from is passed unchanged.
     */
    @Deprecated
    public final ApiBridge.ApiHandler gotoWebsiteDetailHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawWebsiteid = params.get("websiteid");
            String websiteid = rawWebsiteid == null ? "" : rawWebsiteid.toString();
            Object rawFrom = params.get("from");
            String from = rawFrom == null ? "" : rawFrom.toString();
            final String link = Uri.parse("appscheme://app.example/websiteDetail")
                    .buildUpon().appendQueryParameter("siteid", websiteid)
                    .appendQueryParameter("from", from).build().toString();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", link);
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(link).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(link == null ? "appscheme://app.example/xxxx" : link).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Only three page names are handled. Any other name, or none, leaves uri null and takes the
     * fallback. The reply is then ret -1 with the not-ready text, even when the dispatch service
     * exists.
     */
    @Deprecated
    public final ApiBridge.ApiHandler openClientPageHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawClientPageName = params.get("clientPageName");
            String clientPageName = rawClientPageName == null ? "" : rawClientPageName.toString();
            Object rawPageTab = params.get("pageTab");
            String pageTab = rawPageTab == null ? "" : rawPageTab.toString();
            Object rawFrom = params.get("from");
            String from = rawFrom == null ? "" : rawFrom.toString();

            Uri pageUri = null;
            if (!TextUtils.isEmpty(clientPageName)) {
                switch (clientPageName) {
                    case "xllive":
                        pageUri = Uri.parse("appscheme://app.example/homepage").buildUpon()
                                .appendQueryParameter("tabKey","live")
                                .appendQueryParameter("from",from).build();
                        break;
                    case "xlliveRoom":
                        String roomId = "";
                        try {
                            Object rawRoomInfo = params.get("roomInfo");
                            roomId = new JSONObject(rawRoomInfo == null ? "" : rawRoomInfo.toString()).optString("roomid","");
                        } catch (Exception ignore) {}
                        if (!TextUtils.isEmpty(roomId)) {
                            pageUri = Uri.parse("xllive://room").buildUpon().appendQueryParameter("roomid",roomId).build();
                            break;
                        }
                        Object rawRoomInfo = params.get("roomInfo");
                        pageUri = Uri.parse("xllive://room").buildUpon().appendQueryParameter("userid",rawRoomInfo == null ? "" : rawRoomInfo.toString())
                                .appendQueryParameter("from",from).build();
                        break;
                    case "homePage":
                        // homePage forwards pageTab as tabKey unchanged, including an empty tab.
                        pageUri = Uri.parse("appscheme://app.example/homepage").buildUpon().appendQueryParameter("tabKey",pageTab).appendQueryParameter("from",from).build();
                        break;
                }
            }
            final Uri uri = pageUri;
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && uri != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", uri.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(uri).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(uri == null ? "appscheme://app.example/xxxx" : uri).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Reads many parameters, with fallbacks between older and newer names, then maps payType to a
     * channel string and calls the pay service. The reply copies code and message into both
     * ret/msg and errorCode/errorMsg, and adds the payment type and order id the service returns,
     * "" when absent.
     */
    public final ApiBridge.ApiHandler payHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            int payType = (int) params.getLong("payType", 0);
            int vasType = (int) params.getLong("vasType", 0);
            Object a = params.get("androidPayType");
            String androidPayType = a == null ? "" : a.toString();
            Object p = params.get("paySubType");
            // paySubType falls back to androidPayType, ext to paramExt1, bizNo to activeId and
            // aidFrom to aidfrom. The newer key wins whenever it is present, even when it is
            // empty.
            String paySubType = p == null ? androidPayType : p.toString();
            Object r = params.get("reportRefer");
            String refer = r == null ? "" : r.toString();
            // num wins over monthOrTDays. For example, sending only monthOrTDays 12 gives number
            // 12, and sending both num 3 and monthOrTDays 12 gives 3.
            int number = (int) params.getLong("num", (int) params.getLong("monthOrTDays", 0));
            Object p1 = params.get("paramExt1");
            String paramExt1 = p1 == null ? "" : p1.toString();
            Object e = params.get("ext");
            String ext = e == null ? paramExt1 : e.toString();
            Object activeIdObj = params.get("activeId");
            String activeId = activeIdObj == null ? "" : activeIdObj.toString();
            Object b = params.get("bizNo");
            String bizNo = b == null ? activeId : b.toString();
            Object aidfromObj = params.get("aidfrom");
            String aidfrom = aidfromObj == null ? "" : aidfromObj.toString();
            Object aidFromObj = params.get("aidFrom");
            String aidFrom = aidFromObj == null ? aidfrom : aidFromObj.toString();
            Object s = params.get("spanId");
            String spanId = s == null ? "" : s.toString();
            Object t = params.get("traceId");
            String traceId = t == null ? "" : t.toString();
            Object aidObj = params.get("aid");
            String aid = aidObj == null ? "" : aidObj.toString();
            String extra = null;
            // isUpgrade is cast to Boolean, so it must be a JSON boolean when present. An absent
            // value means false.
            Boolean upgrade = (Boolean) params.get("isUpgrade");
            boolean isUpgrade = upgrade != null && upgrade;
            Object o = params.get("oldProductId");
            String oldProductId = o == null ? "" : o.toString();
            Object p2 = params.get("productId");
            String productId = p2 == null ? "" : p2.toString();
            // prorationMode defaults to 1. It is sent together with oldProductId, productId and
            // offerId whatever payType is.
            int prorationMode = (int) params.getLong("prorationMode", 1);
            Object o1 = params.get("offerId");
            String offerId = o1 == null ? "" : o1.toString();

            String pType = "page";
            // Codes 1, 2, 4, 5, 6, 7, 101 and 102 each pick a fixed channel name, with 7 selecting
            // the Play billing channel. Any other code, such as 0 or 3, keeps "page" and reads
            // different keys: bizNo is replaced by payconfid, ext by cashData, and extra by the
            // raw extra object JSON. For the listed codes, extra stays null.
            if (payType == 1) {
                pType = "weixin";
            } else if (payType == 2) {
                pType = "alipay";
            } else if (payType == 4) {
                pType = "uppay";
            } else if (payType == 5) {
                pType = "cmbpay";
            } else if (payType == 6) {
                pType = "ysfpay";
            } else if (payType == 7) {
                pType = "googleplay";
            } else if (payType == 101) {
                pType = "weixin_contract";
            } else if (payType == 102) {
                pType = "alipay_contract";
            } else {
                Object p3 = params.get("payconfid");
                bizNo = p3 == null ? "" : p3.toString();
                Object c = params.get("cashData");
                ext = c == null ? "" : c.toString();
                ApiBridge.ApiParams ep = (ApiBridge.ApiParams)params.get("extra");
                if (ep != null) extra = ep.raw;
            }

            IPay service = (IPay) getService2("pay");
            if (service != null) {
                // TwoEntryBundle.of seeds the bundle with the channel and sub-type keys, and the
                // remaining fields are added one by one after it.
                Bundle bundle = TwoEntryBundle.of("payType", pType, "paySubType", paySubType);
                bundle.putString("bizNo", bizNo);
                bundle.putString("referFrom", refer);
                bundle.putString("aidFrom", aidFrom);
                bundle.putString("aid", aid);
                bundle.putString("spanId", spanId);
                bundle.putString("traceId", traceId);
                bundle.putString("ext", ext);
                bundle.putString("extra", extra);
                bundle.putInt("vasType", vasType);
                bundle.putInt("number", number);
                bundle.putBoolean("isUpgrade",isUpgrade);
                bundle.putString("oldProductId",oldProductId);
                bundle.putString("productId",productId);
                bundle.putInt("prorationMode",prorationMode);
                bundle.putString("offerId",offerId);

                service.pay(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        responseBuilder.parseData("");
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.putValue("errorCode", code);
                        responseBuilder.putValue("errorMsg", msg);

                        responseBuilder.putValue("payment", data.getString("payType", ""));
                        responseBuilder.putValue("orderId", data.getString("orderId", ""));
                        responseBuilder.dispatch();
                    }
                });

            } else {
                // Without a pay service, both the ret/msg pair and the errorCode/errorMsg pair
                // report -1 and the not-ready text. payment and orderId are left out.
                ItemWriter.writeItems(responseBuilder, "", -1, "ret", "msg", "Pay service is not ready");
                responseBuilder.putValue("errorCode", -1);
                responseBuilder.putValue("errorMsg", "Pay service is not ready");
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Passes only isConsumeInventory, default false, to the pay service. The reply carries the
     * service's code and message once it answers.
     */
    public final ApiBridge.ApiHandler startGooglePlayHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            boolean isConsumeInventory = params.getBoolean("isConsumeInventory", false);

            IPay service = (IPay) getService2("pay");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isConsumeInventory", isConsumeInventory);

                service.startGooglePlay(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pay service is not ready");
            }
        }
    };

    /**
     * Calls stopGooglePlay synchronously and replies ret 0 at once, without waiting for any
     * callback.
     */
    public final ApiBridge.ApiHandler stopGooglePlayHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPay service = (IPay) getService2("pay");
            if (service != null) {
                Bundle bundle = new Bundle();

                service.stopGooglePlay();
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", 0, "ret", "msg", "");

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pay service is not ready");
            }
        }
    };

    /**
     * skuList is filled from the page's array and sent as an ArrayList. The cast holds because the
     * list was created as one. The reply's data is the service's ProductDetails string list, or an
     * empty JSON object when the pay service is missing.
     */
    public final ApiBridge.ApiHandler getGoogleProductDetailsHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            List<String> skuList = new ArrayList<>();
            params.getList("skuList", skuList, null);
            Object s = params.get("skuType");
            String skuType = s == null ? "" : s.toString();

            IPay service = (IPay) getService2("pay");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("skuList", (ArrayList<String>) skuList);
                bundle.putString("skuType", skuType);

                service.getGoogleProductDetails(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("data", data.getStringArrayList("ProductDetails"));
                        responseBuilder.dispatch();
                    }
                });

            } else {
                responseBuilder.parseData("");
                responseBuilder.putValue("ret", -1);
                responseBuilder.putValue("msg", "Pay service is not ready");
                responseBuilder.putValue("data", new JSONObject());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * data carries the Purchase string list from the service. The missing-service reply sends an
     * empty JSON object instead of a list.
     */
    public final ApiBridge.ApiHandler getGooglePurchasesHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object s = params.get("skuType");
            String skuType = s == null ? "" : s.toString();

            IPay service = (IPay) getService2("pay");
            if (service != null) {
                service.getGooglePurchases(BundleFactory.makeBundle("skuType", skuType), new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("data", data.getStringArrayList("Purchase"));
                        responseBuilder.dispatch();
                    }
                });

            } else {
                responseBuilder.parseData("");
                responseBuilder.putValue("ret", -1);
                responseBuilder.putValue("msg", "Pay service is not ready");
                responseBuilder.putValue("data", new JSONObject());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * keywords overrides keyword when both are sent. The handler runs five steps in order on a
     * MainThreadTaskRunner: query favorites, convert them, query visited history, convert those,
     * then reply. Each step passes its output to the next through runNext.
     */
    @Deprecated
    public final ApiBridge.ApiHandler getSearchHistoryAndCollectionHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawKeyword = params.get("keyword");
            String keyword = rawKeyword == null ? "" : rawKeyword.toString();
            keyword = ((rawKeyword = params.get("keywords")) == null ? keyword : rawKeyword.toString());
            // historySize and collectSize default to -1. They are passed as the query limit for
            // visited entries and favorite entries respectively.
            int historySize = (int) params.getLong("historySize", -1);
            int collectSize = (int) params.getLong("collectSize", -1);

            final JSONArray resultList = new JSONArray();
            IHistory history = (IHistory) getService2("history");
            if (history != null) {
                Bundle request = new Bundle();
                request.putString("title", keyword);
                request.putInt("mode", 1);

                // One request bundle is reused for both queries. category and limit are
                // overwritten before the second query, while title and mode 1 from above stay the
                // same.
                final Bundle ref = request;
                final MainThreadTaskRunner taskRunner = MainThreadTaskRunner.of(new MainThreadTaskRunner.Task2() {
                    @Override
                    public void execute(final MainThreadTaskRunner taskRunner2, Object parm) {
                        ref.putString("category", "favorite");
                        ref.putInt("limit", collectSize);
                        history.query(ref, new OpResult() {
                            @Override
                            public void onResult(int code, String msg, Bundle data) throws RemoteException {
                                super.onResult(code, msg, data);
                                taskRunner2.runNext(data.getParcelableArrayList("data"));
                            }
                        });
                    }
                });
                taskRunner.enqueue(new MainThreadTaskRunner.Task2() {
                    @Override
                    public void execute(final MainThreadTaskRunner taskRunner2, Object parm) {
                        // Favorites are added with type 2 before any history entry with type 1, so
                        // they come first in resultList. Each entry holds word from the title and
                        // url. A null list adds nothing and the chain still moves on.
                        List<Bundle> bds = (List<Bundle>) parm;
                        if (bds != null) {
                            for (Bundle bd : bds) {
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("type", 2);
                                    jo.put("word", bd.getString("title", ""));
                                    jo.put("url", bd.getString("url", ""));
                                    resultList.put(jo);
                                } catch (Exception ignore) {  }
                            }
                        }
                        taskRunner2.runNext(null);
                    }
                });
                taskRunner.enqueue(new MainThreadTaskRunner.Task2() {
                    @Override
                    public void execute(final MainThreadTaskRunner taskRunner2, Object parm) {
                        // This query reuses the bundle from the favorites step, now set to the
                        // visited category and the history limit.
                        ref.putString("category", "visited");
                        ref.putInt("limit", historySize);
                        history.query(ref, new OpResult() {
                            @Override
                            public void onResult(int code, String msg, Bundle data) throws RemoteException {
                                super.onResult(code, msg, data);
                                taskRunner2.runNext(data.getParcelableArrayList("data"));
                            }
                        });
                    }
                });
                taskRunner.enqueue(new MainThreadTaskRunner.Task2() {
                    @Override
                    public void execute(final MainThreadTaskRunner taskRunner2, Object parm) {
                        List<Bundle> bds = (List<Bundle>) parm;
                        if (bds != null) {
                            for (Bundle bd : bds) {
                                JSONObject jo = new JSONObject();
                                try {
                                    jo.put("type", 1);
                                    jo.put("word", bd.getString("title", ""));
                                    jo.put("url", bd.getString("url", ""));
                                    resultList.put(jo);
                                } catch (Exception ignore) {  }
                            }
                        }
                        taskRunner2.runNext(null);
                    }
                });
                taskRunner.enqueue(new MainThreadTaskRunner.Task2() {
                    @Override
                    public void execute(final MainThreadTaskRunner taskRunner2, Object parm) {
                        // 完成
                        responseBuilder.parseData("");
                        // resultList is sent as a JSON string rather than a nested array, on both
                        // the success path and the missing-service path.
                        responseBuilder.putValue("resultList", resultList.toString());
                        responseBuilder.putValue("warn", "This method is deprecated");
                        responseBuilder.dispatch();
                    }
                });
                // Starts the chain with the task given to MainThreadTaskRunner.of. The four
                // enqueued tasks follow it in the order they were added.
                taskRunner.runNext(null);
            } else {
                ItemWriter.writeItems(responseBuilder, "", -1, "ret", "msg", "History service is not ready");
                responseBuilder.putValue("resultList", resultList.toString());
                responseBuilder.putValue("warn", "This method is deprecated");
                responseBuilder.dispatch();
            }
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Launches an installed app through its launcher intent. The results are -1 for an empty
     * package name, -3 when getLaunchIntentForPackage returns null, -2 with the exception text
     * when starting the activity throws, and 0 otherwise.
     */
    public final ApiBridge.ApiHandler openAppHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            params.getLong("openType", 0);
            Object rawPkgName = params.get("pkgName");
            String pkgName = rawPkgName == null ? "" : rawPkgName.toString();

            if (!TextUtils.isEmpty(pkgName)) {
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent != null) {
                    try {
                        getContext().startActivity(intent);
                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", 0, "ret", "msg", "");
                    } catch (Exception e) {
                        responseBuilder.parseData("");
                        responseBuilder.putValue("ret", -2);
                        responseBuilder.putValue("msg", e.toString());
                        responseBuilder.dispatch();
                    }

                } else {
                    responseBuilder.parseData("");
                    responseBuilder.putValue("ret", -3);
                    responseBuilder.putValue("msg", "Not found app:" + pkgName);
                    responseBuilder.dispatch();
                }

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Params error");
            }
        }
    };

    /**
     * orientation defaults to 0 and goes to the host untranslated. ret is a boolean that is true
     * whenever a host existed; it does not report whether the orientation actually changed.
     */
    public final ApiBridge.ApiHandler setRequestedOrientationHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            boolean result = false;
            int orientation = (int) params.getLong("orientation", 0);
            WebViewHost host = getHost();

            if (host != null) {
                host.requestOrientation(getWebView(), orientation);
                result = true;
            }

            responseBuilder.parseData("");
            responseBuilder.putValue("ret", result);
            responseBuilder.dispatch();
        }
    };

    /**
     * silent defaults to true and scene to launch, and title is sent as name. The missing-service
     * reply uses the errorCode and errorMsg keys, while the service path replies under ret and
     * msg.
     */
    public final ApiBridge.ApiHandler installShortcutHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            boolean silent = params.getBoolean("silent", true);

            Object rawScene = params.get("scene");
            String scene = rawScene == null ? "launch" : rawScene.toString();
            Object rawTitle = params.get("title");
            String title = rawTitle == null ? "" : rawTitle.toString();
            Object rawIcon = params.get("icon");
            String icon = rawIcon == null ? "" : rawIcon.toString();
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawId = params.get("id");
            String id = rawId == null ? "" : rawId.toString();

            IShortcut service = (IShortcut) getService2("shortcut");
            if (service != null) {
                Bundle data = new Bundle();
                data.putBoolean("silent", silent);
                data.putString("scene", scene);
                data.putString("name", title);
                data.putString("icon", icon);
                data.putString("id", id);
                data.putString("url", url);
                service.install(data, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "errorCode", "errorMsg", "Shortcut service is not ready");
            }
        }
    };

    /**
     * Identifies the shortcut by scene (default launch) and id. The missing-service reply uses
     * errorCode and errorMsg, as in xlInstallShortcut.
     */
    public final ApiBridge.ApiHandler removeShortcutHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawScene = params.get("scene");
            String scene = rawScene == null ? "launch" : rawScene.toString();
            Object rawId = params.get("id");
            String id = rawId == null ? "" : rawId.toString();

            IShortcut service = (IShortcut) getService2("shortcut");
            if (service != null) {
                Bundle data = BundleUtils.bundleOf("scene", scene, "id", id);
                service.remove(data, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "errorCode", "errorMsg", "Shortcut service is not ready");
            }
        }
    };

    /**
     * Dispatches a deadlineFiles link with mode (default 0), space, and from (default
     * xlpan_space_clear). The reply's ret is 0 once dispatch answers.
     */
    @Deprecated
    public final ApiBridge.ApiHandler showXPanFileCleanHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object space = params.get("space");
            Object from = params.get("from");
            final Uri link = Uri.parse("appscheme://app.example/xlpan/deadlineFiles").buildUpon()
                    .appendQueryParameter("mode",String.valueOf((int) params.getLong("mode", 0)))
                    .appendQueryParameter("space",space == null ? "" : space.toString())
                    .appendQueryParameter("from",from == null ? "xlpan_space_clear" : from.toString())
                    .build();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && link != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", link.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(link).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(link == null ? "appscheme://app.example/xxxx" : link).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Builds an openFile link from space, file_id, user_id, keyword, disableApp (default false)
     * and from (default xlpan/web/search). Absent ids become empty query values rather than being
     * dropped.
     */
    @Deprecated
    public final ApiBridge.ApiHandler openXPanFileHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object space = params.get("space");
            Object fileId = params.get("file_id");
            Object userId = params.get("user_id");
            Object keyword = params.get("keyword");
            boolean disableApp = params.getBoolean("disableApp", false);
            Object from = params.get("from");
            final Uri link = Uri.parse("appscheme://app.example/xlpan/openFile").buildUpon()
                    .appendQueryParameter("space",space == null ? "" : space.toString())
                    .appendQueryParameter("file_id",fileId == null ? "" : fileId.toString())
                    .appendQueryParameter("user_id",userId == null ? "" : userId.toString())
                    .appendQueryParameter("keyword",keyword == null ? "" : keyword.toString())
                    .appendQueryParameter("disableApp",String.valueOf(disableApp))
                    .appendQueryParameter("from",from == null ? "xlpan/web/search" : from.toString())
                    .build();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && link != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", link.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(link).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(link == null ? "appscheme://app.example/xxxx" : link).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * The page's keywords value is sent as the singular keyword parameter. dark defaults to false
     * and from to xlpan_space_clear.
     */
    @Deprecated
    public final ApiBridge.ApiHandler showXPanFileSearchHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object space = params.get("space");
            Object keywords = params.get("keywords");
            boolean dark = params.getBoolean("dark", false);
            Object from = params.get("from");
            final Uri link = Uri.parse("appscheme://app.example/xlpan/searchFile").buildUpon()
                    .appendQueryParameter("space",space == null ? "" : space.toString())
                    .appendQueryParameter("keyword",keywords == null ? "" : keywords.toString())
                    .appendQueryParameter("dark",String.valueOf(dark))
                    .appendQueryParameter("from",from == null ? "xlpan_space_clear" : from.toString())
                    .build();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && link != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", link.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(link).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(link == null ? "appscheme://app.example/xxxx" : link).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Only from is forwarded, defaulting to xlpan_space_clear.
     */
    @Deprecated
    public final ApiBridge.ApiHandler showXPanRecycleBinHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object from = params.get("from");
            final Uri link = Uri.parse("appscheme://app.example/xlpan/recycleBin").buildUpon()
                    .appendQueryParameter("from",from == null ? "xlpan_space_clear" : from.toString())
                    .build();
            IDispatch service = (IDispatch) getService2("dispatch");
            if (service != null && link != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", link.toString());
                service.dispatch(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", 0, "ret", "This method is deprecated, use a link ").append(link).append(" for instead").toString());
                        responseBuilder.dispatch();
                    }
                });
            } else {
                responseBuilder.putValue("warn", BridgeResponseUtil.appendResult(responseBuilder, "", -1, "ret", "Dispatch service is not ready, use a link ").append(link == null ? "appscheme://app.example/xxxx" : link).append(" for instead").toString());
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Sends the same pan sync request as xlXPanSync: type goes under sync (default 0), mode
     * defaults to 1, and space and file_id default to "". Only the reply differs, adding a warning
     * that names xlXPanSync.
     */
    @Deprecated
    public final ApiBridge.ApiHandler xPanSyncOfflineHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("sync", (int) params.getLong("type", 0));
                bundle.putInt("mode", (int) params.getLong("mode", 1));
                // String.valueOf turns non-string values into their text. For example, file_id 123
                // becomes "123".
                bundle.putString("space",String.valueOf(params.get("space") == null ? "" : params.get("space")));
                bundle.putString("file_id",String.valueOf(params.get("file_id") == null ? "" : params.get("file_id")));

                service.sync(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlXPanSync() for instead");
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriter.writeItems(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
                responseBuilder.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlXPanSync() for instead");
                responseBuilder.dispatch();
            }
        }
    };

    /**
     * Builds the same sync request and replies with the service code and message once sync
     * answers.
     */
    public final ApiBridge.ApiHandler xPanSyncHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("sync", (int) params.getLong("type", 0));
                bundle.putInt("mode", (int) params.getLong("mode", 1));
                bundle.putString("space",String.valueOf(params.get("space") == null ? "" : params.get("space")));
                bundle.putString("file_id",String.valueOf(params.get("file_id") == null ? "" : params.get("file_id")));

                service.sync(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * Asks the pan service, with query 5, to let the user pick a file. initDir is sent as file_id
     * and option defaults to 0.
     */
    public final ApiBridge.ApiHandler xPanFileSelectHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("query", 5);
                bundle.putInt("option", (int) params.getLong("option", 0));
                bundle.putString("title",String.valueOf(params.get("title") == null ? "" : params.get("title")));
                bundle.putString("cancel",String.valueOf(params.get("cancel") == null ? "" : params.get("cancel")));
                bundle.putString("confirm",String.valueOf(params.get("confirm") == null ? "" : params.get("confirm")));
                bundle.putString("file_id",String.valueOf(params.get("initDir") == null ? "" : params.get("initDir")));

                service.query(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        // The reply starts from the service's result JSON, default {}. ret and msg
                        // are then set on top of it, replacing any keys with the same name from
                        // result.
                        responseBuilder.parseData(data.getString("result", "{}"));
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * Reads urls straight from the raw JSON object instead of through getList. A urls value that
     * is not an array is ignored, and each element's text form is added in order. parent_id is
     * trimmed and sent as file_id, silent defaults to false, and from to xlpan/web/search.
     */
    public final ApiBridge.ApiHandler saveFile2XPanHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            boolean silent = params.getBoolean("silent", false);
            Object rawFrom = params.get("from");
            String from = rawFrom == null ? "xlpan/web/search" : rawFrom.toString();
            Object rawParentId = params.get("parent_id");
            String parent_id = rawParentId == null ? "" : rawParentId.toString();
            parent_id = parent_id.trim();

            final ArrayList<String> xUrls = new ArrayList<>();
            JSONObject item = params.jsonObject;
            if (item != null) {
                Object rawUrls = item.opt("urls");
                if (rawUrls instanceof JSONArray) {
                    JSONArray urlArray = (JSONArray) rawUrls;
                    for (int i = 0; i < urlArray.length(); i++) {
                        xUrls.add(urlArray.opt(i).toString());
                    }
                }
            }

            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("silent", silent);
                bundle.putString("file_id", parent_id);
                bundle.putString("from", from);
                bundle.putStringArrayList("xUrls", xUrls);

                service.add(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        // tasks lists the task ids the pan service reports for the added urls.
                        responseBuilder.putValue("tasks", data.getStringArrayList("taskIds"));
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * Uses pan query 3 with mode (default 0) and from (default webpage). The reply starts from the
     * service's result JSON, with ret and msg set on top.
     */
    @Deprecated
    public final ApiBridge.ApiHandler openXPanSafeBoxHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("query", 3);
                bundle.putInt("mode",(int) params.getLong("mode", 0));
                bundle.putString("from",String.valueOf(params.get("from") == null ? "webpage" : params.get("from")));

                service.query(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        responseBuilder.parseData(data.getString("result", "{}"));
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * Requires a logged-in account: a missing or offline account gives ret -2, and a missing pan
     * service gives -3. Otherwise it sends the same query 3 as xlOpenXPanSafeBox, plus scene
     * (default box).
     */
    public final ApiBridge.ApiHandler checkSecondaryPwdHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IAccount account = (IAccount) getService2("account");
            if (account != null && account.isOnline()) {
                IPan service = (IPan) getService2("pan");
                if (service != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("query", 3);
                    bundle.putInt("mode",(int) params.getLong("mode", 0));
                    bundle.putString("scene",String.valueOf(params.get("scene") == null ? "box" : params.get("scene")));
                    bundle.putString("from",String.valueOf(params.get("from") == null ? "webpage" : params.get("from")));

                    service.query(bundle, new OpResult() {
                        @Override
                        public void onResult(int code, String msg, Bundle data) throws RemoteException {
                            super.onResult(code, msg, data);

                            responseBuilder.parseData(data.getString("result", "{}"));
                            responseBuilder.putValue("ret", code);
                            responseBuilder.putValue("msg", msg);
                            responseBuilder.dispatch();
                        }
                    });

                } else {
                    ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -3, "ret", "msg", "Pan service is not ready");
                }
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -2, "ret", "msg", "user not online");
            }
        }
    };

    /**
     * file_ids becomes fileIds, space defaults to "" and from to webpage. The reply carries the
     * task ids the service created.
     */
    public final ApiBridge.ApiHandler downloadXPanFileHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                ArrayList<String> stringArrayList = new ArrayList<>();
                Bundle bundle = new Bundle();
                params.getList("file_ids",stringArrayList,null);
                bundle.putStringArrayList("fileIds",stringArrayList);
                bundle.putString("space",String.valueOf(params.get("space") == null ? "" : params.get("space")));
                bundle.putString("from",String.valueOf(params.get("from") == null ? "webpage" : params.get("from")));

                service.download(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("taskIds", data.getStringArrayList("taskIds"));
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * trash defaults to true and maps to mode 0. trash false sends mode 1. The other fields match
     * xlDownloadXPanFile.
     */
    public final ApiBridge.ApiHandler deleteXPanFileHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                ArrayList<String> stringArrayList = new ArrayList<>();
                Bundle bundle = new Bundle();
                params.getList("file_ids",stringArrayList,null);
                bundle.putStringArrayList("fileIds",stringArrayList);
                bundle.putString("space",String.valueOf(params.get("space") == null ? "" : params.get("space")));
                bundle.putString("from",String.valueOf(params.get("from") == null ? "webpage" : params.get("from")));
                bundle.putInt("mode", params.getBoolean("trash",true) ? 0 : 1);

                service.delete(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * target_file_id and target_space are renamed to targetFileId and targetSpace. The source
     * files come from file_ids as in the other pan file operations.
     */
    public final ApiBridge.ApiHandler moveXPanFileHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                ArrayList<String> stringArrayList = new ArrayList<>();
                Bundle bundle = new Bundle();
                params.getList("file_ids",stringArrayList,null);
                bundle.putStringArrayList("fileIds",stringArrayList);
                bundle.putString("space",String.valueOf(params.get("space") == null ? "" : params.get("space")));
                bundle.putString("targetFileId",String.valueOf(params.get("target_file_id") == null ? "" : params.get("target_file_id")));
                bundle.putString("targetSpace",String.valueOf(params.get("target_space") == null ? "" : params.get("target_space")));
                bundle.putString("from",String.valueOf(params.get("from") == null ? "webpage" : params.get("from")));

                service.move(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * Sends pan query 0 with mode (default 1) and space. The service's result JSON forms the reply
     * body, with ret and msg set on top.
     */
    public final ApiBridge.ApiHandler getXPanFileUsageInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("query", 0);
                bundle.putInt("mode", (int) params.getLong("mode", 1));
                bundle.putString("space", String.valueOf(params.get("space") == null ? "" : params.get("space")));

                service.query(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        responseBuilder.parseData(data.getString("result", "{}"));
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * Sends pan query 1 with no other parameters. The reply body is the service's result JSON.
     */
    public final ApiBridge.ApiHandler getXPanRecycleBinInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("query", 1);

                service.query(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        responseBuilder.parseData(data.getString("result", "{}"));
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * Sends pan query 2 with no other parameters. The reply body is the service's result JSON.
     */
    public final ApiBridge.ApiHandler getXPanInvalidFileInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("query", 2);

                service.query(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        responseBuilder.parseData(data.getString("result", "{}"));
                        responseBuilder.putValue("ret", code);
                        responseBuilder.putValue("msg", msg);
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    /**
     * Sends pan query 4 with the trimmed keywords and limit (default 0). ver at or below 0 returns
     * the service's result text, default [], as the entire reply with no ret or msg. ver above 0
     * wraps that text under file together with ret and msg.
     */
    public final ApiBridge.ApiHandler getXPanFileSearchInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            int ver = (int) params.getLong("ver", 0);
            int limit = (int) params.getLong("limit", 0);
            Object rawKeywords = params.get("keywords");
            String keywords = rawKeywords == null ? "" : rawKeywords.toString().trim();
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("query", 4);
                bundle.putInt("limit", limit);
                bundle.putString("keyword", keywords);

                service.query(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        String result = data.getString("result", "[]");
                        if (ver <= 0) {
                            responseBuilder.data = result;
                            responseBuilder.dispatch();
                        } else {
                            try {
                                responseBuilder.parseData("");
                                responseBuilder.putValue("file", new JSONArray(result));
                                responseBuilder.putValue("ret", code);
                                responseBuilder.putValue("msg", msg);
                                responseBuilder.dispatch();
                            } catch (Exception e) {
                                responseBuilder.parseData("");
                                responseBuilder.putValue("ret", -1);
                                responseBuilder.putValue("msg", e.toString());
                                responseBuilder.dispatch();
                            }
                        }
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Sends file_id, task_id and download (default false). The reply returns the task_id the
     * service reports, or "" when it is absent.
     */
    public final ApiBridge.ApiHandler addXPanFileDecompressTaskHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            IPan service = (IPan) getService2("pan");
            if (service != null) {
                Bundle bundle = new Bundle();
                bundle.putString("file_id",String.valueOf(params.get("file_id") == null ? "" : params.get("file_id")));
                bundle.putString("task_id",String.valueOf(params.get("task_id") == null ? "" : params.get("task_id")));
                bundle.putBoolean("download",params.getBoolean("download", false));

                service.decompress(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);

                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("task_id", data.getString("task_id", ""));
                        responseBuilder.dispatch();
                    }
                });

            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Pan service is not ready");
            }
        }
    };

    public final ApiBridge.ApiHandler addJumpControlUrlPatternHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            String urlPattern = "";
            Object rawUrlPattern = params.get("urlPattern");
            if (rawUrlPattern != null) urlPattern = rawUrlPattern.toString();
            // An empty or absent urlPattern gives ret -1 and leaves the rules unchanged.
            if (!TextUtils.isEmpty(urlPattern)) {
                synchronized (jumpControlRules) {
                    // The pattern is compiled once when added. Adding the same text again replaces
                    // the earlier entry instead of adding a second one.
                    jumpControlRules.put(urlPattern, new UrlPattern(urlPattern));
                }
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", 0, "ret", "msg", "");
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Invalid urlPattern param");
            }
        }
    };

    public final ApiBridge.ApiHandler removeJumpControlUrlPatternHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            String urlPattern = "";
            Object rawUrlPattern = params.get("urlPattern");
            if (rawUrlPattern != null) urlPattern = rawUrlPattern.toString();
            if (!TextUtils.isEmpty(urlPattern)) {
                synchronized (jumpControlRules) {
                    // Removing a pattern that was never added still replies ret 0.
                    jumpControlRules.remove(urlPattern);
                }
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", 0, "ret", "msg", "");
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Invalid urlPattern param");
            }
        }
    };

    /**
     * Binds an event name to a page callback id through registerSyncHandler, with the reply bound
     * to this WebView. Both values must be non-empty, or the reply is ret -1. xlUnRegisterEvent
     * removes the entry by the same event name, and xlSetActionBar uses this map for
     * onBackPressed.
     */
    public final ApiBridge.ApiHandler registerEventHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            Object rawEvent = params.get("event");
            String event = rawEvent == null ? "" : rawEvent.toString();
            Object rawCallback = params.get("callback");
            String callback = rawCallback == null ? "" : rawCallback.toString();
            if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(callback)) {
                registerSyncHandler(event, new ApiBridge.ApiResponse(getWebView(), callback));
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", 0, "ret", "msg", "");
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Invalid param");
            }
        }
    };

    public final ApiBridge.ApiHandler unRegisterEventHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            String event = "";
            Object rawEvent = params.get("event");
            if (rawEvent != null) event = rawEvent.toString();
            if (!TextUtils.isEmpty(event)) {
                synchronized (syncHandlers) {
                    syncHandlers.remove(event);
                }
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", 0, "ret", "msg", "");
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Invalid param");
            }
        }
    };

    /**
     * subscribe returns a token synchronously, and that token decides the immediate reply. A
     * non-empty token gives ret 0 and is kept in subscribedTokens; an empty one gives ret -1.
     * Later messages arrive through the OpResult and go to the page callback, not to this reply.
     */
    public final ApiBridge.ApiHandler channelSubscribeHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            String topic = "";
            Object rawTopic = params.get("topic");
            if (rawTopic != null) topic = rawTopic.toString();
            String callback = "";
            Object rawCallback = params.get("callback");
            if (rawCallback != null) callback = rawCallback.toString();
            if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(callback)) {
                IChannel service = (IChannel) getService2("channel");
                if (service != null) {
                    final ApiBridge.ApiResponse callbackResponse = new ApiBridge.ApiResponse(getWebView(), callback);
                    String token = service.subscribe(topic, new OpResult() {
                        @Override
                        public void onResult(int code, String msg, Bundle data) throws RemoteException {
                            super.onResult(code, msg, data);
                            // Only results with code 0 are delivered; others are dropped. The same
                            // callback response is reused for each message, and each delivery
                            // starts from parseData("") and carries topic and message.
                            if (code == 0) {
                                callbackResponse.parseData("");
                                callbackResponse.putValue("topic", data.getString("topic", ""));
                                callbackResponse.putValue("message", data.getString("message", ""));
                                callbackResponse.dispatch();
                            }
                        }
                    });
                    boolean result = !TextUtils.isEmpty(token);
                    if (result) {
                        synchronized (subscribedTokens) {
                            subscribedTokens.add(token);
                        }
                    }
                    responseBuilder.parseData("");
                    responseBuilder.putValue("ret", result ? 0 : -1);
                    responseBuilder.putValue("msg", result ? "" : "Subscribe channel topic failed!");
                    responseBuilder.putValue("token", token);
                    responseBuilder.dispatch();
                } else {
                    ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Channel service not implement!");
                }
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Invalid param");
            }
        }
    };

    /**
     * The token is removed from subscribedTokens before the service is consulted. It is therefore
     * gone locally even when the channel service is missing and the reply is -1.
     */
    public final ApiBridge.ApiHandler channelUnsubscribeHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            String token = "";
            Object rawToken = params.get("token");
            if (rawToken != null) token = rawToken.toString();
            if (!TextUtils.isEmpty(token)) {
                synchronized (subscribedTokens) {
                    subscribedTokens.remove(token);
                }
                IChannel service = (IChannel) getService2("channel");
                if (service != null) {
                    service.unsubscribe(token, new OpResult() {
                        @Override
                        public void onResult(int code, String msg, Bundle data) throws RemoteException {
                            super.onResult(code, msg, data);
                            ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                        }
                    });
                } else {
                    ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Channel service not implement!");
                }
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Invalid param");
            }
        }
    };

    /**
     * Copies the display fields as strings, absent ones becoming "", and close defaults to true.
     * The immediate reply reports what show returned through its OpResult.
     */
    public final ApiBridge.ApiHandler notificationShowHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            INotification service = (INotification) getService2("notification");
            if (service != null) {
                Bundle bundle = new Bundle();
                Object rawId = params.get("id");
                bundle.putString("id",String.valueOf(rawId == null ? "" : rawId));
                Object rawScene = params.get("scene");
                bundle.putString("scene",String.valueOf(rawScene == null ? "" : rawScene));
                Object rawTitle = params.get("title");
                bundle.putString("title",String.valueOf(rawTitle == null ? "" : rawTitle));
                Object rawContent = params.get("content");
                bundle.putString("content",String.valueOf(rawContent == null ? "" : rawContent));
                Object rawIcon = params.get("icon");
                bundle.putString("icon",String.valueOf(rawIcon == null ? "" : rawIcon));
                Object rawImage = params.get("image");
                bundle.putString("image",String.valueOf(rawImage == null ? "" : rawImage));
                Object rawButton = params.get("button");
                bundle.putString("button",String.valueOf(rawButton == null ? "" : rawButton));
                bundle.putBoolean("close",params.getBoolean("close", true));
                // duration is narrowed to int before being stored as a long. For example, 3000
                // stays 3000.
                bundle.putLong("duration",(int) params.getLong("duration", 0));
                // mode is stored only when the page sends it, so the second read returns the sent
                // value. An explicit -1 is treated as absent. For example, mode 0 stores 0, and no
                // mode stores nothing.
                int mode = (int) params.getLong("mode", -1);
                if (mode != -1)  bundle.putInt("mode", (int) params.getLong("mode", 1));
                String callback = "";
                Object rawCallback = params.get("callback");
                if (rawCallback != null) callback = rawCallback.toString();
                if (!TextUtils.isEmpty(callback)) {
                    final String finalCallback = callback;
                    // With a callback id, an OpResult binder goes into the bundle. Every result
                    // the service reports through it is written to that page callback as ret and
                    // msg, separately from the immediate reply to show.
                    bundle.putBinder("callback", new OpResult() {
                        @Override
                        public void onResult(int code, String msg, Bundle data) throws RemoteException {
                            super.onResult(code, msg, data);
                            ItemWriterAndFlush.writeItemsAndFlush(new ApiBridge.ApiResponse(getWebView(), finalCallback), "", code, "ret", "msg", msg);
                        }
                    });
                }
                service.show(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Notification service not implement!");
            }
        }
    };

    /**
     * Identifies the notification to hide by id and scene only.
     */
    public final ApiBridge.ApiHandler notificationHideHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            INotification service = (INotification) getService2("notification");
            if (service != null) {
                Bundle bundle = new Bundle();
                Object rawId = params.get("id");
                bundle.putString("id",String.valueOf(rawId == null ? "" : rawId));
                Object rawScene = params.get("scene");
                bundle.putString("scene",String.valueOf(rawScene == null ? "" : rawScene));

                service.hide(bundle, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Notification service not implement!");
            }
        }
    };

    /**
     * Without an ad service, only a failure toast is shown and no reply is written. Page keys are
     * renamed into rewardDialog-prefixed bundle keys under the rewardDialogScene ad scene.
     * user_tag defaults to -1 and the numeric ad fields to 0.
     */
    public final ApiBridge.ApiHandler showRewardDialogAdHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IAd service = (IAd) getService2("ad");
            if (service == null) {
                ToastHelper.showLongToast("请求失败，请稍后再试");
                return;
            }
            Bundle args = BundleFactory.makeBundle("adScene", "rewardDialogScene");

            Object a = params.get("hytq");
            args.putString("rewardDialogId", a == null ? "" : a.toString());
            Object b = params.get("scene");
            args.putString("rewardDialogSceneId", b == null ? "" : b.toString());
            Object c = params.get("referfrom");
            args.putString("rewardDialogReferFrom", c == null ? "" : c.toString());
            args.putInt("rewardDialogUserTag", (int) params.getLong("user_tag", -1));
            Object d = params.get("report_params");
            args.putString("rewardDialogReportparams", d == null ? "" : d.toString());
            Object e = params.get("main_image_text");
            args.putString("rewardDialogMainContent", e == null ? "" : e.toString());
            Object f = params.get("sub_image_text");
            args.putString("rewardDialogSubContent", f == null ? "" : f.toString());
            Object g = params.get("main_title");
            args.putString("rewardDialogMainTitle", g == null ? "" : g.toString());
            Object h = params.get("sub_title");
            args.putString("rewardDialogSubTitle", h == null ? "" : h.toString());
            Object i = params.get("image_url");
            args.putString("rewardDialogImageUrl", i == null ? "" : i.toString());
            Object j = params.get("openvip_sub_text");
            args.putString("rewardDialogOpenVipSubText", j == null ? "" : j.toString());

            Object k = params.get("ad_main_text");
            args.putString("rewardDialogAdMainText", k == null ? "" : k.toString());
            Object l = params.get("ad_sub_text");
            args.putString("rewardDialogAdSubText", l == null ? "" : l.toString());

            args.putInt("rewardDialogAdType", (int) params.getLong("ad_type", 0));
            Object m = params.get("ad_source");
            args.putString("rewardDialogAdSource", m == null ? "" : m.toString());
            Object n = params.get("ad_reward_tag");
            args.putString("rewardDialogAdRewardTag", n == null ? "" : n.toString());
            args.putInt("rewardDialogAdTotal", (int) params.getLong("ad_total", 0));
            args.putInt("rewardDialogAdGranted", (int) params.getLong("ad_granted", 0));

            service.showRewardDialogAD(args, new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    // Code 0 replies with result and rewardAmount. Code -1 replies with ret and
                    // msg only. Any other code shows the failure toast and writes no reply.
                    if (code == 0) {
                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("result", data.getInt("rewardDialogRewardResult"));
                        responseBuilder.putValue("rewardAmount", data.getInt("rewardDialogRewardAmount"));
                        responseBuilder.dispatch();
                    } else if (code == -1){
                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    } else {
                        ToastHelper.showLongToast("请求失败，请稍后再试");
                    }
                }
            });
        }
    };

    /**
     * No reply is written on any path. A missing ad service shows the failure toast, and the
     * preload callback is ignored.
     */
    public final ApiBridge.ApiHandler preloadRewardBannerAdHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IAd service = (IAd) getService2("ad");
            if (service == null) {
                ToastHelper.showLongToast("请求失败，请稍后再试");
                return;
            }
            Bundle config = BundleFactory.makeBundle("adScene", "preloadRewardBannerAdScene");

            Object a = params.get("ad_source");
            config.putString("preloadRewardBannerAdSource", a == null ? "" : a.toString());

            service.preloadRewardBannerAd(config, new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);
                    // 不关心预加载广告回调
                }
            });
        }
    };

    /**
     * Code 0 replies with reward_amount. Any other code, or a missing service, shows only the
     * failure toast with no reply.
     */
    public final ApiBridge.ApiHandler showInteractionAdHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IAd service = (IAd) getService2("ad");

            if (service == null) {
                ToastHelper.showLongToast("请求失败，请稍后再试");
                return;
            }
            Bundle config = BundleFactory.makeBundle("adScene", "interactionScene");

            Object a = params.get("ad_source");
            config.putString("interactionSource", a == null ? "" : a.toString());

            service.showInteractionAd(config, new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    if (code == 0) {
                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("reward_amount", data.getInt("interactionRewardAmount"));
                        responseBuilder.dispatch();
                    } else {
                        ToastHelper.showLongToast("请求失败，请稍后再试");
                    }
                }
            });
        }
    };

    /**
     * prize_type and prize_count default to 0. The reply carries the service code and message,
     * while a missing service again produces just the toast.
     */
    public final ApiBridge.ApiHandler convertPrizeHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IAd service = (IAd) getService2("ad");
            if (service == null) {
                ToastHelper.showLongToast("请求失败，请稍后再试");
                return;
            }
            Bundle config = BundleFactory.makeBundle("adScene", "convertPrizeScene");

            config.putInt("convertPrizeType", (int) params.getLong("prize_type", 0));
            config.putInt("convertPrizeCount", (int) params.getLong("prize_count", 0));
            Object a = params.get("prize_from");
            config.putString("convertPrizeFrom", a == null ? "" : a.toString());

            service.convertPrize(config, new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);
                    ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                }
            });
        }
    };

    /**
     * status defaults to -1 and is passed as is. A missing download service gives ret -2. The
     * reply lists the task strings the service returns.
     */
    public final ApiBridge.ApiHandler getTaskInfoHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            IDownload service = (IDownload) getService2("download");

            if (service == null) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -2, "ret", "msg", "download service not impl");
                return;
            }

            OpResult callback = new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                    responseBuilder.putValue("tasks", data.getStringArrayList("tasks"));
                    responseBuilder.dispatch();
                }
            };

            Bundle request = new Bundle();
            request.putInt("status", (int) params.getLong("status", -1));

            service.getTaskInfo(request, callback);
        }
    };

    /**
     * silent true selects mode 1. An empty url gives ret -1 and a missing download service gives
     * -2, both with the deprecation warning. The reply's taskId is the id the service reports,
     * sent as a number.
     */
    @Deprecated
    public final ApiBridge.ApiHandler addTaskHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            int mode = params.getBoolean("silent", false) ? 1 : 0;
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawName = params.get("name");
            String name = rawName == null ? "" : rawName.toString();
            Object rawRefurl = params.get("refurl");
            String refurl = rawRefurl == null ? "" : rawRefurl.toString();
            Object rawCookie = params.get("cookie");
            String cookie = rawCookie == null ? "" : rawCookie.toString();
            Object rawCreateOrigin = params.get("createOrigin");
            String createOrigin = rawCreateOrigin == null ? "" : rawCreateOrigin.toString();

            // With no createOrigin from the page, the origin becomes browser, or browser/<from>
            // when the host reports a non-empty from. For example, host from "home" gives
            // browser/home.
            if (TextUtils.isEmpty(createOrigin)) {
                createOrigin = "browser";
                if (getHost() != null) {
                    String createOrigin2 = getHost().getFrom();
                    if (!TextUtils.isEmpty(createOrigin2)) {
                        createOrigin = "browser" + "/" + createOrigin2;
                    }
                }
            }

            if (TextUtils.isEmpty(url)) {
                ItemWriter.writeItems(responseBuilder, "", -1, "ret", "msg", "download url is empty");
                responseBuilder.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlCreateDownloadTask() for instead");
                responseBuilder.dispatch();
                return;
            }

            IDownload service = (IDownload) getService2("download");
            if (service == null) {
                ItemWriter.writeItems(responseBuilder, "", -2, "ret", "msg", "download service not impl");
                responseBuilder.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlCreateDownloadTask() for instead");
                responseBuilder.dispatch();
                return;
            }

            OpResult callback = new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                    responseBuilder.putValue("taskId", data.getLong("id"));
                    responseBuilder.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlCreateDownloadTask() for instead");
                    responseBuilder.dispatch();
                }
            };

            Bundle request = new Bundle();
            request.putInt("mode", mode);
            request.putString("url", url);
            request.putString("name", name);
            request.putString("referer", refurl);
            request.putString("from", createOrigin);
            request.putString("cookie", cookie);

            service.createTask(request, callback);
        }
    };

    /**
     * Each tasks element is kept as its raw JSON text in taskUrls, so the service receives the
     * task objects, not bare URLs. Null items are skipped. mode is 0 and referer is empty. Every
     * reply, including success, carries the not-implemented error text.
     */
    @Deprecated
    public final ApiBridge.ApiHandler addTasksHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            Object rawCookie = params.get("cookie");
            String cookie = rawCookie == null ? "" : rawCookie.toString();
            ApiBridge.ApiParams tasks = (ApiBridge.ApiParams) params.get("tasks");
            Object rawCreateOrigin = params.get("createOrigin");
            String createOrigin = rawCreateOrigin == null ? "" : rawCreateOrigin.toString();

            // Uses the same createOrigin default as xlAddTask.
            if (TextUtils.isEmpty(createOrigin)) {
                createOrigin = "browser";
                if (getHost() != null) {
                    String createOrigin2 = getHost().getFrom();
                    if (!TextUtils.isEmpty(createOrigin2)) {
                        createOrigin = "browser" + "/" + createOrigin2;
                    }
                }
            }

            List<String> urls = new ArrayList<>();
            if (tasks != null) {
                int tasksLen = tasks.length();
                for (int i = 0; i < tasksLen; i++) {
                    ApiBridge.ApiParams task = (ApiBridge.ApiParams)tasks.getItem(i);
                    if (task != null) {
                        urls.add(task.raw);
                    }
                }
            }
            if (urls.isEmpty()) {
                ItemWriter.writeItems(responseBuilder, "", -1, "ret", "msg", "download url or urls may not be empty");
                responseBuilder.putValue("error", "This method is deprecated and not implement, use XLJSWebViewBridge.xlCreateDownloadTask() for instead");
                responseBuilder.dispatch();
                return;
            }

            IDownload service = (IDownload) getService2("download");
            if (service == null) {
                ItemWriter.writeItems(responseBuilder, "", -2, "ret", "msg", "download service not impl");
                responseBuilder.putValue("error", "This method is deprecated and not implement, use XLJSWebViewBridge.xlCreateDownloadTask() for instead");
                responseBuilder.dispatch();
                return;
            }

            OpResult callback = new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                    responseBuilder.putValue("error", "This method is deprecated and not implement, use XLJSWebViewBridge.xlCreateDownloadTask() for instead");
                    responseBuilder.dispatch();
                }
            };

            Bundle request = new Bundle();
            request.putInt("mode", 0);
            request.putString("referer", "");
            request.putString("from", createOrigin);
            request.putString("cookie", cookie);
            request.putStringArrayList("taskUrls", (ArrayList<String>) urls);

            service.createTask(request, callback);
        }
    };

    /**
     * A non-empty urls list takes precedence: the batch is sent as taskUrls, and url and name are
     * ignored. For example, urls [a, b] with url c creates tasks for a and b only. Only the
     * single-url path replies with a taskId, converted to text.
     */
    public final ApiBridge.ApiHandler createDownloadTaskHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            int mode = (int) params.getLong("mode", 0);
            final List<String> urls = new ArrayList<>();
            params.getList("urls", urls, null);
            Object rawUrl = params.get("url");
            String url = rawUrl == null ? "" : rawUrl.toString();
            Object rawName = params.get("name");
            String name = rawName == null ? "" : rawName.toString();
            Object rawRefurl = params.get("refurl");
            String refurl = rawRefurl == null ? "" : rawRefurl.toString();
            // cookie is cast to String, so it must be absent or a JSON string.
            String cookie = (String) params.get("cookie");
            Object rawCreateOrigin = params.get("createOrigin");
            String createOrigin = rawCreateOrigin == null ? "" : rawCreateOrigin.toString();

            // Uses the same createOrigin default as xlAddTask.
            if (TextUtils.isEmpty(createOrigin)) {
                createOrigin = "browser";
                if (getHost() != null) {
                    String createOrigin2 = getHost().getFrom();
                    if (!TextUtils.isEmpty(createOrigin2)) {
                        createOrigin = "browser" + "/" + createOrigin2;
                    }
                }
            }

            // Fails with -1 only when both url and urls are empty. A single non-empty url is
            // enough.
            if (TextUtils.isEmpty(url) && urls.isEmpty()) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "download url or urls may not be empty");
                return;
            }

            IDownload service = (IDownload) getService2("download");
            if (service == null) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -2, "ret", "msg", "download service not impl");
                return;
            }

            OpResult callback = new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    // urls is final and read here to pick the reply shape that matches the request
                    // sent below.
                    if (urls.isEmpty()) {
                        ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                        responseBuilder.putValue("taskId", String.valueOf(data.getLong("id")));
                        responseBuilder.dispatch();
                    } else {
                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                }
            };

            Bundle request = new Bundle();
            request.putInt("mode", mode);
            request.putString("referer", refurl);
            request.putString("from", createOrigin);
            request.putString("cookie", cookie);
            if (urls.isEmpty()) {
                request.putString("name", name);
                request.putString("url", url);
            } else {
                request.putStringArrayList("taskUrls", (ArrayList<String>) urls);
            }

            service.createTask(request, callback);
        }
    };

    /**
     * deleteFile true sends mode 0 and false sends mode 1. The reply echoes the urls and task ids
     * the service reports.
     */
    public final ApiBridge.ApiHandler deleteDownloadTaskHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            boolean deleteFile = params.getBoolean("deleteFile", false);
            List<String> urls = new ArrayList<>();
            params.getList("urls", urls, null);
            List<String> taskIds = new ArrayList<>();
            params.getList("taskIds", taskIds, null);

            if (urls.isEmpty() && taskIds.isEmpty()) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "urls or taskIds is empty");
                return;
            }

            IDownload service = (IDownload) getService2("download");
            if (service == null) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -2, "ret", "msg", "download service not impl");
                return;
            }

            OpResult callback = new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                    responseBuilder.putValue("urls", data.getStringArrayList("taskUrls"));
                    responseBuilder.putValue("taskIds", data.getStringArrayList("taskIds"));
                    responseBuilder.dispatch();
                }
            };

            Bundle request = new Bundle();
            request.putInt("mode", deleteFile ? 0 : 1);
            // A non-empty taskIds list takes precedence, and urls is then ignored. The same rule
            // applies to query, pause and resume.
            if (taskIds.size() > 0) {
                request.putStringArrayList("taskIds", (ArrayList<String>) taskIds);
            } else {
                request.putStringArrayList("taskUrls", (ArrayList<String>) urls);
            }

            service.deleteTask(request, callback);
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * taskIds takes precedence over urls. The reply returns the service's tasks list.
     */
    public final ApiBridge.ApiHandler queryDownloadTaskHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            List<String> urls = new ArrayList<>();
            params.getList("urls", urls, null);
            List<String> taskIds = new ArrayList<>();
            params.getList("taskIds", taskIds, null);

            if (urls.isEmpty() && taskIds.isEmpty()) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "url or taskId is empty");
                return;
            }

            IDownload service = (IDownload) getService2("download");
            if (service == null) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -2, "ret", "msg", "download service not impl");
                return;
            }

            OpResult callback = new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                    responseBuilder.putValue("tasks", data.getStringArrayList("tasks"));
                    responseBuilder.dispatch();
                }
            };

            Bundle request = new Bundle();
            if (taskIds.size() > 0) {
                request.putStringArrayList("taskIds", (ArrayList<String>) taskIds);
            } else {
                request.putStringArrayList("taskUrls", (ArrayList<String>) urls);
            }

            service.queryTask(request, callback);
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Uses the same selection rule as xlQueryDownloadTask and calls pauseTask.
     */
    public final ApiBridge.ApiHandler pauseDownloadTaskHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            List<String> urls = new ArrayList<>();
            params.getList("urls", urls, null);
            List<String> taskIds = new ArrayList<>();
            params.getList("taskIds", taskIds, null);

            if (urls.isEmpty() && taskIds.isEmpty()) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "url or taskId is empty");
                return;
            }

            IDownload service = (IDownload) getService2("download");
            if (service == null) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -2, "ret", "msg", "download service not impl");
                return;
            }

            OpResult callback = new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                    responseBuilder.putValue("tasks", data.getStringArrayList("tasks"));
                    responseBuilder.dispatch();
                }
            };

            Bundle request = new Bundle();
            if (taskIds.size() > 0) {
                request.putStringArrayList("taskIds", (ArrayList<String>) taskIds);
            } else {
                request.putStringArrayList("taskUrls", (ArrayList<String>) urls);
            }

            service.pauseTask(request, callback);
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Uses the same selection rule and adds mode (default 0) for resumeTask.
     */
    public final ApiBridge.ApiHandler resumeDownloadTaskHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, final ApiBridge.ApiResponse responseBuilder) {
            int mode = (int) params.getLong("mode", 0);
            List<String> urls = new ArrayList<>();
            params.getList("urls", urls, null);
            List<String> taskIds = new ArrayList<>();
            params.getList("taskIds", taskIds, null);

            if (urls.isEmpty() && taskIds.isEmpty()) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "url or taskId is empty");
                return;
            }

            IDownload service = (IDownload) getService2("download");
            if (service == null) {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -2, "ret", "msg", "download service not impl");
                return;
            }

            OpResult callback = new OpResult() {
                @Override
                public void onResult(int code, String msg, Bundle data) throws RemoteException {
                    super.onResult(code, msg, data);

                    ItemWriter.writeItems(responseBuilder, "", code, "ret", "msg", msg);
                    responseBuilder.putValue("tasks", data.getStringArrayList("tasks"));
                    responseBuilder.dispatch();
                }
            };

            Bundle request = new Bundle();
            request.putInt("mode", mode);
            if (taskIds.size() > 0) {
                request.putStringArrayList("taskIds", (ArrayList<String>) taskIds);
            } else {
                request.putStringArrayList("taskUrls", (ArrayList<String>) urls);
            }

            service.resumeTask(request, callback);
        }

        @Override
        public boolean isAsync() {
            return false;
        }
    };

    /**
     * Always replies with an error; loading UI is expected to be handled by the page.
     */
    @Deprecated
    public final ApiBridge.ApiHandler showLoadingHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            responseBuilder.parseData("");
            responseBuilder.putValue("error", "This method is deprecated and not implement, you must implement in html");
            responseBuilder.dispatch();
        }
    };

    @Deprecated
    public final ApiBridge.ApiHandler hideLoadingHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            responseBuilder.parseData("");
            responseBuilder.putValue("error", "This method is deprecated and not implement, you must implement in html");
            responseBuilder.dispatch();
        }
    };

    /**
     * Passes reason, default "", to the account service and replies with its code and message.
     * Without the service, the reply is ret -1.
     */
    public final ApiBridge.ApiHandler logoutHandler = new ApiBridge.ApiHandler() {
        @Override
        public void handle(ApiBridge.ApiParams params, ApiBridge.ApiResponse responseBuilder) {
            final Object r = params.get("reason");
            String reason = r == null ? "" : r.toString();
            IAccount account = (IAccount) getService2("account");
            if (account != null) {
                account.logout(reason, new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle data) throws RemoteException {
                        super.onResult(code, msg, data);
                        ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", code, "ret", "msg", msg);
                    }
                });
            } else {
                ItemWriterAndFlush.writeItemsAndFlush(responseBuilder, "", -1, "ret", "msg", "Account service not ready");
            }
        }
    };

}
