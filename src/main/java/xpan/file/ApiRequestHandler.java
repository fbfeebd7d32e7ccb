package xpan.file;

import java.util.Objects;

import org.json.JSONObject;

import analytics.Analytics;
import app.account.AccountUtil;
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

        // A null JSON object means no body is sent, and no extra headers are set.
        String body = jsonObject == null ? null : jsonObject.toString();
        OAuthRequestHandler.OAuthRequest request = new OAuthRequestHandler.OAuthRequest();
        request.sync = sync;
        request.url = urlStr;
        request.method = method;
        request.headers = null;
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
        Analytics.dispatcher.dispatch(request, new ListenerWrapper(dispatcher));
    }
}
