/*
 * Public entry point of the SDK. It is a stateless singleton that hands nearly every call to the
 * shared XbaseApiClientProxy singleton, where all mutable state lives: the inited flag, option,
 * application context, main-thread handler, task manager, auth APIs, billing manager and
 * quick-login export. init must run first; until then every public instance method except init
 * returns a neutral value (1, 0, false, null or "") or simply returns, without calling the
 * callback it was given. Past that guard, work goes one of three ways: delegation to AuthApis, a
 * direct Oauth2Client request built from Options, or a task given an id and posted to the proxy's
 * main-looper handler, with the id returned at once. Google Play methods work only after
 * userStartGooglePlayBillingService has created the billing manager, and setHostConfig must come
 * before init for its API origin to reach the common util.
 */
package cloud.welsalia.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import cloud.welsalia.cache.proxy.XbaseCacheUtilProxy;
import cloud.welsalia.common.XbaseCommonOption;
import cloud.welsalia.common.XbaseCommonUtil;
import cloud.welsalia.common.base.XbaseExecutors;
import cloud.welsalia.common.stat.StatOption;
import cloud.welsalia.common.store.ConfigStoreUtil;
import cloud.welsalia.common.store.FileStoreUtil;
import cloud.welsalia.preload.XbasePreloadProxy;
import cloud.welsalia.sdk.act.ali.XbaseAliQuickLoginExport;
import cloud.welsalia.sdk.act.google.GooglePlayBillingManager;
import cloud.welsalia.sdk.act.google.XbaseGoogleProductQuery;
import cloud.welsalia.sdk.auth.AuthApis;
import cloud.welsalia.sdk.auth.ExchangeShortUrlCallback;
import cloud.welsalia.sdk.auth.SendVerificationCodeCallback;
import cloud.welsalia.sdk.auth.SignInAnonymCallback;
import cloud.welsalia.sdk.auth.VerifyCodeSignInOrUpCallback;
import cloud.welsalia.sdk.auth.VerifyCodeSignUpCallback;
import cloud.welsalia.sdk.auth.AuthConst;
import cloud.welsalia.sdk.auth.model.AuthDeviceCodeRequest;
import cloud.welsalia.sdk.auth.model.AuthDeviceCodeResponse;
import cloud.welsalia.sdk.auth.model.AuthResetRequest;
import cloud.welsalia.sdk.auth.model.CaptchaTokenRsp;
import cloud.welsalia.sdk.auth.model.DeviceAuthRequest;
import cloud.welsalia.sdk.auth.model.DeviceAuthResponse;
import cloud.welsalia.sdk.auth.model.ExchangeShortUrlResponse;
import cloud.welsalia.sdk.auth.model.Profile;
import cloud.welsalia.sdk.auth.model.ProfileCred;
import cloud.welsalia.sdk.auth.model.ProfilePatchParam;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.sdk.auth.model.SendVerificationCodeRequest;
import cloud.welsalia.sdk.auth.model.SendVerificationCodeResponse;
import cloud.welsalia.sdk.auth.model.SignUpRequest;
import cloud.welsalia.sdk.auth.model.SudoTokenRequest;
import cloud.welsalia.sdk.auth.model.SudoTokenResponse;
import cloud.welsalia.sdk.auth.model.VerificationCodeResponse;
import cloud.welsalia.sdk.auth.model.XbaseSignInWithProviderRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.base.tools.XbaseToolUtils;
import cloud.welsalia.sdk.config.XbaseHostConfig;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.device.XLDeviceExecption;
import cloud.welsalia.sdk.device.XLDeviceGen;
import cloud.welsalia.sdk.device.XbaseDeviceConfig;
import cloud.welsalia.sdk.device.business.XLDeviceID$1;
import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.Options;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.param.XbaseGooglePlayBillingParam;
import cloud.welsalia.sdk.param.XbasePayUrlParamFactory;
import cloud.welsalia.sdk.param.XbaseRequireCaptchaTokenParam;
import cloud.welsalia.sdk.task.GooglePlayBillingTask;
import cloud.welsalia.sdk.task.GooglePlayQueryProductTask;
import cloud.welsalia.sdk.task.GooglePlayQueryPurchasesTask;
import cloud.welsalia.sdk.task.GooglePlayQuerySkuTask;
import cloud.welsalia.sdk.task.UserAccountBindWebTask;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.XbasePayTask;
import cloud.welsalia.sdk.task.manager.TaskManager;
import cloud.welsalia.sdk.task.other.UserForgetOrChangePasswordTask;
import cloud.welsalia.sdk.task.thirdlogin.ScanLoginTask;
import cloud.welsalia.sdk.task.thirdlogin.UserThirdLoginTask;
import cloud.welsalia.sdk.task.thirdpay.UserRetryPayTask;
import cloud.welsalia.sdk.task.thirdpay.UserWxPayTask;
import cloud.welsalia.sdk.task.thirdpay.WxPayHelper;
import cloud.welsalia.sdk.task.verify.UserCaptchaTokenTask;
import cloud.welsalia.sdk.task.webview.UserBaseWebViewTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy$1;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy$10;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy$11;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy$2;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy$6;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy$7;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy$8;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonObject;

import cache.config.ConfigManager;

import cachedata.ConfigData;

import app.preload.config.PreloadConfigManager;
import app.preload.config.PreloadLauncher;
import app.preload.config.WebViewCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 暴露给外部上层的API接口
 */
public class XbaseApiClient {

    /**
     * @return 获取 XbaseApiClientProxy 单例
     */
    private XbaseApiClientProxy getProxy() {
        // The proxy's holder instance is shared process-wide, so every XbaseApiClient method reads
        // and writes the same state through this call.
        return XbaseApiClientProxy.ApiClientHolder.instance;
    }

    /**
     * Initialization-on-demand holder: ApiclientHolder is initialized by the JVM on first access,
     * which builds the single instance exactly once and thread-safely, with no locking here.
     */
    public static XbaseApiClient getInstance() {
        return ApiclientHolder.mInstance;
    }

    /**
     * Private so that the holder's field is the only instance.
     */
    private XbaseApiClient() {

    }

    public static class ApiclientHolder {
        /**
         * Built during class initialization of the holder, which happens the first time
         * getInstance reads this field.
         */
        private static final XbaseApiClient mInstance = new XbaseApiClient();

        private ApiclientHolder() {}
    }


