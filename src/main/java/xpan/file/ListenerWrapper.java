package xpan.file;

import org.json.JSONObject;

import app.dispatch.Callback4;
import async.callback.JsonResultDispatcher;

/**
 * Carries a drive request's dispatcher through the event dispatchers: OAuthRequestHandler hands
 * the reply to listener, EventDispatcher tells target.
 */
public class ListenerWrapper implements Callback4<Object> {

    /** Told the outcome of the event. */
    public interface Target {
        void onEvent(int code, String message, JSONObject result);
    }

    public final JsonResultDispatcher listener;

    public final Target target;

    public ListenerWrapper(final JsonResultDispatcher listener) {
        this.listener = listener;
        this.target = new Target() {
            @Override
            public void onEvent(int code, String message, JSONObject result) {
                listener.onResult(code, message, result);
            }
        };
    }
}
