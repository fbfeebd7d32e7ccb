package xpan.file;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import analytics.Analytics;
import app.account.AccountUtil;
import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.oauth.Credentials;
import app.drive.DriveRequestApi;
import async.callback.JsonResultDispatcher;
import app.events.EventDispatcher;
import oauth.OAuthRequestHandler;

public class ApiRequestHandler implements DriveRequestApi {

    @Override
    public void requestDrive(boolean sync, boolean auth, String method,
                             String urlStr, JSONObject jsonObject,
                             final JsonResultDispatcher dispatcher) {
        // Authenticated requests while no one is signed in are not sent; they report -1 with a
        // not-logged-in message right away.
        if (auth && !AccountUtil.isOnline()) {
            Objects.requireNonNull(Analytics.getInstance());
            // 认证失败。
            dispatcher.onResult(-1, "未登录", null);
            return;
        }

        // A null JSON object means no body is sent. An authenticated request carries the signed-in
        // user's token, by which the drive knows whose files are asked for.
        String body = jsonObject == null ? null : jsonObject.toString();
        OAuthRequestHandler.OAuthRequest request = new OAuthRequestHandler.OAuthRequest();
        request.sync = sync;
        request.url = urlStr;
        request.method = method;
        Credentials credentials = auth ? XbaseApiClient.getInstance().getCredentials() : null;
        request.headers = credentials == null ? null
                : Collections.singletonMap("Authorization", "Bearer " + credentials.accessToken);
        request.body = body;

        // The shared dispatcher, which sends the request, is created once, under a lock on
        // EventDispatcher.class.
        if (Analytics.dispatcher == null) {
            synchronized (EventDispatcher.class) {
                if (Analytics.dispatcher == null) {
                    Analytics.dispatcher = new OAuthRequestHandler();
                }
            }
        }
        // A sync request returns once its reply has been handed on: its callers read the reply
        // right after the call (a page's next token, a quota).
        final CountDownLatch replied = new CountDownLatch(1);
        Analytics.dispatcher.dispatch(request, new ListenerWrapper(new JsonResultDispatcher() {
            @Override
            public void onResult(int code, String msg, Object data) {
                dispatcher.onResult(code, msg, data);
                replied.countDown();
            }
        }));
        if (sync) {
            try {
                replied.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