    /**
     * @param ctx      sdk上下文
     * @param clientID sdk 配置（包含 clientid）
     * @return init结果
     * @Description init sdk
     */
    public boolean init(Context ctx, XbaseApiClientOption clientID) {
        XbaseApiClientProxy proxy = getProxy();
        // A second call finds the flag set, logs, and returns false without touching anything, so
        // the option and context from the first call stay in force.
        boolean inited = proxy.inited;
        boolean result = false;
        if (inited) {
            XbaseLog.d("XbaseApiClientProxy", "ApiClient has been inited");
        } else {
            // The flag is raised before the rest of the setup so that any later call fails the
            // check above and returns false instead of initializing again.
            proxy.inited = true;
            proxy.initCode = 123;
            proxy.option = clientID;
            // Only the application context is kept, so the SDK does not hold on to the caller's
            // Activity or Service context; ctx must not be null.
            proxy.context = ctx.getApplicationContext();
            // The handler is bound to the main looper, so every task the methods below post
            // through proxy.handler runs on the main thread.
            proxy.handler = new XbaseApiClientProxy$1(proxy, Looper.getMainLooper());
            try {
                // If the device generator throws XLDeviceExecption, the error is only printed and
                // logged: the XLDeviceID$1 job on the next line is not scheduled, but init goes on
                // and can still return true.
                XLDeviceGen.XLDeviceGenHolder.instance.initialize(1, "appkey", "v1.0.0", proxy.context);
                XbaseExecutors.getInstance().schedule(new XLDeviceID$1());
            } catch (XLDeviceExecption execption) {
                execption.printStackTrace();
                XbaseLog.v("XbaseApiClientProxy", "XLDeviceGen initialize error = " + execption.getMessage());
            }
            XbaseCommonUtil commonUtil = XbaseCommonUtil.Companion.getInstance();
            Context appContext = proxy.context;
            XbaseCommonOption.Builder builder = new XbaseCommonOption.Builder();
            XbaseApiClientOption option = proxy.option;
            // Stat option precedence: the option's own StatOption if it has one; otherwise, when
            // proxy.isOversea() is true, one with reporting and oversea on; otherwise this default
            // with both off. Example: an option with no StatOption in an oversea setup ends up
            // with isStatReport(true).
            StatOption statOption = new StatOption.Builder().isStatReport(false).isOversea(false).build();
            if (option != null) {
                if (option.getStatOption() != null) {
                    statOption = option.getStatOption();
                } else if (proxy.isOversea()) {
                    statOption = new StatOption.Builder().isStatReport(true).isOversea(true).build();
                }
            }
            // The client id comes from proxy.option, so clientID must not be null even though the
            // block above allows for it. The API origin is read from XbaseHostManager at this
            // moment, so a host config set after init does not reach the common util.
            commonUtil.init(appContext,
                    builder.setStatOption(statOption).clientId(proxy.option.getClientID())
                    .apiOrigin(XbaseHostManager.getInstance().hostConfig.mApiOrigin).build()
                    .initXLExternal(new XbaseApiClientProxy$2(proxy)));
            // The rest of the proxy setup is handed to init2 with the same option object.
            proxy.init2(clientID);
            // The H5 cache and preload subsystems are set up only in the oversea case or when the
            // option asks for speedUpH5; otherwise both keep whatever state they already had.
            if (proxy.isOversea() || proxy.option.getSpeedUpH5()) {
                // 初始化 H5 缓存
                Context cacheContext = proxy.context;
                XbaseCacheUtilProxy cacheProxy = XbaseCacheUtilProxy.getInstance();
                // The cache proxy has its own enabled guard; when it is already enabled, its
                // existing context and stores are kept.
                if (!cacheProxy.enabled) {
                    cacheProxy.enabled = true;
                    cacheProxy.context = cacheContext;
                    // File-backed store for cached H5 content, under the name "xbase_cache_store"
                    // in the app context.
                    cacheProxy.fileStore = new FileStoreUtil(cacheContext, "xbase_cache_store", null);
                    cacheProxy.syncManager = new ConfigStoreUtil(cacheContext);
                    // The config manager and config data are created last, once fileStore and
                    // syncManager are assigned, and both are given the cache proxy itself.
                    cacheProxy.configManager = new ConfigManager(cacheProxy);
                    cacheProxy.configData = new ConfigData(cacheProxy);
                }
                // 初始化 H5 预加载
                Context preloadContext = proxy.context;
                XbasePreloadProxy preloadProxy = XbasePreloadProxy.getInstance();
                cloud.welsalia.common.log.XbaseLog log = cloud.welsalia.common.log.XbaseLog.INSTANCE;
                log.v("XLBridgeHeadProxy", "init start~~~~");
                // The preload proxy keeps its own initialized flag; if it is already set, this
                // only logs and skips the preload setup.
                if (preloadProxy.initialized) {
                    log.v("XLBridgeHeadProxy", "has been inited");
                } else {
                    preloadProxy.initialized = true;
                    preloadProxy.context = preloadContext;
                    preloadProxy.store = new ConfigStoreUtil(preloadContext);
                    PreloadConfigManager configManager = PreloadConfigManager.instance;
                    // The PreloadConfigManager singleton takes a context only the first time; once
                    // initialized, its existing context is kept.
                    if (!configManager.initialized) {
                        configManager.context = preloadContext;
                        configManager.initialized = true;
                    }
                    // The WebView cache is tied to the preload proxy. The PreloadLauncher object
                    // below is built with the context and not stored anywhere.
                    preloadProxy.webViewCache = new WebViewCache(preloadProxy);
                    new PreloadLauncher(preloadContext);
                    log.v("XLBridgeHeadProxy", "init successfully");
                }
            }
            // True is returned only on the first call; every repeated call takes the branch above
            // and returns false.
            result = true;
        }
        return result;
    }

    /**
     * @param listener 全局的加的监听
     * @Description 注册全局事件监听
     */
    public synchronized void attachGListener(XbaseIGlobalListener listener) {

        // Ignored before init. The method locks this client and then the proxy; the inner lock is
        // the same monitor initAliQuickLogin uses on the proxy.
        if (!getProxy().inited) {
            return;
        }
        XbaseApiClientProxy proxy = getProxy();
        synchronized (proxy) {
            if (listener != null) {
                // Null listeners are skipped, so globalListeners receives only non-null entries
                // from this method.
                proxy.globalListeners.add(listener);
            }
        }
    }

    /**
     * @param listener 全局的加的监听
     * @Description 移除全局事件监听
     */
    public synchronized void detachGListener(XbaseIGlobalListener listener) {
        // Mirror of attachGListener: no effect before init or for a null listener, and it uses the
        // same two locks.
        if (!getProxy().inited) {
            return;
        }
        XbaseApiClientProxy proxy = getProxy();
        synchronized (proxy) {
            if (listener != null) {
                proxy.globalListeners.remove(listener);
            }
        }
    }


    /**
     * @param ver 设备 id，长度必须是 32
     * @return 是否设置成功
     * @Description 设置设备 id
     */
    public static boolean setDeviceID(String ver, boolean isPersist) {
        // Static and not guarded by init, so it can be called before init. ver must not be null,
        // because its length is read directly.
        boolean result;
        // The length must be exactly 32 characters. Example: a 31-character id is logged and false
        // is returned, leaving the stored id unchanged.
        if (ver.length() != 32) {
            XbaseLog.d("XbaseApiClientProxy", "deviceid is not valid, its length must be 32.");
            result = false;
        } else {
            // Locking the XbaseDeviceConfig class makes the id and its persistent flag change
            // together for any code that locks the same class.
            synchronized (XbaseDeviceConfig.class) {
                XbaseDeviceConfig.deviceId = ver;
                XbaseDeviceConfig.persistent = isPersist;
                result = true;
            }
        }
        return result;
    }
    /**
     * @param buinessHandler 业务逻辑回调
     * @return 初始化是否成功
     */
    public boolean initXbaseBusinessHandler(XbaseBusinessHandler buinessHandler) {
        // Returns false before init; otherwise replaces any earlier handler, and null is accepted.
        if (!getProxy().inited) {
            return false;
        }
        getProxy().businessHandler = buinessHandler;
        return true;
    }

    /**
     * @return 清除 buinessHandler
     */
    public boolean uninitXbaseBusinessHandler() {
        if (!getProxy().inited) {
            return false;
        }
        XbaseApiClientProxy proxy = getProxy();
        // Returns true whether or not a handler was set, so repeated calls are harmless.
        if (proxy.businessHandler != null) {
            proxy.businessHandler = null;
        }
        return true;
    }

