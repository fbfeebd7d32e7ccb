/*
 * Sends HTTP calls through OkHttp to the SDK's API hosts, adding device, language and user-agent
 * headers plus either a bearer token or a client_id query parameter. One instance, created through
 * the nested holder, keeps the current credentials, saves them as JSON in config storage and
 * refreshes them by POSTing a refresh_token grant to /v1/auth/token under a lock. Synchronous
 * calls run request, buildRequest, execute and parseResponse on the caller's thread; asynchronous
 * calls run requestAsync and enqueueRequest. When the stored token has expired, asynchronous calls
 * wait in a static queue while a single background OauthRunnable refreshes the token and then
 * sends them again. config, httpClient and credentialsStorageKey are public fields the constructor
 * never sets, so they must be assigned before any request or credential change.
 */
package cloud.welsalia.sdk.oauth;

import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.auth.AuthConst;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.base.tools.XbaseToolUtils;
import cloud.welsalia.sdk.config.XbaseHostManager;
import cloud.welsalia.sdk.device.XLDeviceGen;
import cloud.welsalia.sdk.utils.ExchangeInterface;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.google.gson.JsonObject;


import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Implements an interface that declares no methods, so the type adds no contract beyond this class
 * itself.
 */
public class Oauth2Client implements OauthClient{

    /**
     * Supplies clientId, hostName, the client secret, storage and the User-Agent builder, and is
     * read on nearly every call.
     */
    public Config config;
    /**
     * The current token set, where null means signed out; it is replaced as a whole by
     * setCredentials and refreshTokenSync and cleared on invalid_grant.
     */
    public Credentials credentials;

    /**
     * Taken only inside refreshTokenSync, so concurrent refreshes run one after another, and a
     * caller that waited sees fresh credentials and skips the network call when action is 0.
     */
    public final Lock lock = new ReentrantLock();

    /**
     * Must be assigned from outside before request or enqueueRequest are used.
     */
    public OkHttpClient httpClient;
    /**
     * Storage key under which the credentials JSON is written by setCredentials and
     * refreshTokenSync and removed on sign-out or invalid_grant.
     */
    public String credentialsStorageKey;
    /**
     * Used only for bodies serialized from objects; String bodies are sent with no content type.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Static, so it is shared across instances; compareAndSet(false, true) lets exactly one caller
     * start an OauthRunnable per refresh round, and the runnable clears it after draining the
     * queue.
     */
    public static AtomicBoolean refreshInProgress = new AtomicBoolean(false);
    /**
     * Holds asynchronous requests that wait for a refresh; with 1000 entries already waiting,
     * offer in requestAsync blocks up to 30 seconds for space.
     */
    public static LinkedBlockingQueue<RequestEnv> pendingRequests = new LinkedBlockingQueue<>(1000);

    public static final class Oauth2ClientHolder {
        /**
         * Created once, the first time the holder class is used.
         */
        public static final Oauth2Client instance = new Oauth2Client();

        private Oauth2ClientHolder() {}
    }

    /**
     * Leaves every field at its default, so only the holder creates the instance, and setup
     * happens through the public fields.
     */
    private Oauth2Client() {}

