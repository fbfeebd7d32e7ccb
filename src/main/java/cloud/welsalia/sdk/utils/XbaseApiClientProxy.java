/*
 * Singleton at the centre of the SDK. init2 wires up the shared Oauth2Client, the storage, the
 * retry hosts, the auth APIs and the task manager; after that, login and pay requests become task
 * objects posted to handler. Login state lives in loggedOut: dispatchEvent flips it, and
 * handleError and signOut check it, so a second error-driven logout is ignored until a
 * login-success resets the flag. handler and context have no assignment in this class, so they
 * must be set from outside before init2 or any method that posts. Messages 10 and 11 on handler
 * either execute a task or send its global notification.
 */
package cloud.welsalia.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cloud.welsalia.common.base.XbaseExecutors;
import cloud.welsalia.common.utils.Utils;
import cloud.welsalia.sdk.XbaseApiClientOption;
import cloud.welsalia.sdk.XbaseBusinessHandler;
import cloud.welsalia.sdk.XbaseExternalConfig;
import cloud.welsalia.sdk.XbaseExternalConfigManager;
import cloud.welsalia.sdk.XbaseIGlobalListener;
import cloud.welsalia.sdk.act.ali.XbaseAliPayParam;
import cloud.welsalia.sdk.act.ali.XbaseAliQuickLoginExport;
import cloud.welsalia.sdk.act.ali.XbaseAliQuickLoginParam;
import cloud.welsalia.sdk.act.facebook.XbaseFacebookParam;
import cloud.welsalia.sdk.act.google.GooglePlayBillingManager;
import cloud.welsalia.sdk.act.google.XbaseGoogleParam;
import cloud.welsalia.sdk.act.qq.XbaseQQLoginParam;
import cloud.welsalia.sdk.act.wechat.XbaseWxParam;
import cloud.welsalia.sdk.act.wechat.XbaseWxPayParam;
import cloud.welsalia.sdk.act.weibo.XbaseWbLoginParam;
import cloud.welsalia.sdk.act.xiaomi.XbaseXmLoginParam;
import cloud.welsalia.sdk.auth.AuthApis;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.config.PreferencesStorage;
import cloud.welsalia.sdk.config.XbaseHostConfig;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.oauth.Config;
import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.RetryManager;
import cloud.welsalia.sdk.oauth.Storage;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.param.XbasePayUrlParamFactory;
import cloud.welsalia.sdk.param.XbaseRetryPayParam;
import cloud.welsalia.sdk.stat.StatHelper;
import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.task.XbasePayTask;
import cloud.welsalia.sdk.task.manager.TaskManager;
import cloud.welsalia.sdk.task.thirdlogin.UserAliQuickLoginTask;
import cloud.welsalia.sdk.task.thirdlogin.UserFacebookLoginTask;
import cloud.welsalia.sdk.task.thirdlogin.UserGoogleLoginTask;
import cloud.welsalia.sdk.task.thirdlogin.UserQQLoginTask;
import cloud.welsalia.sdk.task.thirdlogin.UserWbLoginTask;
import cloud.welsalia.sdk.task.thirdlogin.UserWxLoginTask;
import cloud.welsalia.sdk.task.thirdlogin.UserXmLoginTask;
import cloud.welsalia.sdk.task.thirdpay.UserAliPayTask;
import cloud.welsalia.sdk.task.thirdpay.UserRetryPayTask;
import cloud.welsalia.sdk.task.thirdpay.UserWxPayTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class XbaseApiClientProxy {
    public XbaseBusinessHandler businessHandler;

    //当前是否已登出，初始为登录态
    public AtomicBoolean loggedOut = new AtomicBoolean(false);

    public volatile boolean inited = false;
    public int initCode;

    public interface MsgType {
    }

    /**
     * Dispatches on msg.what. Code 10 expects a UserTask in obj and executes it. Code 11 expects
     * the Object[]{task, data} built by the completion runnable and calls onGlobalNotify on
     * element 0. Null messages and other codes are ignored. Case 11 casts without checking, so obj
     * must be an Object[] whose first element is a UserTask.
     */
    public final void handleMessage(Message msg) {
        if (msg==null) return;
        switch (msg.what) {
            case 10:
                if (msg.obj != null && msg.obj instanceof UserTask) {
                    UserTask task1 = (UserTask) msg.obj;
                    task1.execute();
                }
                break;
            case 11:
                if (msg.obj != null) {
                    Object []obs = (Object[])msg.obj;
                    {
                        UserTask task = (UserTask)obs[0];
                        task.onGlobalNotify();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * The constructor is private, so the only instance is ApiClientHolder.instance.
     */
    private XbaseApiClientProxy() {
    }

    /**
     * Holder idiom: the instance is created when ApiClientHolder is first touched, and class
     * initialisation runs once, so concurrent first accesses all see one instance.
     */
    public static final class ApiClientHolder {
        public static final XbaseApiClientProxy instance = new XbaseApiClientProxy();

        private ApiClientHolder() {
        }
    }

    /**
     * 参数配置
     */
    public XbaseApiClientOption option;

    /**
     * Used by getPackageName, PreferencesStorage and StatHelper, so it must be set before init2.
     */
    public Context context;
    /**
     * Chosen in init2 and cleared by both handleError and signOut.
     */
    public Storage storage;

    public int pendingCount;
    /**
     * Every post in this class goes through this handler, and the task runnables use it to return
     * results to its thread. dispatchEvent, postRunnable, submitPayTask and thirdPartyLogin call
     * post on it directly, so it must be non-null first.
     */
    public Handler handler;

    public String sdkVersion = "2.0.1.200300";
    /**
     * init2 replaces this with a fresh map.
     */
    public Map<Integer, XbasePayTask> payTasks = new HashMap<>();
    public TaskManager taskManager;

    /**
     * dispatchEvent reads this by index inside the posted runnable, so it covers the listeners
     * present when that runnable runs, not when the event was dispatched.
     */
    public List<XbaseIGlobalListener> globalListeners = new LinkedList<>();

    public AuthApis authApis;
    public GooglePlayBillingManager googlePlayBillingManager;
    public XbaseAliQuickLoginExport quickLoginExport;

    public static XbaseHostConfig getHostConfig() {
        return XbaseHostManager.getInstance().hostConfig;
    }

    public final boolean isOversea() {
        XbaseHostConfig config = getHostConfig();
        String url = config.mApiOrigin;
        // An empty or null API origin counts as not overseas; otherwise Utils.checkUrlIsXlOversea
        // decides.
        if(!TextUtils.isEmpty(url)) {
            return Utils.INSTANCE.checkUrlIsXlOversea(url);
        } else {
            return false;
        }
    }

    /**
     * 广播事件通知给所有的listener
     * Listener回调通过handler执行
     */
    public void dispatchEvent(final String type, final Object data) {
        XbaseLog.d("XbaseApiClientProxy", "dispatch type:::"+type);
        // loggedOut is updated at once on the caller's thread, before any listener hears of it, so
        // signOut and handleError see the new state immediately. login-error leaves the flag
        // unchanged.
        switch (type) {
        case "login-success":
            loggedOut.set(false);
            break;

        case "logout":
            loggedOut.set(true);
            break;

        default:
            break;
        }

        // Listener calls are deferred to the handler. For login-error and logout, data is cast to
        // ErrorException there, so any other payload type would throw on the handler thread.
        // Unknown types reach no listener method.
        handler.post(new Runnable() {
            public void run() {
                for (int i = 0; i < globalListeners.size(); ++i) {
                    XbaseIGlobalListener listener = globalListeners.get(i);
                    switch (type) {
                    case "login-success":
                        listener.onLoginSuccess();
                        break;

                    case "login-error":
                        listener.onLoginError((ErrorException) data);
                        break;

                    case "logout":
                        listener.onLogout((ErrorException) data);
                        break;

                    default:
                        break;
                    }
                }
            }
        });
    }

    /**
     * init2 installs this as ExchangeInterface.errorHandler. It moves to the handler thread so
     * that handleError's check of loggedOut and the clearing it does run there, one at a time.
     */
    private void postLogout(ErrorException exception) {
        XbaseLog.d("XbaseApiClientProxy", "退出登录态=====");
        handler.post(() -> handleError(exception));
    }

    /**
     * init2 passes this to AuthApis as its runner lambda.
     */
    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    public String getPackageName() {
        return context.getApplicationInfo().packageName;
    }
    public Context getContext() {
        return context;
    }

    /**
     * Returns at once; XbaseApiClientProxy$9 delivers the token later on the handler thread.
     */
    public void getAccessTokenAsync(XbaseCallback<String> callback) {
        XbaseLog.d("XbaseApiClientProxy", "asynGetAccessToken");
        XbaseExecutors.getInstance().schedule(new XbaseApiClientProxy$9(this, callback));
    }

    /**
     * An ErrorException is logged and returned as an empty string instead of being thrown.
     */
    public String getAccessToken() {
        try {
            return Oauth2Client.Oauth2ClientHolder.instance.getLocalAccessToken(false);
        } catch (ErrorException e) {
            e.printStackTrace();
            XbaseLog.e("XbaseApiClientProxy", e.getError());
            return "";
        }
    }

    public String getUserId() {
        return Oauth2Client.Oauth2ClientHolder.instance.getUserId();
    }

    /**
     * Returns true only when the client exists and its credentials object is present and reports
     * inited(). init2 is where saved credentials are loaded from storage.
     */
    public boolean hasCredentials() {
        XbaseLog.d("XbaseApiClientProxy", "hasCredentials start==");
        Oauth2Client oauth2Client = Oauth2Client.Oauth2ClientHolder.instance;
        if (oauth2Client != null) {
            XbaseLog.d("XbaseApiClientProxy", "hasCredentials check==");
            XbaseLog.d("Oauth2Client", "credentials is " + (oauth2Client.credentials != null ? "present" : "null"));
            return (oauth2Client.credentials != null && oauth2Client.credentials.inited());
        }
        return false;
    }

    public void removeTask(int taskId) {
        TaskManager manager = taskManager;
        // Requires taskManager from init2. The task map itself is locked, the same monitor getTask
        // uses, so removal and lookup do not interleave.
        manager.ensureTasks();
        synchronized (manager.tasks) {
            manager.tasks.remove(taskId);
        }
    }

    /**
     * 任务提交
     * */
    public int submitPayTask(XbasePayTask task) {
        // The id is returned before the task runs, because run happens later on the handler
        // thread.
        handler.post(new XbaseApiClientProxy$7(this, task));
        return task.taskId;
    }

    public UserTask getTask(int taskId) {
        TaskManager manager = taskManager;
        // Returns null if init2 has not yet created a task manager; otherwise it returns whatever
        // the task map holds for the id.
        if (manager != null) {
            manager.ensureTasks();
            synchronized (manager.tasks) {
                return manager.tasks.get(taskId);
            }
        }
        return null;
    }

    /**
     * Must run after context is set. Storage is chosen before the saved credentials are read,
     * because the read goes through oauth2Config.storage. Calling it again creates a new
     * TaskManager and pay-task map, which drops tasks tracked before.
     */
    public final void init2(XbaseApiClientOption option) {
        XbaseExternalConfigManager configManager = XbaseExternalConfigManager.getInstance();
        XbaseExternalConfig config = configManager.getConfig();
        Config oauth2Config = new Config(option.getClientID(), option.getClientSecret());
        // If Config leaves the host empty, the primary API origin is used.
        if (TextUtils.isEmpty(oauth2Config.hostName)) {
            oauth2Config.hostName = XbaseHostManager.getInstance().hostConfig.mApiOrigin;
        }

        // A storage from the external config takes priority; otherwise a PreferencesStorage over
        // context is used.
        if(config != null && config.getStorage() != null) {
    		storage = config.getStorage();
    	}else {
    		storage = new PreferencesStorage(context);
    	}
        oauth2Config.storage = storage;

        if(config != null && config.getDns() != null) {
            oauth2Config.dns = config.getDns();
        }

        if(config != null && config.getHttpClient() != null) {
            oauth2Config.httpClient = config.getHttpClient();
        }

        Oauth2Client oauth2Client = Oauth2Client.Oauth2ClientHolder.instance;
        // The key depends on clientId, so different client ids keep separate saved credentials in
        // the same storage. For example, clientId abc gives xbase_pure_sdk_credentials_abc.
        oauth2Client.credentialsStorageKey = "xbase_pure_sdk_credentials_" + oauth2Config.clientId;
        oauth2Client.config = oauth2Config;
        String savedCredentials = oauth2Config.storage.getItem(oauth2Client.credentialsStorageKey);
        // If nothing is saved, the credentials already on the client are left as they are.
        if (savedCredentials != null) {
            oauth2Client.credentials = cloud.welsalia.sdk.oauth.Utils.fromJson(savedCredentials, Credentials.class);
        }
        OkHttpClient httpClient = oauth2Config.httpClient;
        // An external OkHttpClient is used as is; this code applies the custom Dns only when it
        // builds its own client.
        if (httpClient != null) {
            oauth2Client.httpClient = httpClient;
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Dns dns = oauth2Config.dns;
            if (dns != null) {
                builder.dns(dns);
            }
            oauth2Client.httpClient = builder.build();
        }

        RetryManager retryManager = RetryManager.RetryManagerHolder.instance;
        retryManager.apiClientProxy = this;
        XbaseHostConfig hostConfig = XbaseHostManager.getInstance().hostConfig;
        // Host slots 0 to 2 are filled here. Slots 1 and 2 fall back to the primary origin when
        // their own origin is empty, so every slot holds a host. For example, with only
        // mApiOrigin2 set, the slots are origin, origin2, origin.
        retryManager.hosts.put(0, hostConfig.mApiOrigin);
        String host2 = hostConfig.mApiOrigin2;
        retryManager.hosts.put(1, TextUtils.isEmpty(host2)? hostConfig.mApiOrigin : host2);
        String host3 = hostConfig.mApiOrigin3;
        retryManager.hosts.put(2, TextUtils.isEmpty(host3)? hostConfig.mApiOrigin : host3);
        retryManager.retryEnabled = false;
        retryManager.retryCount.set(3);

        authApis = new AuthApis(oauth2Client, runnable -> postRunnable(runnable));

        // Every exchange error goes through postLogout, which forces a logout unless loggedOut is
        // already set.
        ExchangeInterface.errorHandler = exception -> postLogout(exception);

        taskManager = new TaskManager();
        payTasks = new HashMap<>();
        {
            StatHelper.getInstance().init(context,this);
        }
    }

    private void handleError(ErrorException exception) {
        // The flag is set only inside dispatchEvent, after credentials, storage and retry state
        // have been reset. These calls run one at a time on the handler thread, so repeated errors
        // produce one logout event.
        if(!loggedOut.get()) {//当前状态非已登出状态
            XbaseLog.d("XbaseApiClientProxy", "ExchangeInterface.setOnErrorHandler setCredentials null=====");
            Oauth2Client.Oauth2ClientHolder.instance.setCredentials(null);
            storage.clear();
            RetryManager.RetryManagerHolder.instance.resetRetry(true);
            dispatchEvent("logout", exception);
        }
    }

    public void signOut(String token, XbaseCallback<Void> callback) {
        XbaseLog.d("XbaseApiClientProxy", "signOut ");
        // If already logged out, this only reports success.
        if(loggedOut.get()) {
            XbaseLog.d("XbaseApiClientProxy", "has been signOuted ");
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        XbaseLog.d("XbaseApiClientProxy", "signOut revoke======");
        // Revocation is started with no callback and is not awaited. Unlike handleError, this path
        // neither clears the in-memory credentials nor dispatches logout, so loggedOut stays
        // false.
        authApis.revokeToken(token, null);
        storage.clear();
        RetryManager.RetryManagerHolder.instance.resetRetry(true);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * 第三方登录
     */
    public int thirdPartyLogin(int loginType, Object extra,final XbaseCallback callback) {
        // Each loginType code maps to one task class. An unknown code builds no task and returns
        // 0, so 0 means nothing was started.
        UserTask userTask = null;
        switch (loginType) {
            case 33:
                UserWxLoginTask wxLoginTask = new UserWxLoginTask(this);
                wxLoginTask.reset();
                wxLoginTask.loginStep = 255;
                // extra must be the param type that matches loginType, or the cast throws
                // ClassCastException.
                wxLoginTask.wxLoginParam = (XbaseWxParam)extra;
                // The callback is assigned under the task's monitor; the QQ, Weibo and Ali
                // quick-login cases use setCallback instead.
                synchronized(wxLoginTask){
                    wxLoginTask.callback = callback;
                }
                userTask = wxLoginTask;
                break;
            case 34:
                UserXmLoginTask xmLoginTask = new UserXmLoginTask(this);
                xmLoginTask.reset();
                xmLoginTask.xmLoginParam = (XbaseXmLoginParam)extra;
                synchronized(xmLoginTask){
                    xmLoginTask.callback = callback;
                }
                userTask = xmLoginTask;
                break;
            case 32:
                UserGoogleLoginTask googleTask = new UserGoogleLoginTask(this);
                googleTask.reset();
                googleTask.loginStep = 1000;
                googleTask.googleParam = (XbaseGoogleParam)extra;
                synchronized(googleTask){
                    googleTask.callback = callback;
                }
                userTask = googleTask;
                break;
            case 31:
                UserFacebookLoginTask facebookTask = new UserFacebookLoginTask(this);
                facebookTask.reset();
                facebookTask.loginStep = 1000;
                facebookTask.facebookParam = (XbaseFacebookParam)extra;
                synchronized(facebookTask){
                    facebookTask.callback = callback;
                }
                userTask = facebookTask;
                break;
            case 36:
                UserQQLoginTask qqLoginTask = new UserQQLoginTask(this);
                qqLoginTask.reset();
                qqLoginTask.qqLoginParam = (XbaseQQLoginParam)extra;
                qqLoginTask.setCallback(callback);
                userTask = qqLoginTask;
                break;
            case 37:
                UserWbLoginTask wbLoginTask = new UserWbLoginTask(this);
                wbLoginTask.reset();
                wbLoginTask.weiboLoginParam = (XbaseWbLoginParam)extra;
                wbLoginTask.setCallback(callback);
                userTask = wbLoginTask;
                break;
            case 35:
                UserAliQuickLoginTask aliQuickLoginTask = new UserAliQuickLoginTask(this);
                aliQuickLoginTask.reset();
                aliQuickLoginTask.loginParam = (XbaseAliQuickLoginParam)extra;
                aliQuickLoginTask.setCallback(callback);
                userTask = aliQuickLoginTask;
                break;
        }

        if (userTask != null) {
            // Execution is posted, so the taskId comes back before the login starts, and results
            // arrive through the callback.
            handler.post(new XbaseApiClientProxy$6(this, userTask));
            return userTask.taskId;
        }

        return 0;
    }

    /**
     * 根据不同支付类型调用不同支付方法
     * @param type 支付类型
     * @param param 支付参数
     * @param callback 回调
     */
    public int pay(String type,Object param,final XbaseCallback callback, boolean finish) {
        // type picks the task: W1 gives UserWxPayTask, SP and SQ give UserAliPayTask, RE gives
        // UserRetryPayTask. Any other type returns 0 without submitting anything.
        XbasePayTask payTask = null;
        switch (type) {
            case "W1":
                UserWxPayTask userWxPayTask = new UserWxPayTask();
                userWxPayTask.register();
                userWxPayTask.payParam = (XbaseWxPayParam)param;
                userWxPayTask.urlParam = XbasePayUrlParamFactory.createPayUrlParam((XbaseWxPayParam) userWxPayTask.payParam);
                userWxPayTask.actPay = ((XbaseWxPayParam) userWxPayTask.payParam).mActPay;
                synchronized(userWxPayTask){
                    userWxPayTask.callback = callback;
                }
                userWxPayTask.finished = finish;
                payTask = userWxPayTask;
                break;

            case "SP":
            case "SQ":
                UserAliPayTask userAliPayTask = new UserAliPayTask();
                userAliPayTask.register();
                XbaseAliPayParam payParam = (XbaseAliPayParam)param;
                // The requested type, SP or SQ, is written onto the param first, so both
                // createPayUrlParam and payType see it.
                payParam.setUserPayType(type);
                userAliPayTask.payParam = payParam;
                userAliPayTask.urlParam = XbasePayUrlParamFactory.createPayUrlParam(payParam);
                userAliPayTask.actPay = ((XbaseAliPayParam) userAliPayTask.payParam).mActPay;
                userAliPayTask.payType = payParam.getUserPayType();
                synchronized(userAliPayTask){
                    userAliPayTask.callback = callback;
                }
                userAliPayTask.finished = finish;
                payTask = userAliPayTask;
                break;

            case "RE":
                UserRetryPayTask retryPayTask = new UserRetryPayTask();
                retryPayTask.register();
                retryPayTask.retryParam = (XbaseRetryPayParam)param;
                synchronized(retryPayTask){
                    retryPayTask.callback = callback;
                }
                // The retry task does not get the finish flag; only the W1 and SP/SQ branches set
                // finished.
                payTask = retryPayTask;
                break;
        }

        if (payTask != null) {
            return submitPayTask(payTask);
        }

        return 0;
    }
}