    /**
     * @param webView 需要绑定的 webView
     * @return 请求任务的task_id， 如果是1，表示出错
     * @Description 开始账号webview绑定流程
     */
    public int userRegAccountJSInterface(WebView webView) {
        // Returns 1 before init, the value the doc comment gives for an error.
        if (!getProxy().inited) {
            return 1;
        }
        XbaseApiClientProxy proxy = getProxy();
        UserAccountBindWebTask task = new UserAccountBindWebTask(proxy);
        // The id has to be allocated before the task is registered or posted, because the returned
        // taskId comes from this call.
        task.allocateId();
        task.setWebView(webView);
        TaskManager taskManager = proxy.taskManager;
        // With a null webView the task is still posted but is not entered in webViewTasks, so
        // userUnRegAccountJSInterface cannot find it later.
        if (webView != null) {
            // webViewTasks is used under its own lock here and in userUnRegAccountJSInterface;
            // keep both sides synchronized on the same map.
            synchronized (taskManager.webViewTasks) {
                taskManager.webViewTasks.put(webView, task);
            }
        }
        // The task runs later on the main thread through the XbaseApiClientProxy$6 runnable; the
        // id returned below is available before the task has run.
        proxy.handler.post(new XbaseApiClientProxy$6(proxy, task));
        return task.taskId;
    }


    /**
     * @param webView userRegAccountJSInterface 的webview
     * @return 是否成功， 0 成功
     * @Description 注销账号webview绑定流程
     */
    public int userUnRegAccountJSInterface(WebView webView) {
        if (!getProxy().inited) {
            return 1;
        }
        TaskManager taskManager = getProxy().taskManager;
        UserTask task;
        // The entry is removed under the same lock used when it was added, so a webView is unbound
        // at most once.
        synchronized (taskManager.webViewTasks) {
            task = taskManager.webViewTasks.remove(webView);
        }
        // Only web-view tasks are unbound. Returns 0 even when no task was registered for this
        // webView.
        if (task != null && task instanceof UserBaseWebViewTask) {
            ((UserBaseWebViewTask) task).unbindWebView();
        }
        return 0;
    }

    /**
     * @param language 界面语言
     * @return 请求任务的task_id， 如果是1，表示出错
     * @Description 修改密码
     */
    public int userChangePassword(String language) {

        if (!getProxy().inited) {
            return 1;
        }
        XbaseApiClientProxy proxy = getProxy();
        UserForgetOrChangePasswordTask task = new UserForgetOrChangePasswordTask(proxy);
        task.allocateId();
        // The caller's language code goes through convertOldLang before it is stored on the task.
        String lang = XbaseToolUtils.convertOldLang(language);
        // This accountName string is the only thing that makes this the change-password flow;
        // userForgetPassword builds the same task with a different string.
        task.accountName = "xbase_ps_activity_change";
        task.language = lang;
        // The callback is cleared under the task's monitor, the same lock used wherever a callback
        // is assigned here, so no callback receives this flow's result.
        synchronized (task) {
            task.callback = null;
        }
        // The task is registered with the task manager before it is posted, so it can be found by
        // id when it runs on the main thread.
        proxy.taskManager.addTask(task);
        proxy.handler.post(new XbaseApiClientProxy$6(proxy, task));
        return task.taskId;
    }

    /**
     * 用户忘记密码
     *
     * @param language 界面语言
     * @return 请求任务的task_id， 如果是1，表示出错
     * @Description 忘记密码
     */
    public int userForgetPassword(String language) {
        // Identical to userChangePassword except for the accountName value that selects the
        // forget-password flow.
        if (!getProxy().inited) {
            return 1;
        }
        XbaseApiClientProxy proxy = getProxy();
        UserForgetOrChangePasswordTask task = new UserForgetOrChangePasswordTask(proxy);
        task.allocateId();
        String lang = XbaseToolUtils.convertOldLang(language);
        // accountName value for the forget-password flow.
        task.accountName = "xbase_ps_activity_forget";
        task.language = lang;
        synchronized (task) {
            task.callback = null;
        }
        proxy.taskManager.addTask(task);
        proxy.handler.post(new XbaseApiClientProxy$6(proxy, task));
        return task.taskId;
    }

    /**
     * 第三方登录
     *
     * @param reqCode  三方enum
     * @param reqParam 请求参数
     */
    public void userThirdLogin(int reqCode, Object reqParam, XbaseCallback<Void> respBack) {
        // Before init this returns without calling respBack; otherwise reqCode and reqParam go
        // unchanged to the proxy's thirdPartyLogin.
        if (!getProxy().inited) {
            return;
        }
        getProxy().thirdPartyLogin(reqCode, reqParam, respBack);
    }


    /**
     * @param payReq 支付请求
     * @Description 第三方支付
     */
    public void userThirdPay(String productType, Object payReq, XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // The false flag marks a real payment; getThirdPayOrderId goes through the same proxy.pay
        // path with true.
        getProxy().pay(productType, payReq, respBack, false);
    }


    /**
     * @param code 微信登录code
     */
    public void acceptWxLoginCode(int errorCode, String code, int taskId) {
        if (!getProxy().inited) {
            return;
        }
        // The task is found by the id given to the login flow; an unknown id, or a task of another
        // type, is ignored without error.
        UserTask task = getProxy().getTask(taskId);
        if (task != null && task instanceof UserThirdLoginTask) {
            ((UserThirdLoginTask) task).onWechatCodeResult(errorCode, code);
        }
    }

    /**
     * @param task_id 支付任务id
     * @param errcode 微信支付返回的错误码
     * @Description 微信支付结果
     */
    public void acceptWxPayResult(int task_id, int errcode) {
        if (!getProxy().inited) {
            return;
        }
        // Pay tasks are kept in the proxy's payTasks map, keyed by the same int id that is passed
        // in here.
        XbasePayTask task = getProxy().payTasks.get(task_id);
        // instanceof is false for null, so an unknown task_id skips both branches and does
        // nothing.
        if (task instanceof UserWxPayTask) {
            XbasePayTask payTask = (UserWxPayTask) task;
            if (payTask != null) {
                XbaseLog.v("UserWxPayTask", "UserWxPayTask acceptWxPayResult errorcode = " + errcode);
                // The Wx error code is mapped to an SDK result code, where 0 means success: the
                // task is notified with a null result; any other code fails the task with that
                // code and its description.
                int resultCode = WxPayHelper.mapWxPayResult(errcode);
                if (resultCode == 0) {
                    payTask.notifyResult(null);
                } else {
                    payTask.fail(resultCode, XbaseErrorCode.getErrorDesc(resultCode));
                }
            }
        } else if (task instanceof UserRetryPayTask) {
            // Retry-pay tasks take the same mapping and outcomes as UserWxPayTask; only the log
            // tag differs.
            XbasePayTask payTask = (UserRetryPayTask) task;
            if (payTask != null) {
                XbaseLog.v("UserRetryPayTask", "UserWxPayTask acceptWxPayResult errorcode = " + errcode);
                int resultCode = WxPayHelper.mapWxPayResult(errcode);
                if (resultCode == 0) {
                    payTask.notifyResult(null);
                } else {
                    payTask.fail(resultCode, XbaseErrorCode.getErrorDesc(resultCode));
                }
            }
        }
    }


    /**
     * @return 如果是1，表示出错， 0 成功
     * @Description 查询 google play 购买记录
     */
    public int userConsumeInventory() {
        if (!getProxy().inited) {
            return 1;
        }
        // If billing has not been started the manager is null, nothing is queried, and 0 is still
        // returned.
        GooglePlayBillingManager manager = getProxy().googlePlayBillingManager;
        if (manager != null) {
            manager.queryPurchases();
        }
        return 0;
    }


