/*
 * Serves method calls from H5 game pages through the ApiBridge handler model: init() binds each
 * method name to one of the handler fields. The two ad handlers build a Bundle from the call
 * parameters, ask the ad service to show an ad, and answer from its OpResult callback. The
 * deprecated handlers mostly answer with a "warn" text, and some also act on the host, the
 * account, share or device services, toasts or the network type. Most replies follow the same
 * order: parseData(""), then putValue calls, then dispatch(); the asynchronous ones dispatch later
 * from a service callback.
 */
package app.webbridge;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.wellenix.service.IAccount;
import com.wellenix.service.IAd;
import com.wellenix.service.IDevice;
import com.wellenix.service.IHubble;
import com.wellenix.service.IShare;
import com.wellenix.service.OpResult;

import app.browser.callbacks.ItemWriter;
import app.browser.callbacks.ItemWriterAndFlush;
import app.preload.config.BundleFactory;
import app.ui2.ToastHelper;
import app.util.ApkInfoLoader;
import app.util.NetworkUtil;

import browser.host.WebViewHost;
import app.context.AppContext;
import web.bridge.WebViewCore;

public class H5GameBridge extends BridgeBase {

    public H5GameBridge(WebViewCore webViewCore, WebViewHost host) {
        super(webViewCore, host);
    }

    /**
     * Answers with rewardResult 1 only when the ad service reports success and also marks the
     * reward as verified; every other outcome answers with rewardResult 0 and a message.
     */
    public final ApiHandler rewardVideoHandler = new ApiHandler() {
        // Shared failure reply: an empty data object with the message and rewardResult 0,
        // dispatched at once.
        private void dispatchRewardFail(ApiResponse response, String msg) {
            response.parseData("");
            response.putValue("msg", msg);
            response.putValue("rewardResult", 0);
            response.dispatch();
        }

        @Override
        public void handle(ApiParams params, final ApiResponse response) {
            // Without an ad service, the call fails before any Bundle is built: the page gets the
            // failure toast and a rewardResult 0 reply.
            final IAd adService = (IAd) getService2("ad");
            if (adService == null) {
                ToastHelper.showLongToast("请求失败，请稍后再试");
                dispatchRewardFail(response, "ad service unavailable");
                return;
            }

            // Each missing parameter is stored as an empty string, so the ad service always
            // receives all three scene keys; for example, a call with only game_id gives empty
            // user id and extra entries.
            Bundle bundle = BundleFactory.makeBundle("adScene", "h5GameScene");
            Object gameId = params.get("game_id");
            bundle.putString("h5GameSceneGameId", (gameId == null) ? "" : gameId.toString());
            Object userId = params.get("user_id");
            bundle.putString("h5GameSceneUserId", (userId == null) ? "" : userId.toString());
            Object extra = params.get("extra");
            bundle.putString("h5GameSceneExtra", (extra == null) ? "" : extra.toString());

            adService.showRewardVideoAd(bundle, new OpResult() {
                @Override
                public void onResult(int ret, String msg, Bundle bundle) throws RemoteException {
                    super.onResult(ret, msg, bundle);
                    // For example, ret 0 with h5GameSceneVerify true gives rewardResult 1; ret 0
                    // with the flag absent or false gives rewardResult 0 with the service message;
                    // any other ret gives the toast and rewardResult 0.
                    if (ret == 0) {
                        if (bundle.getBoolean("h5GameSceneVerify", false)) {
                            response.parseData("");
                            response.putValue("ret", ret);
                            response.putValue("msg", msg);
                            response.putValue("rewardResult", 1);
                            response.dispatch();
                        } else {
                            ToastHelper.showLongToast("请求失败，请稍后再试");
                            dispatchRewardFail(response, msg);
                        }
                    } else {
                        ToastHelper.showLongToast("请求失败，请稍后再试");
                        dispatchRewardFail(response, msg);
                    }
                }
            });
        }
    };