    /**
     * On API 24 and later, uses the first locale of the app context, falling back to the system
     * locales when that list is empty; older versions, and any exception such as a missing
     * context, use Locale.getDefault(). Only the language code is returned, except Taiwan Chinese,
     * which keeps its country: zh_CN gives "zh", zh_TW gives "zh-TW", en_US gives "en".
     */
    public final String getLocaleLanguage() {
        Locale locale;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = XbaseApiClientProxy.ApiClientHolder.instance.context.getResources().getConfiguration().getLocales();
                if (localeList == null || localeList.size() <= 0) {
                    localeList = Resources.getSystem().getConfiguration().getLocales();
                }
                locale = localeList.get(0);
            } else {
                locale = Locale.getDefault();
            }
        } catch (Exception e) {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language) && "TW".equals(country)) {
            language = language + "-" + country;
        }
        return language;
    }

    /**
     * Relative paths and URLs that start with the configured host or either pay origin count as
     * allowed; null or empty gives false. The result only controls response logging and error
     * reporting.
     */
    public final boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith(config.hostName) ||
                url.startsWith(XbaseHostManager.getInstance().hostConfig.mPayGateWayOrigin) ||
                url.startsWith(XbaseHostManager.getInstance().hostConfig.mPayOrigin) ||
                url.startsWith("/");
    }

    /**
     * Blocks the calling thread. With credentials it may run a full token refresh first; without
     * credentials it adds client_id instead. A null options object means a null result class, so a
     * 200 response returns null.
     */
    @SuppressWarnings("unchecked")
    public <T> T request(String url, Options<T> options) throws ErrorException {
        if (options == null) {
            options = new Options<>((Class<T>) null);
        }
        Map<String, String> headers = prepareHeaders(options);
        if (options.isWithCredentials()) {
            String accessToken = this.getAccessToken(); // will refresh access token if necessary
            headers.put("Authorization", "Bearer " + accessToken);
        } else if (!url.contains("client_id=")) {
            boolean hasQMark = url.contains("?");
            StringBuilder builder = new StringBuilder(url);
            builder.append(hasQMark ? "&client_id=" : "?client_id=").append(config.clientId);
            url = builder.toString();
        }

        // Sanitizing must come first, because OkHttp's Headers.of throws IllegalArgumentException
        // on a name or value with forbidden characters.
        Map<String, String> finalHeaders = sanitizeHeaders(headers);
        Headers headerBuilder = Headers.of(finalHeaders);
        Request.Builder reqBuilder = buildRequest(url, options);
        // Replaces every header on the builder with the prepared set, including the Authorization
        // header added above.
        reqBuilder.headers(headerBuilder);
        Request request = reqBuilder.build();
        Response response;
        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            // Network failures become ErrorException values carrying a numeric code for the
            // exception type and the request URL.
            throw toErrorException(e, url);
        }
        return parseResponse(url, response, options.getClassOfT());
    }

    /**
     * Builds the User-Agent, X-Device-Id and Accept-Language entries with case-insensitive keys;
     * any exception is only printed, so the map can come back partly filled, keeping whatever was
     * added before the failure.
     */
    public Map<String, String> buildDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            // Empty string when no credentials are held, so signed-out calls still get a
            // User-Agent.
            String uid = this.getUserId();
            XbaseToolUtils.putIgnoreCaseKeyValueForMap("User-Agent", config.buildRequestHeader(config.clientId, uid), headers);
            XbaseToolUtils.putIgnoreCaseKeyValueForMap("X-Device-Id", XLDeviceGen.XLDeviceGenHolder.instance.getDeviceId(), headers);
            String acceptLanguage = XbaseToolUtils.convertOldLang(getLocaleLanguage());
            XbaseToolUtils.putIgnoreCaseKeyValueForMap("Accept-Language", acceptLanguage, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * Reports every failure, including a missing or unrefreshable token, through the callback
     * rather than by throwing. Credentialed calls take one of three paths: revoke URLs reuse the
     * current token, a valid token is attached and sent, and an expired token parks the call in
     * pendingRequests for OauthRunnable.
     */
    public void requestAsync(String url, Options options) {
        final Runner callbackRunner = options.callbackRunner;
        final XbaseCallback callback = options.getCallback();
        // delivers results through the caller's runner when one was given
        XbaseCallback runnerCallback = new XbaseCallback() {
            @Override
            public void onError(final ErrorException e) {
                if (callbackRunner != null) {
                    callbackRunner.run(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                } else {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(final Object result) {
                if (callbackRunner != null) {
                    callbackRunner.run(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } else {
                    callback.onSuccess(result);
                }
            }
        };
        // The wrapper now holds the runner, and options keeps only the wrapper, so enqueueRequest
        // and OauthRunnable, which both call options.getCallback(), deliver through the runner.
        options.callbackRunner(null);
        options.callback(runnerCallback);

        XbaseLog.d("Oauth2Client", "Oauth2client reuqest url: " + url);
        // 1.refresh access token
        // 2.request
        // 3.response
        if (options.isWithCredentials()) {
            // revoke requests use the current access token without refreshing it
            if (!url.contains(AuthConst.AUTH_REVOKE_URL)) {
                String accessToken;
                try {
                    // Never refreshes: returns the token when it is still valid and "" when it has
                    // expired but a refresh token exists; throws when credentials are null or
                    // expired without a refresh token.
                    accessToken = getLocalAccessToken(false);
                } catch (ErrorException refreshExcp) {
                    // 如果是获取 token 错误，直接返回错误
                    options.getCallback().onError(refreshExcp);
                    return;
                }
                // The empty result from getLocalAccessToken(false) marks an expired, refreshable
                // token, so the call is queued instead of sent.
                if (accessToken == "") {
                    RequestEnv env = new RequestEnv(url, options);
                    try {
                        pendingRequests.offer(env, 30, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // After this error the method still goes on to the compareAndSet below.
                        ErrorException exception = new ErrorException("unauthenticated", "insert refresh_token queue error", url);
                        options.getCallback().onError(exception);
                    }
                    // Callers that lose the compareAndSet just leave their request in the queue,
                    // where the running OauthRunnable's poll loop picks it up.
                    if (refreshInProgress.compareAndSet(false, true)) {
                        // expired: refresh the tokens, then send the queued requests
                        OauthRunnable oauthRunnable = new OauthRunnable();
                        Thread oauthThread = new Thread(oauthRunnable);
                        oauthThread.start();
                    }
                    // Returns at once; the callback fires after the refresh thread sends the
                    // request again or fails it.
                    return;
                }
                options.header("Authorization", "Bearer " + accessToken);
            } else {
                String accessToken = "";
                // Reads the shared field once, so the null check and the token read see the same
                // object.
                Credentials tempCredentials = credentials;
                if (tempCredentials != null) {
                    accessToken = tempCredentials.accessToken;
                }
                // Revoke is not sent without a token; the caller gets "unauthenticated" and the
                // error is reported.
                if (accessToken == null || accessToken.isEmpty() || accessToken == "") {
                    ErrorException exception = new ErrorException("unauthenticated", "no access token", url);
                    options.getCallback().onError(exception);
                    ExchangeInterface.report(exception);
                    return;
                }
                options.header("Authorization", "Bearer " + accessToken);
            }
            enqueueRequest(url, options);
        } else {
            if (!url.contains("client_id=")) {
                boolean hasQMark = url.contains("?");
                StringBuilder builder = new StringBuilder(url);
                builder.append(hasQMark ? "&client_id=" : "?client_id=").append(config.clientId);
                url = builder.toString();
            }
            enqueueRequest(url, options);
        }
    }

    /**
     * Returns the token, refreshing synchronously first when it has expired. It throws
     * "unauthenticated" when no credentials are held or an expired set has no refresh token, and
     * passes on refresh errors, including those from the single retry in refreshToken.
     */
    public String getAccessToken() throws ErrorException {
        if (credentials == null) {
            XbaseLog.d("Oauth2Client", "getAccessToken: credentials is null");
            ErrorException api_err = new ErrorException("unauthenticated", "credentials is null");
            ExchangeInterface.report(api_err);
            throw api_err;
        }

        if (credentials.isExpired()) {
            if (credentials.refreshToken == null) {
                XbaseLog.d("Oauth2Client", "getAccessToken: refreshToken is null");
                ErrorException api_err = new ErrorException("unauthenticated", "refresh token not found");
                ExchangeInterface.report(api_err);
                throw api_err;
            }

            try {
                // trying to refresh credential
                refreshToken(0);
            } catch (ErrorException e) {
                throw e;
            }
        }

        // Checked again because credentials is a shared field that another thread, for example
        // through setCredentials(null), can clear while the refresh runs.
        if (credentials == null) {
            XbaseLog.d("Oauth2Client", "getAccessToken: credentials is null====");
            ErrorException api_err = new ErrorException("unauthenticated", "credentials is null");
            ExchangeInterface.report(api_err);
            throw api_err;
        }

        return credentials.accessToken;
    }
    /**
     * Works only on memory and makes no network call. Valid credentials give their token; expired
     * credentials give "" unless init is true, in which case the stale token is returned. Null
     * credentials, or expired ones without a refresh token, throw and are reported.
     */
    public String getLocalAccessToken(boolean init) throws ErrorException {
        String token = "";
        if (credentials == null) {
            XbaseLog.d("Oauth2Client", "getLocalAccessToken: credentials is null");
            ErrorException apiExc = new ErrorException("unauthenticated", "credentials is null");
            ExchangeInterface.report(apiExc);
            throw apiExc;
        }

        if (credentials.isExpired()) {
            if (credentials.refreshToken == null) {
                XbaseLog.d("Oauth2Client", "getLocalAccessToken: refresh token is null");
                ErrorException apiExc = new ErrorException("unauthenticated", "refresh token not found");
                ExchangeInterface.report(apiExc);
                throw apiExc;
            }
            if (init) {
                token = credentials.accessToken;
            }
        } else {
            if (credentials == null) {
                XbaseLog.d("Oauth2Client", "getLocalAccessToken: credentials is null===");
                ErrorException apiExc = new ErrorException("unauthenticated", "credentials is null");
                ExchangeInterface.report(apiExc);
                throw apiExc;
            }
            token = credentials.accessToken;
        }

        return token;
    }

    /**
     * Null signs out by clearing memory and storage with no event. Otherwise it sets the expiry,
     * stores the credentials, saves their JSON and dispatches "login-success" with a null payload.
     * It does not take the refresh lock.
     */
    public void setCredentials(Credentials newCredentials) {
        XbaseLog.d("Oauth2Client", "oauth2client setCredentials====");
        if (newCredentials == null) {
            XbaseLog.d("Oauth2Client", "oauth2client setCredentials null====");
            credentials = null;
            this.config.storage.removeItem(credentialsStorageKey);
            return;
        }
        XbaseLog.d("Oauth2Client", "oauth2client setCredentials: new credentials");
        newCredentials.initExpiresAt();
        credentials = newCredentials;
        this.config.storage.setItem(credentialsStorageKey, Utils.toJson(credentials));

        XbaseApiClientProxy.ApiClientHolder.instance.dispatchEvent("login-success", (Object) null);
    }

    /**
     * Fills in defaults on the options' header map with case-insensitive keys. A caller's
     * User-Agent is kept, X-Device-Id is always overwritten, and a caller's Accept-Language goes
     * through convertOldLang or, when empty, is replaced by the locale default.
     */
    public final Map<String, String> prepareHeaders(final Options options) {
        Map<String, String> headers = buildDefaultHeaders();
        Map<String, String> optHeaders = options.getHeaders();
        String userAgent = (String) XbaseToolUtils.getValueByIgnoreCaseKeyFromMap("User-Agent", optHeaders);
        if (userAgent == null) {
            XbaseToolUtils.putIgnoreCaseKeyValueForMap("User-Agent", headers.get("User-Agent"), optHeaders);
        }
        XbaseToolUtils.putIgnoreCaseKeyValueForMap("X-Device-Id", headers.get("X-Device-Id"), optHeaders);
        String acceptLanguage = (String) XbaseToolUtils.getValueByIgnoreCaseKeyFromMap("Accept-Language", optHeaders);
        acceptLanguage = TextUtils.isEmpty(acceptLanguage) ? headers.get("Accept-Language") : XbaseToolUtils.convertOldLang(acceptLanguage);
        XbaseToolUtils.putIgnoreCaseKeyValueForMap("Accept-Language", acceptLanguage, optHeaders);
        return optHeaders;
    }

    public final Map<String, String> sanitizeHeaders(Map<String, String> headers) {
        Map<String, String> cleaned = new HashMap<String, String>();
        final String REPLACEMENT = "*";
        if (headers == null) {
            return cleaned;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                String headerName = entry.getKey().trim();
                String headerValue = entry.getValue().trim();
                // header names: replace control characters, spaces and non-ASCII characters
                for (int i = 0; i < headerName.length(); i++) {
                    char c = headerName.charAt(i);
                    if (c <= 0x20 || c >= 0x7f) {
                        // replace swaps every copy of c at once and keeps the length, so the index
                        // stays valid and later copies already read '*'.
                        headerName = headerName.replace(c, REPLACEMENT.charAt(0));
                    }
                }
                // header values: replace control characters other than TAB (0x9) and non-ASCII characters
                for (int i = 0; i < headerValue.length(); i++) {
                    char c = headerValue.charAt(i);
                    if ((c <= 0x1f && c != 0x9) || c >= 0x7f) {
                        headerValue = headerValue.replace(c, REPLACEMENT.charAt(0));
                    }
                }
                cleaned.put(headerName, headerValue);
            }
        }
        return cleaned;
    }

    /**
     * Sends as given, with no token or client_id added here; callers must attach those first.
     * OkHttp runs the callbacks on its own threads, and a runner is used only when the callback
     * was wrapped by requestAsync.
     */
    public final <T> void enqueueRequest(final String url, final Options<T> options) {
        final XbaseCallback<T> callback = options.getCallback();
        Request.Builder reqBuilder = buildRequest(url, options);
        Map<String, String> headers = prepareHeaders(options);
        // Logs header names only, so token values stay out of the log.
        XbaseLog.d("Oauth2Client", "headers: " + headers.keySet().toString());
        Map<String, String> finalHeaders = sanitizeHeaders(headers);
        Headers headerBuilder = Headers.of(finalHeaders);
        reqBuilder.headers(headerBuilder);
        Request request = reqBuilder.build();
        Callback okCallBack = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XbaseLog.d("Oauth2Client", String.format("url: %s, IOException response error: %s", url, e.getMessage()));
                // Transport failures are not reported through ExchangeInterface, unlike server
                // errors for allowed URLs.
                callback.onError(toErrorException(e, url));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Object responseObject = parseResponse(url, response, options.getClassOfT());
                    // success
                    callback.onSuccess((T)responseObject);
                } catch (ErrorException err) {
                    XbaseLog.d("Oauth2Client", String.format("url: %s, response error: %s", url, err.toString()));
                    callback.onError(err);
                    if (isAllowedUrl(url)) {
                        ExchangeInterface.report(err);
                    }
                } catch (Exception e) {
                    XbaseLog.d("Oauth2Client", String.format("url: %s, unreachable response error: %s", url, e.toString()));
                    callback.onError(new ErrorException("unreachable", e.toString()));
                }
            }
        };
        httpClient.newCall(request).enqueue(okCallBack);
    }

    // get Access Token失败，也要继续执行
    public class OauthRunnable implements Runnable {
        /**
         * Runs on its own thread. It gets a token once (which may refresh, retrying once), then
         * drains the queue, failing each request with the token error or "no access token", or
         * attaching the bearer header and sending it through enqueueRequest.
         */
        @Override
        public void run() {
            String[] token = new String[1];
            ErrorException[] tokenError = new ErrorException[1];
            XbaseLog.d("Oauth2Client", "OauthRunnable get accesstoken start");
            try {
                String accessToken = getAccessToken();
                token[0] = accessToken;
            } catch (ErrorException e) {
                tokenError[0] = e;
            }
            XbaseLog.d("Oauth2Client", "OauthRunnable get accesstoken end");
            RequestEnv env;
            // On failure every queued request receives the error, so none stays in the queue.
            while ((env = pendingRequests.poll()) != null) {
                XbaseCallback callback = env.options.getCallback();
                // The token error wins only when it carries a non-empty error code; otherwise the
                // empty-token check below decides.
                if (tokenError[0] != null && tokenError[0].getError() != null && !tokenError[0].getError().isEmpty()) {
                    callback.onError(tokenError[0]);
                    continue;
                }
                if (token[0] == null || token[0].isEmpty() || token[0] == "") {
                    ErrorException exception = new ErrorException("unauthenticated", "no access token", env.url);
                    callback.onError(exception);
                    ExchangeInterface.report(exception);
                    continue;
                }
                env.options.header("Authorization", "Bearer " + token[0]);
                enqueueRequest(env.url, env.options);
            }
            // Clearing then checking again closes the gap where a request queued after the last
            // poll saw the flag still set and started no thread; that leftover request gets a new
            // refresh round.
            refreshInProgress.set(false);
            if (!pendingRequests.isEmpty() && refreshInProgress.compareAndSet(false, true)) {
                new Thread(new OauthRunnable()).start();
            }
        }
    }


    /**
     * Retries refreshTokenSync once when the error code is "unreachable" or "internal". For
     * example, an unreachable first try followed by a success returns normally. Other codes, and
     * any error from the retry, propagate.
     */
    public final void refreshToken(int action) throws ErrorException {
        try {
            XbaseLog.d("Oauth2Client", "refreshToken start: action=" + action);
            refreshTokenSync(action);
        } catch (ErrorException e) {
            e.printStackTrace();
            if ("unreachable".equals(e.getError()) || "internal".equals(e.getError())) {
                // retry once for unreachable or internal errors
                refreshTokenSync(action);
            } else {
                throw e;
            }
        }
    }

    public final void refreshTokenSync(int action) throws ErrorException {
        lock.lock();
        try {
            // The check runs inside the lock, so a thread that waited behind a finished refresh
            // finds unexpired credentials and returns without a request. Null credentials do
            // nothing and throw nothing here.
            if (credentials != null && (credentials.isExpired() || action > 0)) {
                XbaseLog.d("Oauth2Client", "refreshTokenSync start");
                Credentials newCredentials = fetchRefreshedCredentials(credentials.refreshToken, action);
                newCredentials.initExpiresAt();
                credentials = newCredentials;
                this.config.storage.setItem(credentialsStorageKey, Utils.toJson(credentials));
            } else {
                XbaseLog.d("Oauth2Client", String.format("refreshTokenSync: action: %d, not refresh, has credentials: %b", action, credentials != null));
            }
        } catch (ErrorException e) {
            XbaseLog.e("Oauth2Client", "refreshTokenSync error: " + e.toString());
            // A rejected refresh token signs the user out in memory and in storage. A new
            // invalid_grant exception is thrown that carries only the description, while other
            // errors leave the credentials untouched.
            if ("invalid_grant".equals(e.getError())) {
                credentials = null;
                this.config.storage.removeItem(credentialsStorageKey);
                ExchangeInterface.report(e);
                ErrorException refreshError = new ErrorException("invalid_grant", e.getErrorDescription());
                throw refreshError;
            } else {
                ExchangeInterface.report(e);
                throw e;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds a refresh_token grant with client id and secret and sends it through the synchronous
     * request, so the relative path is resolved against the API origin. x-action is sent only for
     * a non-zero action.
     */
    public final Credentials fetchRefreshedCredentials(String refreshToken, int action) throws ErrorException {
        JsonObject json = new JsonObject();
        json.addProperty("client_id", config.clientId);
        json.addProperty("client_secret", config.getClientSecret());
        json.addProperty("grant_type", "refresh_token");
        json.addProperty("refresh_token", refreshToken);

        Options<Credentials> options = new Options<>(Credentials.class)
                .method("POST").body(json);
        if (action != 0) {
            options.header("x-action", String.valueOf(action));
        }
        return request("/v1/auth/token", options);
    }

    /**
     * Checks in order: a null response or an empty body is "unreachable", even with status 200.
     * Only 200 counts as success, so a 201 or a 204 with an empty body becomes an error. On 200, a
     * null class or void/Void gives null, String gives the raw body, and any other class is parsed
     * from JSON. Other statuses are parsed as an error object and thrown with the URL.
     */
    @SuppressWarnings("unchecked")
    public final <T> T parseResponse(String url, Response response, Class<T> classOfT) throws ErrorException {
        if (response == null) {
            throw new ErrorException("unreachable", "response is null", url);
        }
        boolean isAllowedUrl = isAllowedUrl(url);
        if (isAllowedUrl) {
            XbaseLog.v("Oauth2Client", "Objects.requireNonNull url: " + url);
        }
        int statusCode = response.code();
        String responseBodyString;
        try {
            // A null body raises NullPointerException, which no branch in toErrorException
            // matches, so it becomes code 19. string() reads the body to the end and closes it.
            responseBodyString = Objects.requireNonNull(response.body()).string();
            if (isAllowedUrl) {
                XbaseLog.d("Oauth2Client", "Objects.requireNonNull responseBodyString length: " + responseBodyString.length());
            }
        } catch (Exception e) {
            XbaseLog.d("Oauth2Client", "Objects.requireNonNull error: " + e.getMessage() + ", code: " + response.code());
            throw toErrorException(e, url);
        }

        if (isAllowedUrl) {
            XbaseLog.d("Oauth2Client", String.format("url: %s, responseBodyString length: %d", url, responseBodyString.length()));
        }

        if (responseBodyString.isEmpty()) {
            throw new ErrorException("unreachable", "response body is null - code " + statusCode, url);
        }

        if (statusCode == HttpURLConnection.HTTP_OK) {
            if (classOfT == null) {
                return null;
            }
            if (String.class.equals(classOfT)) {
                return (T) responseBodyString;
            }
            return void.class.equals(classOfT) || Void.class.equals(classOfT) ? null : Utils.fromJson(responseBodyString, classOfT);
        } else {
            ErrorException.Error error = null;
            try {
                error = Utils.fromJson(responseBodyString, ErrorException.Error.class);
            } catch (Exception e) {
                XbaseLog.e("Oauth2Client", String.format("parse error, url: %s, responseBodyString: %s, errmsg: %s", url, responseBodyString, e.getMessage()));
                throw toErrorException(e, url);
            }
            throw new ErrorException(error).ErrorURI(url);
        }
    }

    /**
     * The order of checks matters: NoRouteToHostException, ConnectException and
     * PortUnreachableException extend SocketException, so they must come before it or would get
     * its code. For example, ConnectException gives 10001007, and unmatched types keep 19. The
     * code's name comes from XbaseErrorCode and the message from the exception.
     */
    public final ErrorException toErrorException(Exception exception, String url) {
        String msg = exception.getMessage();

        int error = 19;
        if (exception instanceof NoRouteToHostException) {
            error = 10001005;
        } else if (exception instanceof ConnectException) {
            error = 10001007;
        } else if (exception instanceof PortUnreachableException) {
            error = 10001006;
        } else if (exception instanceof SocketException) {
            error = 10001004;
        } else if (exception instanceof SSLException) {
            error = 10001002;
        } else if (exception instanceof SocketTimeoutException) {
            error = 10001008;
        } else if (exception instanceof UnknownHostException) { // DNS
            error = 10001010;
        } else if (exception instanceof JSONException) {
            error = 10001003;
        } else if (exception instanceof HttpRetryException) {
            error = 10001014;
        }

        ErrorException errorException = new ErrorException(error, XbaseErrorCode.getNameByCode(error), msg).ErrorURI(url);
        return errorException;
    }

    /**
     * Relative URLs are prefixed with the API origin, so "/v1/auth/token" goes to that host.
     * String bodies are sent as raw UTF-8 bytes with no content type, and other bodies as JSON.
     * OkHttp's method() throws when a GET carries a body or a POST has none.
     */
    public final Request.Builder buildRequest(final String url, final Options options) {
        String baseUrl = url;
        if (baseUrl.startsWith("/")) {
            baseUrl =
                    XbaseHostManager.getInstance().hostConfig.mApiOrigin + baseUrl;
        }
        RequestBody body = null;
        if (options.getBody() != null) {
            String content = null;
            if (options.getBody() instanceof String) {
                content = (String) options.getBody();
                try {
                    body = RequestBody.create(null, content.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is supported on every Java platform, so this branch is not expected to
                    // run; if it did, the body would stay null.
                    e.printStackTrace();
                }
            } else {
                content = Utils.toJson(options.getBody());
                body = RequestBody.create(jsonMediaType, content);
            }

            // Only the body length is logged, not the content.
            XbaseLog.d("Oauth2Client", "url:::" + baseUrl + ", request body length:::" + (content == null ? 0 : content.length()));
        }
        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl);
        builder.method(options.getMethod(), body);
        return builder;
    }

    /**
     * Prefers userId, then sub, else returns "", so the User-Agent can always be built.
     */
    public String getUserId() {
        String userId = "";
        if (this.credentials != null) {
            if(!TextUtils.isEmpty(this.credentials.userId)){
                return this.credentials.userId;
            }
            if(!TextUtils.isEmpty(this.credentials.sub)){
                return this.credentials.sub;
            }
        }
        return userId;
    }
}