    /**
     * @return Credentials 凭据信息
     */
    public Credentials getCredentials() {
        boolean inited = getProxy().inited;
        Credentials credentials = null;
        if (!inited) {
            return null;
        }
        XbaseLog.d("XbaseApiClientProxy", "getCredentials start==");
        // Reads the Oauth2Client holder singleton and returns whatever credentials it holds, which
        // may be null when signed out.
        Oauth2Client client = Oauth2Client.Oauth2ClientHolder.instance;
        if (client != null) {
            XbaseLog.d("XbaseApiClientProxy", "getCredentials check==");
            credentials = client.credentials;
        }
        return credentials;
    }

    /**
     * @param credentials 凭据信息
     * @Description 设置凭据信息，为 null 时会通知登出
     */
    public void setCredentials(Credentials credentials) {
        if (!getProxy().inited) {
            return;
        }
        XbaseApiClientProxy proxy = getProxy();
        XbaseLog.d("XbaseApiClientProxy", "external setCredentials=====");
        Oauth2Client client = Oauth2Client.Oauth2ClientHolder.instance;
        if (client != null) {
            XbaseLog.d("XbaseApiClientProxy", "setCredentials=====data is null: " + (credentials == null));
            // The credentials are stored on the shared client; only a null value also triggers the
            // logout event below.
            client.setCredentials(credentials);
            if (credentials == null) {
                // Listeners receive a "logout" event carrying an ErrorException with code 10002028
                // and the name XbaseErrorCode registers for it.
                proxy.dispatchEvent("logout",
                        new ErrorException(10002028, XbaseErrorCode.getNameByCode(10002028), "set credentials to null"));
            }
        }
    }

    /**
     * @return 是否有凭据
     * @Description 判断是否有凭据
     */
    public boolean hasCredentials() {
        if (!getProxy().inited) {
            return false;
        }
        // Before init this is false, whatever credentials are stored; after init the proxy's own
        // check decides.
        return getProxy().hasCredentials();
    }

    /**
     * @param template 模板
     * @Description 第三方登录授权
     */
    public void signInByProvider(ProviderTokenRequest template, XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // Thin delegate to AuthApis.signInByProvider; every sign-in method below likewise hands
        // its arguments to AuthApis unchanged after the init guard.
        getProxy().authApis.signInByProvider(template, respBack);
    }

    /**
     * @param code 通道商传过来的授权码
     * @Description 第三方授权登录方式
     */
    public void signInByByAuthorizationCode(String code, XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // The code is passed as is to signInByAuthorizationCode; nothing is checked here.
        getProxy().authApis.signInByAuthorizationCode(code, respBack);
    }

    /**
     * @Description 匿名登录方式
     */
    public void signInByAnonym(XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // Anonymous sign-in needs no input; the result comes only through respBack.
        getProxy().authApis.signInByAnonym(respBack);
    }


    /**
     * @Description 用户名+密码登录方式
     */
    public void signInByByUserNameAndPassword(String username, String code, String challenge, XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // The code parameter is passed to signInByUsernameAndPassword in the position after
        // username, followed by challenge.
        getProxy().authApis.signInByUsernameAndPassword(username,code,challenge,  respBack);
    }

    /**
     * @Description 用户名+验证token登录方式
     */
    public void signInByUsernameAndVerificationToken(String username, String verificationToken,String captcha_token, XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // Arguments keep their order: username, verificationToken, captcha_token.
        getProxy().authApis.signInByUsernameAndVerificationToken(username, verificationToken,captcha_token, respBack);
    }

    /**
     * @Description 注册
     */
    public void signUpByUsernameAndVerificationToken(SignUpRequest req, XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // Request-object form of sign-up; the overload below builds its request from separate
        // strings instead.
        getProxy().authApis.signUpWithRequest(req, respBack);
    }

    /**
     * @Description 注册
     */
    public void signUpByUsernameAndVerificationToken(String username, String verificationToken, String password,
            String name, String captchaToken, XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // The public parameter order is verificationToken, password, name, but AuthApis receives
        // verificationToken, name, password; keep this mapping when either signature changes.
        getProxy().authApis.signUpByUsernameAndVerificationToken(username, verificationToken, name, password,
                captchaToken, respBack);
    }

    /**
     * @Description C端用户登出请求
     */
    public void signOut(String refreshToken, XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // The given refresh token is passed as is to the proxy's signOut.
        getProxy().signOut(refreshToken, respBack);
    }

    /**
     * @Description C端用户登出请求
     */
    public void signOut(XbaseCallback<Void> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // Same as the overload above with an empty refresh token.
        getProxy().signOut("", respBack);
    }

    /**
     * @Description C端用户获取token异步方式
     */
    public void asyncGetAccessToken(XbaseCallback<String> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // The token is delivered only through respBack; getLocalAccessToken below is the
        // synchronous, local-only variant.
        getProxy().getAccessTokenAsync(respBack);
    }

    /**
     * @Description C端用户获取凭据异步方式，本地有 token 时直接返回
     */
    public void getProfileCred(XbaseCallback<ProfileCred> respBack) {
        if (!getProxy().inited) {
            return;
        }
        XbaseApiClientProxy proxy = getProxy();
        XbaseLog.d("XbaseApiClientProxy", "getProfileCred====");
        ProfileCred cred = new ProfileCred();
        ErrorException error = null;
        Oauth2Client client = Oauth2Client.Oauth2ClientHolder.instance;
        if (client != null) {
            try {
                // false asks for the bare token, without the bearer prefix that
                // getLocalAccessToken(true) would include.
                String accessToken = client.getLocalAccessToken(false);
                // A non-empty local token is returned at once, together with the proxy's user id,
                // without a network call.
                if (!TextUtils.isEmpty(accessToken)) {
                    cred.accessToken = accessToken;
                    cred.userid = proxy.getUserId();
                    if (respBack != null) {
                        respBack.onSuccess(cred);
                    }
                    XbaseLog.d("XbaseApiClientProxy", "get local profileCred====");
                    return;
                }
                // With no local token, the proxy fetches one; XbaseApiClientProxy$10 is given the
                // same cred object and respBack to finish the result.
                proxy.getAccessTokenAsync(new XbaseApiClientProxy$10(proxy, cred, respBack));
                return;
            } catch (ErrorException e) {
                // A failure reading the local token is logged and then passed to respBack.onError
                // below.
                error = e;
                error.printStackTrace();
                XbaseLog.e("XbaseApiClientProxy",
                        "asynGetAccessToken ErrorException " + error.getError() + "; " + error.getErrorDescription());
            }
        }
        // Also reached when no Oauth2Client exists; error is still null then, so onError receives
        // null.
        if (respBack != null) {
            respBack.onError(error);
        }
    }

    /**
     * @Description C端用户获取SudoToken异步方式
     */
    public void asyncGetSudoToken(XbaseCallback<SudoTokenResponse> respBack) {
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call getSudoToken====");
        Oauth2Client client = AuthApis.client;
        String url = AuthConst.SUDO_TOKEN_URL;
        // POST to the sudo-token endpoint with the signed-in credentials and an empty object as
        // body; the callback runs on AuthApis' callbackRunner like the other requests here.
        client.requestAsync(url, new Options(SudoTokenResponse.class).method("POST").withCredentials(true).body(new Object())
                .callback(respBack).callbackRunner(authApis.callbackRunner));
    }
    /**
     * @Description C端用户获取SudoToken异步方式
     */
    public void asyncGetSudoToken(SudoTokenRequest sudoTokenRequest, XbaseCallback<SudoTokenResponse> respBack) {
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call getSudoToken2====");
        Oauth2Client client = AuthApis.client;
        String url = AuthConst.SUDO_TOKEN_URL;
        // Same request as the overload above, but with the caller's SudoTokenRequest as the body.
        client.requestAsync(url, new Options(SudoTokenResponse.class).method("POST").withCredentials(true).body(sudoTokenRequest)
                .callback(respBack).callbackRunner(authApis.callbackRunner));
    }

