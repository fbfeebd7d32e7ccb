/*
 * Collects request settings through chained setters that each return the same instance: the HTTP
 * method (default GET), headers, a body, a credentials flag, a result callback and a Runner, plus
 * the Class object for the result type T. Getters read the values back. getCallback never returns
 * null, because it installs a callback that ignores both outcomes when none was set.
 */
package cloud.welsalia.sdk.oauth;

import java.util.HashMap;
import java.util.Map;

public class Options<T> {
    private String method = "GET";
    private Map<String, String> headers = new HashMap<>();
    private Object body;
    private boolean withCredentials;

    private XbaseCallback<T> callback;
    public Runner callbackRunner;
    private Class<T> classOfT;

    public Options(Class<T> classOfT) {
        this.classOfT = classOfT;
    }

    public Options<T> method(String method) {
        this.method = method;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public Options<T> header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * The map passed in is stored itself, not copied, so later header() calls write into the
     * caller's map. A null argument keeps the current map.
     */
    public Options<T> headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers = headers;
        }

        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Options<T> body(Object body) {
        this.body = body;
        return this;
    }

    public Object getBody() {
        return body;
    }

    public Options<T> withCredentials(boolean credentials) {
        withCredentials = credentials;
        return this;
    }

    public boolean isWithCredentials() {
        return withCredentials;
    }

    /**
     * The raw Options return type drops T for any calls chained after this one.
     */
    public Options callbackRunner(Runner runner) {
        callbackRunner = runner;
        return this;
    }

    public Runner getRunner() {
        return this.callbackRunner;
    }

    public Options<T> callback(XbaseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public XbaseCallback<T> getCallback() {
        // The no-op callback is stored, so later calls return that same instance.
        if (callback == null) {
            callback = new XbaseCallback<T>() {
                @Override
                public void onSuccess(T result) {
                }

                @Override
                public void onError(final ErrorException error) {
                }
            };
        }
        return callback;
    }

    public Class<T> getClassOfT() {
        return classOfT;
    }
}