    /**
     * Same Bundle-building pattern as the reward handler but with an orientation hint; success
     * answers with result 1.
     */
    public final ApiHandler interstitialAdHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, final ApiResponse response) {
            final IAd adService = (IAd) getService2("ad");
            // With no ad service it shows the failure toast and returns without dispatching a
            // reply.
            if (adService == null) {
                ToastHelper.showLongToast("请求失败，请稍后再试");
                return;
            }

            Bundle bundle = BundleFactory.makeBundle("adScene", "h5GameScene");
            Object gameId = params.get("game_id");
            bundle.putString("h5GameSceneGameId", (gameId == null) ? "" : gameId.toString());
            Object isPortrait = params.get("is_portrait");
            // A missing is_portrait is sent as "-1" rather than an empty string, unlike the other
            // keys.
            bundle.putString("h5GameSceneIsPortrait", (isPortrait == null) ? "-1" : isPortrait.toString());
            Object extra = params.get("extra");
            bundle.putString("h5GameSceneExtra", (extra == null) ? "" : extra.toString());

            adService.showInterstitialAd(bundle, new OpResult() {
                @Override
                public void onResult(int ret, String msg, Bundle bundle) throws RemoteException {
                    super.onResult(ret, msg, bundle);
                    // Only ret 0 dispatches a reply; any other ret shows the failure toast and
                    // sends nothing back to the page.
                    if (ret == 0) {
                        response.parseData("");
                        response.putValue("ret", ret);
                        response.putValue("msg", msg);
                        response.putValue("result", 1);
                        response.dispatch();
                    } else {
                        ToastHelper.showLongToast("请求失败，请稍后再试");
                    }
                }
            });
        }
    };


    /**
     * Binds the 22 method names to their handler fields; a handler not listed here cannot be
     * called by name through this bridge.
     */
    @Override
    public void init() {
        registerHandler("getDownloadStatus", downloadStatusHandler);
        registerHandler("checkDLingList", checkDLingListHandler);
        registerHandler("userVisibleStatus", userVisibleStatusHandler);
        registerHandler("getReportInfo", reportInfoHandler);
        registerHandler("openFullScreen", openFullScreenHandler);
        registerHandler("closeFullScreen", closeFullScreenHandler);
        registerHandler("openView", openViewHandler);
        registerHandler("closeView", closeViewHandler);
        registerHandler("loginByWellenix", loginByWellenixHandler);
        registerHandler("payByWellenix", payByWellenixHandler);
        registerHandler("showTextTips", showTextTipsHandler);
        registerHandler("pageVisibility", pageVisibilityHandler);
        registerHandler("showShareMenu", showShareMenuHandler);
        registerHandler("getNetworkInfo", networkInfoHandler);
        registerHandler("installApk", installApkHandler);
        registerHandler("isApkInstalled", isApkInstalledHandler);
        registerHandler("changeRotate", changeRotateHandler);
        registerHandler("setSearchButtonVisible", setSearchButtonVisibleHandler);
        registerHandler("addShortcut", addShortcutHandler);
        registerHandler("setOnBackPressCallback", onBackPressCallbackHandler);
        registerHandler("getRewardVideo", rewardVideoHandler);
        registerHandler("getInterstitialAd", interstitialAdHandler);
    }

    /**
     * Answers only with a warning text and performs no work; the next two handlers do the same.
     */
    @Deprecated
    public final ApiHandler downloadStatusHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");
            response.putValue("warn", "This method is deprecated and not implement, use XLJSWebViewBridge.xlQueryDownloadTask for instead");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler checkDLingListHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");
            response.putValue("warn", "This method is deprecated and not implement, use XLJSWebViewBridge.xlQueryDownloadTask for instead");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler userVisibleStatusHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");
            response.putValue("warn", "This method is deprecated and not implement, use window.onPause() and window.onResume() for instead");
            response.dispatch();
        }
    };

    /**
     * 获取用户信息，包括 uid guid sessionid app_version
     */
    @Deprecated
    public final ApiHandler reportInfoHandler = new ApiHandler() {
        // Fills each value from its service, and any service that is not available yields an empty
        // string for its keys, so all four keys are always present.
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            IHubble hubbleService = (IHubble) getService2("hubble");
            IDevice deviceService = (IDevice) getService2("device");
            IAccount accountService = (IAccount) getService2("account");

            response.parseData("");
            response.putValue("uid", accountService != null ? accountService.getUserId() : "");
            response.putValue("guid", hubbleService != null ? hubbleService.getGUID() : "");
            response.putValue("sessionid", accountService != null ? accountService.getSessionId() : "");
            response.putValue("app_version",deviceService != null ? deviceService.getVersionName() : "");
            response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlGetAppMetaData() for instead");
            response.dispatch();
        }
    };

    /**
     * Placeholder that only returns the warning text; closeFullScreen and pageVisibility below
     * behave the same.
     */
    @Deprecated
    public final ApiHandler openFullScreenHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");
            response.putValue("warn", "This method is deprecated, it is not impl and will be removed at latest version !!!");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler closeFullScreenHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");
            response.putValue("warn", "This method is deprecated, it is not impl and will be removed at latest version !!!");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler pageVisibilityHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");
            response.putValue("warn", "This method is deprecated, it is not impl and will be removed at latest version !!!");
            response.dispatch();
        }
    };

    /**
     * 打开指定url的view
     */
    @Deprecated
    public final ApiHandler openViewHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            String url = "";
            Object urlObject = params.get("url");
            if (urlObject != null) {
                url = urlObject.toString();
            }

            String title = "";
            Object titleObj = params.get("title");
            if (titleObj != null) {
                title = titleObj.toString();
            }

            String from = "";
            Object fromObj = params.get("from");
            if (fromObj == null) {
                from = "";
            } else {
                from = fromObj.toString();
            }

            // isFullScreen defaults to true, so a call without it passes 1 to the host.
            int isFullScreen = params.getBoolean("isFullScreen", true) ? 1 : 0;
            String result = "fail";
            WebViewHost host = getHost();
            // Short-circuit order matters: onOpenNewPage is never called when the host is gone or
            // the url is empty, and result stays "fail" unless the host returns true.
            if (host!=null && !TextUtils.isEmpty(url) && host.onOpenNewPage(getWebView(),isFullScreen,url,title,from)) {
                result = "success";
            }

            response.parseData("");
            response.putValue("result", result);
            response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlOpenUrl() for instead");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler closeViewHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            String result = "fail";
            WebViewHost host = getHost();
            // Reports success whenever the host is still alive, without checking whether
            // closeWindow actually closed anything.
            if (host!=null) {
                host.closeWindow(getWebView());
                result = "success";
            }

            response.parseData("");
            response.putValue("result", result);
            response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlFinishSelfActivity() for instead");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler loginByWellenixHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, final ApiResponse response) {
            Object sourceObj = params.get("source");
            String source = "";
            if (sourceObj == null) {
                source = "";
            } else {
                source = sourceObj.toString();
            }

            IAccount accountService = (IAccount) getService2("account");
            // When the account service exists the reply is sent from the login callback, so it
            // arrives later; otherwise a failure result is sent at once.
            if (accountService !=null) {
                accountService.login(source, new OpResult() {
                    @Override
                    public void onResult(int ret, String msg, Bundle bundle) throws RemoteException {
                        super.onResult(ret, msg, bundle);
                        sendLoginResult((ret == 0), response);
                    }
                });
            }
            else {
                sendLoginResult(false, response);
            }

        }

        // Turns the boolean into 1 or 0 and hands it with the result key and the deprecation
        // warning to ItemWriterAndFlush to build the reply.
        public final void sendLoginResult(boolean result, ApiResponse response) {
            int successFlag = result ? 1 : 0;
            ItemWriterAndFlush.writeItemsAndFlush(response, "", successFlag, "result", "warn", "This method is deprecated, use XLJSWebViewBridge.xlGetUserInfo() for instead");
        }
    };

    @Deprecated
    public final ApiHandler payByWellenixHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
        }
    };

    @Deprecated
    public final ApiHandler showTextTipsHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            String tips = "";
            Object tipsObj = params.get("tips");
            if (tipsObj == null) {
                tips = "";
            } else {
                tips = tipsObj.toString();
            }
            // An empty or missing tips value skips the toast, but the warning reply is still
            // dispatched.
            if (!TextUtils.isEmpty(tips)) {
                ToastHelper.showLongToast(tips);
            }

            response.parseData("");
            response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlShowToast() for instead");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler showShareMenuHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {

            IShare shareService = (IShare) getService2("share");
            if (shareService !=null) {
                // Every missing share parameter becomes an empty string except shareFrom, which
                // falls back to "game_web_view_show".
                Bundle bundle = BundleFactory.makeBundle("shareStyle", "");
                Object sharePlatformObj = params.get("sharePlatform");
                bundle.putString("sharePlatform", (sharePlatformObj == null) ? "" : sharePlatformObj.toString());
                Object shareTitleObj = params.get("title");
                bundle.putString("shareTitle", (shareTitleObj == null) ? "" : shareTitleObj.toString());
                Object shareTextObj = params.get("desc");
                bundle.putString("shareText", (shareTextObj == null) ? "" : shareTextObj.toString());
                Object shareImageObj = params.get("imageUrl");
                bundle.putString("shareImage", (shareImageObj == null) ? "" : shareImageObj.toString());
                Object shareURLObj = params.get("url");
                if (shareURLObj != null) {
                    shareURLObj.toString();
                }
                // the url parameter is passed on as the share url
                bundle.putString("shareUrl", (shareURLObj == null) ? "" : shareURLObj.toString());
                Object shareFromObj = params.get("from");
                bundle.putString("shareFrom", (shareFromObj == null) ? "game_web_view_show" : shareFromObj.toString());

                shareService.share(bundle, new OpResult() {
                    @Override
                    public void onResult(int ret, String msg, Bundle bundle) throws RemoteException {
                        super.onResult(ret, msg, bundle);
                        // ret 0 and ret 2 get a success or cancel toast; other codes show no
                        // toast, but the reply below is sent in every case with ret as the result.
                        if (ret == 0) {
                            ToastHelper.showLongToast("分享成功");
                        } else if (ret == 2) {
                            ToastHelper.showLongToast("分享取消");
                        }

                        ItemWriter.writeItems(response, "", ret, "result", "msg", msg);
                        // The platform comes from the callback bundle, not from the request, with
                        // an empty string when the service does not set one.
                        response.putValue("platform", bundle.getString("sharePlatform", ""));
                        response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlSocialShare() and XLJSWebViewBridge.xlShowToast() for instead");
                        response.dispatch();

                    }
                });
            } else {
                // Without a share service the reply is dispatched at once with result 1 and an
                // explanatory message, keeping the same keys as the callback path.
                ItemWriter.writeItems(response, "", 1, "result", "msg", "Share service is not ready");
                response.putValue("platform", "");
                response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlSocialShare() and XLJSWebViewBridge.xlShowToast() for instead");
                response.dispatch();
            }

        }
    };

    @Deprecated
    public final ApiHandler networkInfoHandler = new ApiHandler() {
        // Returning false tells the base bridge that this handler does not run asynchronously.
        @Override
        public boolean isAsync() {
            return false;
        }

        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");
            response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlGetNetworkInfo() for instead");
            // Unlike the other stubs, this one still returns live data: the current network type
            // from NetworkUtil alongside the warning.
            response.putValue("network", NetworkUtil.getNetworkType());
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler installApkHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");
            // Reports its deprecation under "error" rather than "warn", so pages that read only
            // "warn" will not see it.
            response.putValue("error", "This method is deprecated and not implement, use XLJSWebViewBridge.installApk() for instead");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler isApkInstalledHandler = new ApiHandler() {
        @Override
        public boolean isAsync() {
            return false;
        }

        @Override
        public void handle(ApiParams params, ApiResponse response) {
            response.parseData("");

            Object pkgObj = params.get("pkgNameList");
            String pkg = "";
            // pkgNameList must arrive as an ApiParams list; a value of another type throws
            // ClassCastException at this cast, while a missing one yields a reply with only the
            // warning.
            ApiParams paramsArray = (ApiParams)pkgObj;
            if (paramsArray != null) {
                int len = paramsArray.length();
                for (int i = 0; i < len; i++) {
                    Object idObj = paramsArray.getItem(i);
                    if (idObj == null) {
                        pkg = "";
                    } else {
                        pkg = idObj.toString();
                    }

                    // Each non-empty package name becomes its own response key holding its
                    // installed flag; for example, the list ["com.a", "", null] produces only a
                    // "com.a" entry.
                    if (!TextUtils.isEmpty(pkg)) {
                        response.putValue(pkg, ApkInfoLoader.isAppInstalled(AppContext.context, pkg));
                    }
                }
            }

            response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlCheckAppInstalled() for instead");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler changeRotateHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            // A missing type defaults to landscape orientation, and the long value is narrowed to
            // int before it goes to the host.
            int type = (int) params.getLong("type", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WebViewHost host = getHost();
            if (host!=null) {
                host.requestOrientation(getWebView(),type);
            }

            response.parseData("");
            response.putValue("warn", "This method is deprecated, use XLJSWebViewBridge.xlSetRequestedOrientation() for instead");
            response.dispatch();
        }
    };

    @Deprecated
    public final ApiHandler setSearchButtonVisibleHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
        }
    };

    @Deprecated
    public final ApiHandler addShortcutHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
        }
    };

    @Deprecated
    public final ApiHandler onBackPressCallbackHandler = new ApiHandler() {
        @Override
        public void handle(ApiParams params, ApiResponse response) {
            // Passes this response to registerSyncHandler under "onBackPressed" instead of
            // dispatching it, so no immediate reply is sent.
            registerSyncHandler("onBackPressed", response);
        }
    };

    @Override
    public String getName() {
        // Name under which this bridge identifies itself to the ApiBridge machinery.
        return "XLJSH5GameBridge";
    }
}