    /**
     * @Description 获取用户信息 Profile
     */
    public void getUserinfo(XbaseCallback<Profile> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // Profile fetch is handed to AuthApis; the parsed Profile arrives through respBack.
        getProxy().authApis.fetchProfile(respBack);
    }

    /**
     * @Description 获取 AuthDeviceCodeResponse
     */
    public void authDeviceCode(String scope, XbaseCallback<AuthDeviceCodeResponse> respBack) {
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call authDeviceCode====");
        JsonObject object = new JsonObject();
        // The body always carries the client id from the Oauth2Client config; scope is added only
        // when non-empty, so a null or "" scope leaves the field out.
        object.addProperty("client_id", AuthApis.client.config.clientId);
        if (!TextUtils.isEmpty(scope)) {
            object.addProperty("scope", scope);
        }
        // No withCredentials here: the device-code request is sent without the user's credentials.
        AuthApis.client.requestAsync(AuthConst.DEVICE_CODE_URL,
                new Options(AuthDeviceCodeResponse.class).method("POST").body(object).callback(respBack)
                .callbackRunner(authApis.callbackRunner));
    }

    /**
     * @Description 获取 AuthDeviceCodeResponse
     */
    public void authDeviceCode(AuthDeviceCodeRequest authDeviceCodeRequest, XbaseCallback<AuthDeviceCodeResponse> respBack) {
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call authDeviceCode====1");
        Oauth2Client client = AuthApis.client;
        // The caller's request object is changed in place: its clientId is overwritten with the
        // configured one. A null request throws.
        authDeviceCodeRequest.clientId = client.config.clientId;
        client.requestAsync(AuthConst.DEVICE_CODE_URL,
                new Options(AuthDeviceCodeResponse.class).method("POST").body(authDeviceCodeRequest).callback(respBack)
                .callbackRunner(authApis.callbackRunner));
    }

    /**
     * @Description 校验验证码，返回 VerificationCodeResponse
     */
    public void verifyVerificationCode(String code, String verificationCode, XbaseCallback<VerificationCodeResponse> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // The code identifies the verification and verificationCode is the value entered by the
        // user; both go to AuthApis unchanged.
        getProxy().authApis.verifyVerificationCode(code, verificationCode, respBack);
    }


    /**
     * @Description 获取 captcha 信息 CaptchaTokenRsp
     */
    public void requireCaptchaToken(final XbaseRequireCaptchaTokenParam captchaParam, XbaseCallback<CaptchaTokenRsp> respBack) {
        if (!getProxy().inited) {
            return;
        }
        XbaseApiClientProxy proxy = getProxy();
        // Unlike the password tasks, this task is not added to the task manager; it is only given
        // an id and posted.
        UserCaptchaTokenTask task = new UserCaptchaTokenTask(proxy);
        task.allocateId();
        task.captchaParam = captchaParam;
        synchronized (task) {
            // The callback is set under the task's monitor before posting, so it is in place
            // before the task runs on the main thread.
            task.callback = respBack;
        }
        proxy.handler.post(new XbaseApiClientProxy$6(proxy, task));
    }

    /**
     * 发送验证码
     *
     * @param reqEmail 发送验证码请求
     */
    public void sendVerificationCode(SendVerificationCodeRequest reqEmail, XbaseCallback<SendVerificationCodeResponse> respBack) {
        if (!getProxy().inited) {
            return;
        }
        // The caller's request goes to AuthApis unchanged, unlike
        // signInOrSignUpByUsernameSendCode, which builds its own.
        getProxy().authApis.sendVerificationCode(reqEmail, respBack);
    }

    /**
     * 绑定邮箱
     * @param callback 绑定邮箱回调
     */
    public void bindEmail(String accountType,String account,String verificationToken,XbaseCallback<Void> callback){
        if (!getProxy().inited) {
            return;
        }
        // Arguments go to AuthApis.bindEmail in the same order.
        getProxy().authApis.bindEmail(accountType,account,verificationToken,callback);
    }

    /**
     * 绑定手机号码
     * @param accountType
     * @param phoneNumber
     * @param verificationToken
     * @param callback
     */
    public void bindPhone(String accountType, String phoneNumber, String verificationToken, XbaseCallback<Void> callback){
        if (!getProxy().inited) {
            return;
        }
        // Forwarded to AuthApis.bindPhoneNumber; the phone number is not checked here.
        getProxy().authApis.bindPhoneNumber(accountType,phoneNumber,verificationToken,callback);
    }

    /**
     * 发送验证码，包含 @ 时按邮箱处理，否则按手机号处理
     * @param phoneNumber 手机号或邮箱
     * @param callback 发送验证码结果回调
     */
    public void signInOrSignUpByUsernameSendCode(@NonNull String phoneNumber,String locale,
                                                 String captchaToken, XbaseCallback<SendVerificationCodeResponse> callback) {
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call signInOrSignUpByUsernameSendCode====");
        // checkPhoneOrEmail returns null for acceptable input; otherwise the error is reported
        // synchronously, so callback must not be null here.
        ErrorException error = authApis.checkPhoneOrEmail(phoneNumber);
        if (error != null) {
            callback.onError(error);
        } else {
            SendVerificationCodeRequest request = new SendVerificationCodeRequest();
            request.captchaToken = captchaToken;
            if (phoneNumber.contains("@")) {
                request.email = phoneNumber;
            } else {
                request.phoneNumber = phoneNumber;
            }
            request.locale = locale;
            // Target ANY, unlike a request the caller builds and sends through
            // sendVerificationCode.
            request.target = SendVerificationCodeRequest.SendVerificationTarget.ANY;
            // The wrapper callback gets the original input and the caller's callback, and receives
            // the send result.
            authApis.sendVerificationCode(request, new SendVerificationCodeCallback(authApis, phoneNumber, callback));
        }
    }


    /**
     * 校验验证码并注册
     * @param code 验证码
     * @param callback 结果回调
     */
    public void verifyCodeAndSignup(SendVerificationCodeResponse sendResponse, String code, String captchaToken
            ,String magic, XbaseCallback<Void> callback) {
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call verifyCodeAndSignup====");
        // sendResponse must not be null; its verificationId is what gets verified. This wrapper
        // takes magic before captchaToken, the reverse of VerifyCodeSignInOrUpCallback below.
        VerifyCodeSignUpCallback verifyCallback = new VerifyCodeSignUpCallback(authApis, sendResponse, callback, magic, captchaToken);
        authApis.verifyVerificationCode(sendResponse.verificationId, code, verifyCallback);
    }

    /**
     * 校验验证码并登录
     * @param code 验证码
     * @param callback 结果回调
     */
    public void signInOrSignUpByUsernameAndCode(SendVerificationCodeResponse sendResponse, String code, String captchaToken
            ,String magic, XbaseCallback<Void> callback) {
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call signInOrSignUpByUsernameAndCode====");
        // Same verification step as verifyCodeAndSignup, but with VerifyCodeSignInOrUpCallback,
        // whose constructor takes captchaToken before magic.
        VerifyCodeSignInOrUpCallback verifyCallback = new VerifyCodeSignInOrUpCallback(authApis, sendResponse, callback, captchaToken, magic);
        authApis.verifyVerificationCode(sendResponse.verificationId, code, verifyCallback);
    }

