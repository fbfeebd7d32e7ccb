/*
 * Wraps the SDK's auth endpoints as asynchronous calls on a shared Oauth2Client. Each public
 * method fills a request body with the client id, and often the secret, from client.config. It
 * then hands an Options with method, body and callback to requestAsync. Sign-in and sign-up
 * results go through onSignInCallback, which stores the returned Credentials on the client before
 * reporting a bare success. Most calls also wrap their callback with getRetryCallback: on failure
 * it switches host through the singleton RetryManager and reposts the whole public method on the
 * API client's handler.
 */
package cloud.welsalia.sdk.auth;

import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.auth.model.AnonymRequest;
import cloud.welsalia.sdk.auth.model.PhoneOrEmailBindRequest;
import cloud.welsalia.sdk.auth.model.Profile;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.sdk.auth.model.SendVerificationCodeRequest;
import cloud.welsalia.sdk.auth.model.SendVerificationCodeResponse;
import cloud.welsalia.sdk.auth.model.SignInRequest;
import cloud.welsalia.sdk.auth.model.SignInWithTokenRequest;
import cloud.welsalia.sdk.auth.model.SignUpRequest;
import cloud.welsalia.sdk.auth.model.VerificationCodeResponse;
import cloud.welsalia.sdk.auth.model.XbaseSignInWithProviderRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.base.tools.XbaseToolUtils;
import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.Oauth2Client;
import cloud.welsalia.sdk.oauth.Options;
import cloud.welsalia.sdk.oauth.RetryManager;
import cloud.welsalia.sdk.oauth.Runner;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AuthApis {

    /**
     * Static, so each constructor call replaces the client seen by every AuthApis instance and by
     * callbacks created earlier, which read this field when they run.
     */
    public static Oauth2Client client;

    /**
     * Passed to Options.callbackRunner on most requests; the provider-token request in
     * signInByProvider does not set it.
     */
    public Runner callbackRunner;

    /**
     * Sets the shared static client first, then this instance's runner.
     */
    public AuthApis(Oauth2Client oauth2Client, Runner callbackRunner) {
        client = oauth2Client;
        this.callbackRunner = callbackRunner;
    }

    /**
     * Returns null when the input passes and an ErrorException with code 10002011 otherwise. It
     * passes null or empty input, anything containing '@', and anything starting with '+'. So a
     * digit-only phone number without a leading plus fails, while a '+'-prefixed value or any
     * string with '@' passes with no further format checks.
     */
    public final ErrorException checkPhoneOrEmail(String phoneOrEmail) {
        ErrorException errorException = null;
        if (TextUtils.isEmpty(phoneOrEmail)
                || phoneOrEmail.contains("@")
                || phoneOrEmail.startsWith("+")
        ) {
            XbaseLog.d("AuthApis", "call checkPhoneOrEmail success====");
        } else {
            errorException = new ErrorException(
                    10002011,
                    XbaseErrorCode.getNameByCode(10002011),
                    "check phone/email format, phone number must have area code"
            );
            XbaseLog.e("AuthApis", "call checkPhoneOrEmail error====");
        }

        return errorException;

    }

    /**
     * 使用用户名和密码进行登录
     *
     * @param username     用户名
     * @param password     密码
     * @param captchaToken captcha token
     */
    public void signInByUsernameAndPassword(
            String username,
            String password,
            String captchaToken,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call signInByByUserNameAndPassword====");

        // Client id and secret are read from the shared client's config at call time, so a retry
        // rebuilds the body from whatever config is then current.
        SignInRequest body = new SignInRequest();
        body.clientId = client.config.clientId;
        body.clientSecret = client.config.getClientSecret();

        body.username = username;
        body.password = password;
        body.captchaToken = captchaToken;

        // The retry task calls this same method with the same arguments, so a retry builds a new
        // body, new wrappers and a new request; the retry count lives in RetryManager, not here.
        Runnable retryCredentialsTask = () -> signInByUsernameAndPassword(
                username,
                password,
                captchaToken,
                callback
        );
        XbaseCallback<Credentials> onSignInCallback = this.onSignInCallback(callback);
        // The retry wrapper sees the raw result first. Only a success, or the failure that ends
        // retrying, reaches onSignInCallback, which saves the credentials.
        XbaseCallback retryCallback = getRetryCallback(onSignInCallback, retryCredentialsTask);
        client.requestAsync(
                AuthConst.AUTH_SIGN_IN_URL,
                new Options(Credentials.class)
                        .method("POST")
                        .body(body)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );

    }

    /**
     * 使用用户名和验证码进行登录
     *
     * @param username          用户名(邮箱、手机号)
     * @param verificationToken 验证 token
     * @param captchaToken      captcha token
     */
    public void signInByUsernameAndVerificationToken(
            String username,
            String verificationToken,
            String captchaToken,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call signInByUsernameAndVerificationToken====");

        // Same endpoint and flow as the password sign-in; only the credential field in the body
        // differs.
        SignInRequest body = new SignInRequest();
        body.clientId = client.config.clientId;
        body.clientSecret = client.config.getClientSecret();

        body.username = username;
        body.verificationToken = verificationToken;
        body.captchaToken = captchaToken;

        Runnable retryCredentialsTask = () -> signInByUsernameAndVerificationToken(
                username,
                verificationToken,
                captchaToken,
                callback
        );
        XbaseCallback<Credentials> onSignInCallback = this.onSignInCallback(callback);
        XbaseCallback retryCallback = getRetryCallback(onSignInCallback, retryCredentialsTask);
        client.requestAsync(
                AuthConst.AUTH_SIGN_IN_URL,
                new Options(Credentials.class)
                        .method("POST")
                        .body(body)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );


    }

    /**
     * 发送验证码
     *
     * @param request  手机号/邮箱
     * @param callback info 信息
     */
    public void sendVerificationCode(
            SendVerificationCodeRequest request,
            XbaseCallback<SendVerificationCodeResponse> callback
    ) {
        XbaseLog.d("AuthApis", "call sendVerificationCode====");
        // clientId is written into the caller's request object, so the caller's instance is
        // modified.
        request.clientId = client.config.clientId;

        // Locale is converted only when set; null or empty locales are sent unchanged.
        if (!TextUtils.isEmpty(request.locale)) {
            request.locale = XbaseToolUtils.convertOldLang(request.locale);
        }
        // No retry wrapper and no onSignInCallback: the response goes straight to the caller, and
        // nothing is stored on the client.
        Options options = new Options<>(SendVerificationCodeResponse.class)
                .method("POST")
                .body(request)
                .callback(callback)
                .callbackRunner(callbackRunner);

        // Only the CUR_USER target attaches the signed-in user's credentials; other targets send
        // the request without them.
        if (request.target == SendVerificationCodeRequest.SendVerificationTarget.CUR_USER) {
            options.withCredentials(true);
        }
        client.requestAsync(AuthConst.VERIFICATION_URL, options);
    }

    /**
     * Wraps callback with host-failover retry driven by the singleton RetryManager, which every
     * wrapper shares. On success the shared retry state is reset and the result forwarded. On
     * failure with retry enabled, the shared retryCount is incremented: values 1 and 2 move to the
     * next host and post retryRunnable, and the third failure calls resetRetry(true) and passes
     * the error on. With retry disabled the error is passed on at once. Failures of different
     * calls add up against the same counter.
     */
    public XbaseCallback getRetryCallback(XbaseCallback callback, Runnable retryRunnable) {
        XbaseLog.d("AuthApis", "call getRetryCallback====");
        return new XbaseCallback() {

            @Override
            public void onSuccess(Object data) {
                XbaseLog.d("AuthApis", "call getRetryCallback success====");
                if (callback != null) {
                    // The reset happens only when a callback exists; with a null callback a
                    // success leaves retryCount and hostIndex as they were.
                    RetryManager.RetryManagerHolder.instance.resetRetry(false);
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorException error) {
                XbaseLog.e("AuthApis", "call getRetryCallback error====");
                RetryManager retryManager = RetryManager.RetryManagerHolder.instance;
                boolean canRetry = false;
                if (retryManager.retryEnabled) {
                    // Example: the count goes 0 to 1 and 1 to 2, each giving a retry; 2 to 3
                    // reaches the limit, so one call gets at most two retries when nothing else
                    // touches the counter.
                    if (retryManager.retryCount.incrementAndGet() >= 3) {
                        retryManager.resetRetry(true);
                    } else {
                        // 加载下一个
                        AtomicInteger hostIndex = retryManager.hostIndex;
                        // Cycles the index through 0, 1, 2: from 2, incrementAndGet gives 3 and 3
                        // % 3 is 0, so hosts is read only at positions 0 to 2.
                        hostIndex.set(hostIndex.incrementAndGet() % 3);
                        String host = retryManager.hosts.get(retryManager.hostIndex.get());
                        // An empty host entry keeps the current hostName, but the retry is still
                        // posted.
                        if (!TextUtils.isEmpty(host)) {
                            // The host is switched on the config of Oauth2ClientHolder.instance,
                            // not through the static client field of this class.
                            Oauth2Client.Oauth2ClientHolder.instance.config.hostName = host;
                        }
                        canRetry = true;
                    }
                }
                if (canRetry) {
                    // The retry runs later on the API client's handler, not inline, so this
                    // onError returns before the request is sent again.
                    XbaseApiClientProxy.ApiClientHolder.instance.handler.post(retryRunnable);
                } else {
                    // With a null callback the final error is dropped.
                    if (callback != null) {
                        callback.onError(error);
                    }
                }

            }
        };
    }


    /**
     * 登录回调方法，处理返回值，保存token
     */
    public final XbaseCallback<Credentials> onSignInCallback(XbaseCallback<Void> callback) {
        // Credentials are set on the client before the caller's onSuccess runs, and they are set
        // even when callback is null.
        XbaseLog.d("AuthApis", "call onSignInCallback====");
        return new XbaseCallback<Credentials>() {

            @Override
            public void onError(ErrorException error) {
                XbaseLog.e("AuthApis", "call onSignInCallback error====");
                if (callback != null) {
                    // The login-error event is dispatched only when a callback was given, and
                    // after the caller has seen the error.
                    callback.onError(error);

                    XbaseApiClientProxy.ApiClientHolder.instance.dispatchEvent("login-error", null);
                }
            }

            @Override
            public void onSuccess(Credentials data) {
                XbaseLog.d("AuthApis", "call onSignInCallback success====");
                client.setCredentials(data);
                if (callback != null) {
                    // The caller receives null; the Credentials stay only on the client.
                    callback.onSuccess(null);
                }
            }
        };
    }

    /**
     * The retries of signUpWithRequest, signInWithProvider and signInByProvider, as a deferred
     * task (app.preload.config.TaskRunnable) runs them: the same call again on apis.
     */
    public static void signUpRequestFor(AuthApis apis, SignUpRequest request, XbaseCallback callback) {
        apis.signUpWithRequest(request, callback);
    }

    public static void signInWithProviderFor(AuthApis apis, XbaseSignInWithProviderRequest request,
            XbaseCallback callback) {
        apis.signInWithProvider(request, callback);
    }

    public static void signInByProviderFor(AuthApis apis, ProviderTokenRequest request, XbaseCallback callback) {
        apis.signInByProvider(request, callback);
    }

    /**
     * 使用 Provider 进行登录
     */
    public void signInWithProvider(
            XbaseSignInWithProviderRequest request,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call signInWithProvider====");
        // Writes clientId into the caller's request, and the retry task sends that same object
        // again.
        request.clientId = client.config.clientId;

        XbaseCallback<Credentials> onSignInCallback = this.onSignInCallback(callback);

        Runnable retryProviderTask = () -> signInWithProvider(request, callback);
        XbaseCallback retryCallback = getRetryCallback(onSignInCallback, retryProviderTask);
        client.requestAsync(
                AuthConst.AUTH_SIGN_IN_WITH_PROVIDER_URL,
                new Options(Credentials.class)
                        .method("POST")
                        .body(request)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );
    }

    /**
     * 使用验证 token 和密码注册
     */
    public void signUpByUsernameAndVerificationToken(
            String email,
            String verificationToken,
            String name,
            String password,
            String captchaToken,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call signUpByUsernameAndVerificationToken====");
        // The value is checked before anything is sent; a failure goes to callback directly
        // without a null check, so callback must be non-null here.
        ErrorException errorException = checkPhoneOrEmail(email);

        if (errorException != null) {
            callback.onError(errorException);
            return;
        }
        SignUpRequest body = new SignUpRequest();
        body.clientId = client.config.clientId;
        body.clientSecret = client.config.getClientSecret();

        body.name = name;
        // '@' decides the field: a value with '@' is sent as email, anything else, such as a
        // '+'-prefixed number, as phoneNumber.
        if (email.contains("@")) {
            body.email =email;
        } else {
            body.phoneNumber = email;
        }

        body.password = password;
        body.verificationToken = verificationToken;
        body.captchaToken = captchaToken;

        Runnable retryCredentialsTask = () -> signUpByUsernameAndVerificationToken(
                email,
                verificationToken,
                name,
                password,
                captchaToken,
                callback
        );
        XbaseCallback<Credentials> onSignInCallback = this.onSignInCallback(callback);
        XbaseCallback retryCallback = getRetryCallback(onSignInCallback, retryCredentialsTask);
        client.requestAsync(
                AuthConst.AUTH_SIGN_UP_URL,
                new Options(Credentials.class)
                        .method("POST")
                        .body(body)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );

    }

    /**
     * Like signUpByUsernameAndVerificationToken, but the caller supplies the body. It is modified
     * in place with the client id and secret, and the same object is resent on retry.
     */
    public void signUpWithRequest(
            SignUpRequest signUpRequest,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call signUpByUsernameAndVerificationToken2====");

        SignUpRequest body = signUpRequest;
        body.clientId = client.config.clientId;
        body.clientSecret = client.config.getClientSecret();

        // Each of phoneNumber and email is checked only when non-empty, so a body with neither
        // skips validation entirely.
        if (!TextUtils.isEmpty(body.phoneNumber)) {
            ErrorException error = checkPhoneOrEmail(body.phoneNumber);
            if (error != null) {
                // Validation errors reach callback directly, not through the retry wrapper, so no
                // login-error event is dispatched for them.
                callback.onError(error);
                return;
            }
        }

        if (!TextUtils.isEmpty(body.email)) {
            ErrorException error = checkPhoneOrEmail(body.email);
            if (error != null) {
                callback.onError(error);
                return;
            }
        }

        Runnable retryFetchCredentialsTask = () -> signUpWithRequest(signUpRequest, callback);
        XbaseCallback<Credentials> onSignInCallback = this.onSignInCallback(callback);
        XbaseCallback retryCallback = getRetryCallback(onSignInCallback, retryFetchCredentialsTask);
        client.requestAsync(
                AuthConst.AUTH_SIGN_UP_URL,
                new Options(Credentials.class)
                        .method("POST")
                        .body(body)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );

    }

    /**
     * Reads the signed-in user's profile with the client's credentials attached. There is no retry
     * and no state change; the Profile goes straight to callback.
     */
    public void fetchProfile(XbaseCallback<Profile> callback) {
        XbaseLog.d("AuthApis", "call me====");
        client.requestAsync(
                AuthConst.USER_ME_URL,
                new Options(Profile.class)
                        .method("GET")
                        .withCredentials(true)
                        .callback(callback)
                        .callbackRunner(callbackRunner)
        );
    }

    /**
     * Two requests run in sequence. First the request body is posted to the provider-token
     * endpoint. Then the provider_token from that JSON reply is posted with the client id to the
     * provider sign-in endpoint. Only the first request has host-failover retry; the second
     * reports straight to onSignInCallback.
     */
    public void signInByProvider(
            ProviderTokenRequest request,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call signInByProvider====");

        ProviderTokenRequest body = request;
        // clientId is set on the caller's object, and the same object is reposted on retry.
        body.clientId = client.config.clientId;

        XbaseCallback<Credentials> onSignInCallback = this.onSignInCallback(callback);

        XbaseCallback<JsonObject> onProviderTokenFetch = new XbaseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // Reads the provider_token member of the reply and copies it into a fresh body, so
                // only it and client_id are sent to the sign-in endpoint.
                String providerToken = data.get("provider_token").getAsString();
                JsonObject json = new JsonObject();
                json.addProperty("provider_token", providerToken);
                json.addProperty("client_id", client.config.clientId);

                client.requestAsync(
                        AuthConst.AUTH_SIGN_IN_WITH_PROVIDER_URL,
                        new Options(Credentials.class)
                                .method("POST")
                                .body(json)
                                .callback(onSignInCallback)
                                .callbackRunner(callbackRunner)
                );
            }

            @Override
            public void onError(ErrorException error) {
                // Reached only after the retry wrapper gives up. A failed token fetch reaches the
                // caller without the login-error event that onSignInCallback dispatches.
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
        Runnable retryFetchProviderToken = () -> signInByProvider(request, callback);
        XbaseCallback retryCallback = getRetryCallback(onProviderTokenFetch, retryFetchProviderToken);
        client.requestAsync(
                AuthConst.PROVIDER_TOKEN_URL,
                new Options(JsonObject.class)
                        .method("POST")
                        .body(body)
                        .callback(retryCallback)
        );
    }

    /**
     * 使用 grantType = authorization_code 模式登录
     */
    public void signInByAuthorizationCode(
            String code,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call signInByByAuthorizationCode====");

        // The body holds only grant_type and code; the client secret travels in the Authorization
        // header instead.
        Map<String, String> body = new HashMap<>();
        body.put("grant_type", "authorization_code");
        body.put("code", code);

        String clientId = client.config.clientId;
        String clientSecret = client.config.getClientSecret();
        // okhttp3 builds a Basic header: 'Basic ' followed by base64 of 'clientId:clientSecret',
        // with the bytes taken in ISO-8859-1.
        String authorization = okhttp3.Credentials.basic(clientId, clientSecret, StandardCharsets.ISO_8859_1);

        Runnable retryCredentialsTask = () -> signInByAuthorizationCode(code, callback);

        XbaseCallback<Credentials> onSignInCallback = this.onSignInCallback(callback);
        XbaseCallback retryCallback = getRetryCallback(onSignInCallback, retryCredentialsTask);
        client.requestAsync(
                AuthConst.AUTH_TOKEN_URL,
                new Options(Credentials.class)
                        .method("POST")
                        .body(body)
                        .header("Authorization", authorization)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)

        );
    }

    /**
     * 发送验证的验证码
     */
    public void verifyVerificationCode(
            String verificationId,
            String code,
            XbaseCallback<VerificationCodeResponse> callback
    ) {
        XbaseLog.d("AuthApis", "call verifyVerificationCode====");
        // Sends the client id, verification id and code as JSON. The VerificationCodeResponse,
        // whose verificationToken the verify callbacks pass on to sign-in or sign-up, goes
        // straight to callback without retry.
        JsonObject body = new JsonObject();
        body.addProperty("client_id", client.config.clientId);
        body.addProperty("verification_id", verificationId);
        body.addProperty("verification_code", code);

        client.requestAsync(
                AuthConst.VERIFY_URL,
                new Options(VerificationCodeResponse.class)
                        .method("POST")
                        .body(body)
                        .callback(callback)
                        .callbackRunner(callbackRunner));
    }

    /**
     * revoke token
     */
    public void revokeToken(String tokenType, XbaseCallback<Void> callback) {
        // Asks the server to revoke the token of the given type. Then, without waiting for the
        // reply, it clears the local credentials and dispatches a logout event carrying error
        // 10002028, so local sign-out happens even when the revoke request fails.
        XbaseLog.d("AuthApis", "call revoke====");
        // Forwards both outcomes unchanged and guards against a null callback, which
        // SignInAnonymCallback passes.
        XbaseCallback<Void> xbaseCallback = new XbaseCallback<Void>() {


            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorException error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
        Map<String, String> body = new HashMap<>();
        // token_type_hint is sent exactly as given.
        body.put("token_type_hint", tokenType);
        client.requestAsync(
                AuthConst.AUTH_REVOKE_URL,
                new Options(Void.class)
                        .withCredentials(true)
                        .method("POST")
                        .body(body)
                        .callback(xbaseCallback)
                        .callbackRunner(callbackRunner)
        );
        // Runs right after the request is queued, not in its callback, so the credentials are
        // cleared before the revoke result arrives.
        client.setCredentials(null);
        ErrorException error01 = new ErrorException(
                10002028,
                XbaseErrorCode.getNameByCode(10002028),
                "call signOut"
        );
        XbaseApiClientProxy.ApiClientHolder.instance.dispatchEvent(
                "logout",
                error01
        );
    }


    /**
     * Exchanges a sign-in token for Credentials. The provider field is always the fixed string
     * below, and the result is stored through onSignInCallback with retry.
     */
    public void signInWithLoginToken(String signinToken, XbaseCallback<Void> callback) {
        XbaseLog.d("AuthApis", "call signInWithLoginToken====");
        SignInWithTokenRequest body = new SignInWithTokenRequest();
        body.signinToken = signinToken;
        body.clientId = client.config.clientId;
        body.clientSecret = client.config.getClientSecret();
        body.provider = "access_end_point_token";


        Runnable retrySignInWithTokenTask = () -> signInWithLoginToken(signinToken, callback);
        XbaseCallback<Credentials> onSignInCallback1 = this.onSignInCallback(callback);
        XbaseCallback retryCallback = getRetryCallback(onSignInCallback1, retrySignInWithTokenTask);
        client.requestAsync(
                AuthConst.AUTH_SIGN_IN_WITH_TOEKN_URL,
                new Options(Credentials.class)
                        .method("POST")
                        .body(body)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );
    }

    /**
     * Requests Credentials with nothing but the client id and secret; as with the other sign-ins,
     * they are stored on the client through onSignInCallback.
     */
    public void signInByAnonym(XbaseCallback<Void> callback) {
        XbaseLog.d("AuthApis", "call signInByAnonym====");
        XbaseCallback<Credentials> onSignInCallback = this.onSignInCallback(callback);

        Runnable retryAnonymTask = () -> signInByAnonym(callback);
        XbaseCallback retryCallback = getRetryCallback(onSignInCallback, retryAnonymTask);
        AnonymRequest body = new AnonymRequest();
        body.clientId = client.config.clientId;
        body.clientSecret = client.config.getClientSecret();

        client.requestAsync(
                AuthConst.ANONYM_URL,
                new Options(Credentials.class)
                        .method("POST")
                        .body(body)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );

    }

    /**
     * Attaches a phone number to the signed-in account with a PATCH carrying the user's
     * credentials, the sudo token and the verification token. The retry wrapper wraps callback
     * directly, so a success stores nothing and dispatches no event.
     */
    public void bindPhoneNumber(
            String phoneNumber,
            String sudoToken,
            String verificationToken,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call bindPhoneNumber====");
        // checkPhoneOrEmail rejects only values with neither '@' nor a leading '+', so an
        // email-shaped value also passes here. callback must be non-null for the error path.
        ErrorException errorException = checkPhoneOrEmail(phoneNumber);

        if (errorException != null) {
            callback.onError(errorException);
            return;
        }
        PhoneOrEmailBindRequest body = new PhoneOrEmailBindRequest();
        body.phoneNumber = phoneNumber;

        body.sudoToken = sudoToken;
        body.verificationToken = verificationToken;

        Runnable retryFetchCredentialsTask = () -> bindPhoneNumber(
                phoneNumber,
                sudoToken,
                verificationToken,
                callback
        );
        XbaseCallback retryCallback = getRetryCallback(callback, retryFetchCredentialsTask);
        client.requestAsync(
                AuthConst.PHONE_NUMBER_OR_EMAIL_BIND_URL,
                new Options(Void.class)
                        .method("PATCH")
                        .withCredentials(true)
                        .body(body)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );

    }

    /**
     * Same flow as bindPhoneNumber, with the value in the email field; both use one endpoint.
     */
    public void bindEmail(
            String email,
            String sudoToken,
            String verificationToken,
            XbaseCallback<Void> callback
    ) {
        XbaseLog.d("AuthApis", "call bindEmail====");
        // The check passes any value containing '@' and also '+'-prefixed values.
        ErrorException errorException = checkPhoneOrEmail(email);

        if (errorException != null) {
            callback.onError(errorException);
            return;
        }
        PhoneOrEmailBindRequest body = new PhoneOrEmailBindRequest();
        body.email = email;
        body.sudoToken = sudoToken;
        body.verificationToken = verificationToken;
        Runnable retryFetchCredentialsTask = () -> bindEmail(
                email,
                sudoToken,
                verificationToken,
                callback
        );
        XbaseCallback retryCallback = getRetryCallback(callback, retryFetchCredentialsTask);
        client.requestAsync(
                AuthConst.PHONE_NUMBER_OR_EMAIL_BIND_URL,
                new Options(Void.class)
                        .method("PATCH")
                        .withCredentials(true)
                        .body(body)
                        .callback(retryCallback)
                        .callbackRunner(callbackRunner)
        );
    }
}
