/*
 * Bridges the dispatch framework to OAuthClient: an event's method, URL, headers and body go to
 * OAuthClient.request, and the outcome is passed to the listener held by a ListenerWrapper.
 */
package oauth;

import java.util.Map;

import app.dispatch.Callback2;
import app.dispatch.Dispatcher;
import app.dispatch.Event2;
import xpan.file.ListenerWrapper;

import org.json.JSONObject;

public class OAuthRequestHandler implements Dispatcher {
    @Override // app.dispatch.Dispatcher
    public <T> void dispatch(Event2 event2, final Callback2<T> callback2) {
        // The event must be an OAuthRequest, and a non-null callback a ListenerWrapper, or the
        // casts throw ClassCastException.
        final OAuthRequest oAuthRequest = (OAuthRequest) event2;
        OAuthClient.request(oAuthRequest.sync, oAuthRequest.method, oAuthRequest.url, oAuthRequest.headers, oAuthRequest.body, new OAuthClient.ErrorCallback() {
            @Override
            public void onResult(int code, String message, String error, String richText, JSONObject result) {
                // Only code, message and the JSON reach the listener; error and richText are
                // dropped, and with a null callback the result is discarded.
                Callback2 callback = callback2;
                if (callback != null) {
                    ((ListenerWrapper) callback).listener.onResult(code, message, result);
                }
            }
        });
    }

    public static class OAuthRequest implements Event2 {
        public Map<String, String> headers;
        public String method;
        public boolean sync;
        public String url;
        public String body;
    }
}