    /**
     * 根据邮箱或者手机号重置密码
     * @param authResetRequest 重置密码请求
     * @param callback 重置密码结果回调
     */
    public void authReset(AuthResetRequest authResetRequest, XbaseCallback<Void> callback){
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call authReset====");
        String email = authResetRequest.email;
        // Only one value is checked: the phone number when it is non-empty, otherwise the email.
        // Example: with both set, only the phone number is checked.
        ErrorException error = authApis.checkPhoneOrEmail(
                !TextUtils.isEmpty(authResetRequest.phoneNumber) ? authResetRequest.phoneNumber : email);
        if (error != null) {
            callback.onError(error);
        } else {
            Oauth2Client client = AuthApis.client;
            // The caller's request is changed in place with the configured client id, then sent as
            // a POST; no body is expected back.
            authResetRequest.clientId = client.config.clientId;
            client.requestAsync(AuthConst.AUTH_RESET_URL,
                    new Options(Void.class).method("POST").body(authResetRequest).callback(callback)
                    .callbackRunner(authApis.callbackRunner));
        }
    }

    /**
     * 使用 sudoToken 更改密码
     * @param sudoToken
     * @param newPassword
     * @param callback
     */
    public void changePassword(String sudoToken,String newPassword,XbaseCallback<Void> callback){
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call changePassword====");
        JsonObject object = new JsonObject();
        // The sudo token, from asyncGetSudoToken, and the new password are sent as a JSON object
        // in a PATCH with credentials.
        object.addProperty("sudo_token", sudoToken);
        object.addProperty("new_password", newPassword);
        Oauth2Client client = AuthApis.client;
        String url = AuthConst.PASSWORD_URL;
        client.requestAsync(url, new Options(Void.class).method("PATCH").body(object).withCredentials(true).callback(callback)
                .callbackRunner(authApis.callbackRunner));
    }

    /**
     * 删除账号
     * @param sudoToken
     * @param callback
     */
    public void delMe(String sudoToken,XbaseCallback<Void> callback){
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call delMe====");
        // The response goes through SignInAnonymCallback, which wraps the caller's callback,
        // before the caller hears of it.
        SignInAnonymCallback deleteCallback = new SignInAnonymCallback(authApis, callback);
        // String.format inserts the sudo token into the query string verbatim, with no URL
        // encoding.
        String url = String.format("%s?sudo_token=%s", AuthConst.USER_ME_URL, sudoToken);
        Oauth2Client client = AuthApis.client;
        client.requestAsync(url, new Options(Void.class).method("DELETE").withCredentials(true).callback(deleteCallback)
                .callbackRunner(authApis.callbackRunner));
    }

    /**
     * @param deviceCodeResponse 设备信息
     * @param callback           轮询结果回调
     * @return 任务 id，未初始化时返回 0
     * @Description 用于手机扫码登录
     */
    public int pollingQRStatus(AuthDeviceCodeResponse deviceCodeResponse, final XbaseCallback<Void> callback) {
        // Returns 0 before init, unlike the 1 most task-starting methods here return.
        if (!getProxy().inited) {
            return 0;
        }
        XbaseApiClientProxy proxy = getProxy();
        XbaseLog.d("XbaseApiClientProxy", "pollingQRStatus======");
        ScanLoginTask task = new ScanLoginTask(proxy);
        task.allocateId();
        // A null deviceCodeResponse is skipped, leaving the task's own field unchanged.
        if (deviceCodeResponse != null) {
            task.deviceCodeResponse = deviceCodeResponse;
        }
        synchronized (task) {
            task.callback = callback;
        }
        // Posted through the same XbaseApiClientProxy$6 runnable as the other user tasks; the
        // returned id is what removeQRPolling expects.
        proxy.handler.post(new XbaseApiClientProxy$6(proxy, task));
        return task.taskId;
    }

    /**
     * @param taskId 取消轮询
     * @Description 用于手机扫码登录
     */
    public void removeQRPolling(int taskId) {
        if (!getProxy().inited) {
            return;
        }
        XbaseApiClientProxy proxy = getProxy();
        XbaseLog.d("XbaseApiClientProxy", "removeQRPolling taskId: " + taskId);
        // The id must refer to a ScanLoginTask known to the proxy; any other id is ignored.
        UserTask task = proxy.getTask(taskId);
        if (task != null && task instanceof ScanLoginTask) {
            ScanLoginTask scanTask = (ScanLoginTask) task;
            XbaseLog.d("ScanLoginTask", "removePolling=====");
            // The pending polling runnable is removed from the handler first, so no further poll
            // is posted, and only then is the task dropped from the proxy.
            if (scanTask.pollingRunnable != null) {
                XbaseLog.d("ScanLoginTask", "removePolling=====runnable remove");
                scanTask.proxy.handler.removeCallbacks(scanTask.pollingRunnable);
            }
            proxy.removeTask(taskId);
        }
    }

    /**
     * @param url 扫码得到的 url
     * @Description 短链转换, 若不是短链，则原封不动的返回
     */
    public void dealScanUrl(String url, XbaseCallback<String> respBack) {
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        Uri uri;
        try {
            // If parsing throws, the input url is returned unchanged through onSuccess, just as
            // for a URL that is not short.
            uri = Uri.parse(url);
        } catch (Exception e) {
            XbaseLog.e("AuthApis", "dealScanUrl scanUrl: " + url + ", error: " + e.getMessage());
            if (respBack != null) {
                respBack.onSuccess(url);
                return;
            }
            return;
        }
        // 缺少 user_code 或 client_id 时视为短链
        int isShortUrl;
        if (uri != null) {
            String userCode = uri.getQueryParameter("user_code");
            String clientId = uri.getQueryParameter("client_id");
            // Short means at least one of user_code and client_id is missing. Example:
            // "...?user_code=X&client_id=Y" is returned as is, while a URL with no query is
            // exchanged.
            if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(clientId)) {
                isShortUrl = 1;
            } else {
                isShortUrl = 0;
            }
        } else {
            isShortUrl = 0;
        }
        if (isShortUrl != 0) {
            // The short URL itself is requested, asking for JSON; unlike the other requests here,
            // no method or callbackRunner is set on the Options.
            Options options = new Options<>(ExchangeShortUrlResponse.class).header("accept", "application/json")
                    .callback(new ExchangeShortUrlCallback(authApis, respBack));
            AuthApis.client.requestAsync(url, options);
            return;
        }
        XbaseLog.d("AuthApis", "dealScanUrl scanUrl is not shortUrl");
        // A null respBack is allowed and simply gets no result.
        if (respBack == null) {
            return;
        }
        respBack.onSuccess(url);
    }

    /**
     * @return 获取deviceid
     */
    public String getDeviceID() {

        if (!getProxy().inited) {
            return "";
        }
        // Comes from the device generator set up in init, not from the value given to setDeviceID.
        return XLDeviceGen.XLDeviceGenHolder.instance.getDeviceId();
    }

    /**
     * @return 获取userid
     */
    public String getUserId() {
        boolean inited = getProxy().inited;
        String userId = "";
        if (!inited) {
            return "";
        }
        Oauth2Client client = Oauth2Client.Oauth2ClientHolder.instance;
        // Falls back to "" when no Oauth2Client exists.
        return client != null ? client.getUserId() : userId;
    }

    /**
     * 获取通用的header
     */
    public Map<String, String> getCommonHeader() {
        if (!getProxy().inited) {
            return null;
        }
        // Returns null before init; otherwise the default headers the Oauth2Client builds for its
        // own requests.
        return Oauth2Client.Oauth2ClientHolder.instance.buildDefaultHeaders();
    }

    /**
     * @return 开始初始化谷歌支付 google play 支付，1 表示未初始化，0 成功
     */
    public int userStartGooglePlayBillingService(boolean queryPurchase, XbaseCallback<Object> payCallBack) {
        if (!getProxy().inited) {
            return 1;
        }
        XbaseApiClientProxy proxy = getProxy();
        // The manager is created on the first call and reused afterwards; each later call runs
        // init on the same instance with the new arguments.
        if (proxy.googlePlayBillingManager == null) {
            proxy.googlePlayBillingManager = new GooglePlayBillingManager(proxy.context);
        }
        GooglePlayBillingManager manager = proxy.googlePlayBillingManager;
        if (manager != null) {
            // queryPurchase and payCallBack are passed to the manager's init on every call.
            manager.init(queryPurchase, payCallBack);
        }
        return 0;
    }

    /**
     * @return 停止谷歌支付 google play 业务
     */
    public int userStopGooglePlayBillingService() {
        if (!getProxy().inited) {
            return 1;
        }
        GooglePlayBillingManager manager = getProxy().googlePlayBillingManager;
        if (manager != null) {
            // unInit runs but the manager is kept on the proxy, so a later start reuses the same
            // instance.
            manager.unInit();
        }
        return 0;
    }

    /**
     * @return 查询goole商品详细信息
     */
    @Deprecated
    public int queryGooleSkuDetails(List<String> productIdList, String productType, XbaseCallback<List<SkuDetails>> getDetailCallback) {
        if (!getProxy().inited) {
            return 1;
        }
        XbaseApiClientProxy proxy = getProxy();
        // Return values: 1 before init, 0 when billing is not started or not ready, with a log
        // message, otherwise the new task id.
        boolean inited = proxy.inited;
        int result = 0;
        if (inited) {
            GooglePlayBillingManager manager = proxy.googlePlayBillingManager;
            String message;
            if (manager == null) {
                message = "\u6ca1\u6709\u542f\u52a8google play\u670d\u52a1";
            } else {
                if (manager.isServiceReady()) {
                    GooglePlayQuerySkuTask task = new GooglePlayQuerySkuTask();
                    // Billing tasks use register rather than allocateId, and they are posted
                    // through XbaseApiClientProxy$7 instead of $6.
                    task.register();
                    synchronized (task) {
                        task.callback = getDetailCallback;
                    }
                    task.skuList = productIdList;
                    task.skuType = productType;
                    proxy.handler.post(new XbaseApiClientProxy$7(proxy, task));
                    return task.taskId;
                }
                message = "\u73af\u5883\u4e0d\u652f\u6301";
            }
            XbaseLog.d("XbaseApiClientProxy", message);
        }
        return result;
    }

    /**
     * @return 查询goole productDetails
     */
    public int queryGoogleProductDetails(List<XbaseGoogleProductQuery> reqProducts, XbaseCallback<List<ProductDetails>> getDetailCallback) {
        boolean inited = getProxy().inited;
        int result = 0;
        if (!inited) {
            // Unlike the deprecated SKU query, this returns 0 rather than 1 before init; 0 also
            // means billing is not started or not ready.
            return 0;
        }
        XbaseApiClientProxy proxy = getProxy();
        if (proxy.inited) {
            GooglePlayBillingManager manager = proxy.googlePlayBillingManager;
            String message;
            if (manager == null) {
                message = "\u6ca1\u6709\u542f\u52a8google play\u670d\u52a1";
            } else {
                if (manager.isServiceReady()) {
                    GooglePlayQueryProductTask task = new GooglePlayQueryProductTask();
                    task.register();
                    synchronized (task) {
                        task.callback = getDetailCallback;
                    }
                    // The product query list goes on the task as given; the details arrive later
                    // through the callback.
                    task.products = reqProducts;
                    proxy.handler.post(new XbaseApiClientProxy$7(proxy, task));
                    return task.taskId;
                }
                message = "\u73af\u5883\u4e0d\u652f\u6301";
            }
            XbaseLog.d("XbaseApiClientProxy", message);
        }
        return result;
    }

    /**
     * @return 查询goole商品 该用户的购买信息
     */
    public int queryGoolePurchases(String productType, XbaseCallback<List<Purchase>> getPurchasesCallback) {
        boolean inited = getProxy().inited;
        int result = 0;
        // 0 before init or when billing is not ready; otherwise the task id, with the purchases
        // delivered through the callback.
        if (!inited) {
            return 0;
        }
        XbaseApiClientProxy proxy = getProxy();
        if (proxy.inited) {
            GooglePlayBillingManager manager = proxy.googlePlayBillingManager;
            String message;
            if (manager == null) {
                message = "\u6ca1\u6709\u542f\u52a8google play\u670d\u52a1";
            } else {
                if (manager.isServiceReady()) {
                    GooglePlayQueryPurchasesTask task = new GooglePlayQueryPurchasesTask();
                    task.register();
                    synchronized (task) {
                        task.callback = getPurchasesCallback;
                    }
                    task.productType = productType;
                    proxy.handler.post(new XbaseApiClientProxy$7(proxy, task));
                    return task.taskId;
                }
                message = "\u73af\u5883\u4e0d\u652f\u6301";
            }
            XbaseLog.d("XbaseApiClientProxy", message);
        }
        return result;
    }

    /**
     * @return 查询goole是否支持该功能
     */
    public boolean isFeatureSupported(String featureType) {
        boolean inited = getProxy().inited;
        boolean result = false;
        if (!inited) {
            // False before init or when billing is not started; otherwise the manager decides.
            return false;
        }
        XbaseApiClientProxy proxy = getProxy();
        String message;
        if (!proxy.inited) {
            message = "\u6ca1\u6709\u521d\u59cb\u5316";
        } else {
            GooglePlayBillingManager manager = proxy.googlePlayBillingManager;
            if (manager != null) {
                return manager.isFeatureSupported(featureType);
            }
            message = "\u6ca1\u6709\u542f\u52a8google play\u670d\u52a1";
        }
        XbaseLog.e("XbaseApiClientProxy", message);
        return result;
    }

    /**
     * 不走服务器校验，直接本地请求 google play 消费订阅
     */
    public void localConsumeSubs() {
        if (!getProxy().inited) {
            return;
        }
        XbaseApiClientProxy proxy = getProxy();
        String message;
        if (!proxy.inited) {
            message = "\u6ca1\u6709\u521d\u59cb\u5316";
        } else {
            GooglePlayBillingManager manager = proxy.googlePlayBillingManager;
            if (manager != null) {
                // Runs only once billing is started; otherwise a message is logged and nothing
                // happens.
                manager.localConsumeSubs();
                return;
            }
            message = "\u6ca1\u6709\u542f\u52a8google play\u670d\u52a1";
        }
        XbaseLog.e("XbaseApiClientProxy", message);
    }

    /**
     * 谷歌支付，app去跟google play请求
     *
     * @param payReq
     * @param payCallBack
     * @return 任务 id，失败时为 0
     */
    public int googlePlayPay(XbaseGooglePlayBillingParam payReq, XbaseCallback<String> payCallBack) {
        boolean inited = getProxy().inited;
        int result = 0;
        // 0 before init, when the manager is missing, or when it is not ready; the callback is not
        // called in any of these cases.
        if (!inited) {
            return 0;
        }
        XbaseApiClientProxy proxy = getProxy();
        if (proxy.inited) {
            GooglePlayBillingManager manager = proxy.googlePlayBillingManager;
            if (manager == null) {
                XbaseLog.d("XbaseApiClientProxy", "\u6ca1\u6709\u542f\u52a8google play\u670d\u52a1");
            } else if (manager.isServiceReady()) {
                GooglePlayBillingTask task = new GooglePlayBillingTask();
                task.register();
                task.payParam = payReq;
                // The URL parameters are derived from the same pay request by the factory before
                // the task runs.
                task.urlParam = XbasePayUrlParamFactory.createPayUrlParam(payReq);
                synchronized (task) {
                    task.callback = payCallBack;
                }
                // An access token is fetched before anything else; XbaseApiClientProxy$8 carries
                // the task and callback forward, so the id returned below is ready before payment
                // starts.
                proxy.getAccessTokenAsync(new XbaseApiClientProxy$8(proxy, task, payCallBack));
                result = task.taskId;
            }
        }
        return result;
    }

    /**
     * @param isAgree 用户是否同意隐私协议
     */
    public void updateUserAgreePrivacy(boolean isAgree) {
        if (!getProxy().inited) {
            return;
        }
        // proxy.option is the object passed to init, so this changes the caller's own option
        // instance.
        getProxy().option.setUserAgreePrivacy(isAgree);
    }


    /**
     * 获取支付订单号， 表示是要三方支付生成订单号
     *
     * @param payReq      支付请求
     * @param payCallBack 回调
     */
    public void getThirdPayOrderId(String productType, Object payReq, XbaseCallback<String> payCallBack) {
        if (!getProxy().inited) {
            return;
        }
        // Shares the payment path with userThirdPay; the true flag asks only for an order id,
        // which arrives as a String.
        getProxy().pay(productType, payReq, payCallBack, true);
    }

    /**
     * @param req 更新用户信息请求参数
     * @param callback 更新用户信息回调
     */
    public void updateProfile(ProfilePatchParam req, XbaseCallback<Profile> callback){
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call updateProfile====");
        Oauth2Client client = AuthApis.client;
        String url = AuthConst.USER_PROFILE;
        // PATCH with credentials; the updated Profile parsed from the response goes to the
        // callback.
        client.requestAsync(url, new Options(Profile.class).method("PATCH").withCredentials(true).body(req).callback(callback)
                .callbackRunner(authApis.callbackRunner));
    }

    /**
     * @param provider
     * @param callback
     */
    public void signInWithProvider(XbaseSignInWithProviderRequest provider,XbaseCallback<Void> callback){
        if (!getProxy().inited) {
            return;
        }
        // The provider request is handed to AuthApis unchanged.
        getProxy().authApis.signInWithProvider(provider,callback);
    }

    /**
     * @param login_token
     * @param callback
     */
    public void signInWithLoginToken(String login_token,XbaseCallback<Void> callback){
        if (!getProxy().inited) {
            return;
        }
        // The login token is passed straight to AuthApis.signInWithLoginToken.
        getProxy().authApis.signInWithLoginToken(login_token,callback);
    }

    /**
     * @param deviceCode
     * @param callback
     */
    public void checkAuthStatus(String deviceCode, XbaseCallback<Credentials> callback){
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call checkAuthStatus====");
        // Form for the token endpoint: client id, the device code to check, and the OAuth
        // device-code grant type. One call performs one check, and no credentials are sent.
        HashMap map = new HashMap<>();
        map.put("client_id", AuthApis.client.config.clientId);
        map.put("device_code", deviceCode);
        map.put("grant_type", "urn:ietf:params:oauth:grant-type:device_code");
        AuthApis.client.requestAsync(AuthConst.AUTH_TOKEN_URL,
                new Options(Credentials.class).method("POST").body(map).callback(callback)
                .callbackRunner(authApis.callbackRunner));
    }

    /**
     * @param authorization
     * @param callback
     */
    public void deviceAuth(DeviceAuthRequest authorization,XbaseCallback<DeviceAuthResponse> callback){
        if (!getProxy().inited) {
            return;
        }
        AuthApis authApis = getProxy().authApis;
        XbaseLog.d("AuthApis", "call deviceAuth====");
        Oauth2Client client = AuthApis.client;
        String url = AuthConst.DEVICE_AUTHORIZE_URL;
        // POST of the caller's DeviceAuthRequest with the signed-in credentials, parsed into
        // DeviceAuthResponse.
        client.requestAsync(url, new Options(DeviceAuthResponse.class).method("POST").body(authorization).withCredentials(true)
                .callback(callback).callbackRunner(authApis.callbackRunner));
    }


    /**
     * @param authReq 请求参数
     * @param <T> 泛型
     * @return 请求结果
     * @throws ErrorException 捕获http异常
     */
    public <T> T requestSync(String url, Options<T> authReq) throws ErrorException{
        // Before init this returns null, which cannot be told apart from a null result. Otherwise
        // it calls the client's synchronous request on the caller's thread, and ErrorException
        // reaches the caller.
        if (!getProxy().inited) {
            return null;
        }
        XbaseLog.d("AuthApis", "call requestSync====");
        return AuthApis.client.request(url,authReq);
    }

    /**
     * @param params 请求参数
     */
    public void request(String url, Options params){
        if (!getProxy().inited) {
            return;
        }
        // The caller's Options are sent as given, so callback and callbackRunner must already be
        // set on them.
        AuthApis.client.requestAsync(url,params);
    }

    public static void setHostConfig(XbaseHostConfig mHostConfig) {
        if (mHostConfig != null) {
            // Static and usable before init; the fields are copied into the manager's existing
            // config, which init reads for the API origin.
            XbaseHostManager.getInstance().hostConfig.copy(mHostConfig);
            if (!TextUtils.isEmpty(mHostConfig.mApiOrigin)) {
                String host = mHostConfig.mApiOrigin.replace("https://", "").replace("http://", "");
                TextUtils.isEmpty(host);
            }
        }
    }

    /**
     * 设置配置文件
     * */
    public static void setXbaseExternalConfig(XbaseExternalConfig config) {
        // Static and not guarded by init; the config goes straight to the external config manager.
        XbaseExternalConfigManager.getInstance().setConfig(config);
    }
    /**
     * @return accessToken 本地的accessToken
     */
    public String getLocalAccessToken(boolean isWithBearer) {
        boolean inited = getProxy().inited;
        String accessToken = "";
        if (!inited) {
            return "";
        }
        try {
            // On ErrorException the error is logged and "" is returned, so callers see an empty
            // token rather than an exception.
            accessToken = Oauth2Client.Oauth2ClientHolder.instance.getLocalAccessToken(isWithBearer);
        } catch (ErrorException e) {
            e.printStackTrace();
            XbaseLog.e("XbaseApiClientProxy", e.getError());
        }
        return accessToken;
    }

    /**
     * @return ali 快捷登录sdk接口
     */
    public XbaseAliQuickLoginExport getQuickLoginExport() {
        if (!getProxy().inited) {
            return null;
        }
        // Stays null until initAliQuickLogin has run after init.
        return getProxy().quickLoginExport;
    }

    public void initAliQuickLogin(String germeeKey){
        if (!getProxy().inited) {
            return;
        }
        XbaseApiClientProxy proxy = getProxy();
        // Locked on the proxy so concurrent calls build only one export; later calls, even with a
        // different key, keep the first instance.
        synchronized (proxy) {
            if (proxy.quickLoginExport == null) {
                proxy.quickLoginExport = new XbaseAliQuickLoginExport(proxy.context, germeeKey);
            }
        }
    }

}
