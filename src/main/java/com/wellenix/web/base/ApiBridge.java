/*
 * Dispatches JavaScript calls from a WebViewCore to named Java handlers and sends results back to
 * page callbacks. call runs init lazily on first use and looks the command up in handlers. When
 * needsPermissionCheck is true it then checks the page url against isAllowed and the handler's
 * checkAccess, and builds ApiParams from the JSON text and an ApiResponse bound to the callback
 * name before invoking the handler. ApiParams wraps a parsed JSON object or array with lenient
 * typed getters, while ApiResponse collects result data that dispatch writes back by evaluating
 * script. The handler maps are each guarded by locking on the map itself, and the view is held
 * weakly, so calls made after it is collected are dropped.
 */
package com.wellenix.web.base;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.CallSuper;

import web.bridge.ResultCallback;
import web.bridge.ThreadUtils;
import web.bridge.WebViewCore;

import com.wellenix.browser.BrowserBridge;
import com.wellenix.service.IService;
import com.wellenix.web.android.AndroidBridge;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiBridge extends AndroidBridge {
    /**
     * Page url read during the latest permission check; when call runs off the main thread it is
     * written by a runnable posted to the main thread.
     */
    public String url;
    /**
     * Set to true before init runs, so init and the deprecated-field scan happen once per bridge.
     */
    public boolean initialized;
    public final Map<String, ApiHandler> handlers = new ArrayMap<>();
    public final Map<String, ApiResponse> syncHandlers = new ArrayMap<>();
    /**
     * Commands recorded by allowFunction; for these, call skips isAllowed and only asks the
     * handler's checkAccess.
     */
    public final Map<String, Boolean> allowedFunctions = new ArrayMap<>();
    /**
     * Weak, so the bridge does not keep the view alive; getWebView returns null once the view is
     * collected.
     */
    public final WeakReference<WebViewCore> view;
    public final Set<Object> deprecatedHandlers;

    /**
     * One command's work: handle receives the parsed arguments and the response bound to the
     * caller's callback.
     */
    public abstract static class ApiHandler {

        public abstract void handle(ApiParams params, ApiResponse response);

        // Background handlers are run on the calling thread, all others are posted to the main thread
        public boolean isAsync() {
            return !(this instanceof BrowserBridge.BackgroundHandler);
        }

        /**
         * Per-handler url gate, consulted by call only when needsPermissionCheck is true; the
         * default accepts any url.
         */
        public boolean checkAccess(String url) {
            return true;
        }
    }

    public interface Converter<T> { }

    /**
     * Handler arguments: at most one of jsonObject and jsonArray is set, raw keeps the text form,
     * and nested objects or arrays come back as further ApiParams.
     */
    public static class ApiParams {

        public final String raw;
        public JSONObject jsonObject;
        public JSONArray jsonArray;

        /**
         * Any object other than a JSONObject or JSONArray, including null, leaves both fields null
         * and raw as "{}", so every getter returns its default or null.
         */
        public ApiParams(Object json) {
            if(json instanceof JSONObject) {
                this.jsonObject = (JSONObject)json;
                this.raw = json.toString();
            } else if(json instanceof JSONArray) {
                this.jsonArray = (JSONArray)json;
                this.raw = json.toString();
            } else {
                this.raw = "{}";
            }
        }

        @Override
        public String toString() {
            return this.raw;
        }

        /**
         * Chooses the parser by the first character: null or empty becomes "{}", '{' gives
         * jsonObject, '[' gives jsonArray, and anything else leaves both null. Malformed JSON is
         * printed and also leaves the field null, while raw still keeps the given text.
         */
        public ApiParams(String params) {
            if(TextUtils.isEmpty(params)) {
                params = "{}";
            }
            this.raw = params;
            try {
                char firstchar = params.charAt(0);
                if(firstchar == '{') {
                    jsonObject = new JSONObject(params);
                } else if(firstchar == '[') {
                    jsonArray = new JSONArray(params);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Boolean values are returned as they are, nonzero Integer or Long is true, and a String
         * goes through parseBoolean, so 1 gives true and "yes" gives false. Other types, such as
         * Double or nested ApiParams, and missing keys give defaultValue.
         */
        public boolean getBoolean(String key, boolean defaultValue) {
            Object obj = get(key);
            if(obj instanceof Boolean)
                return (Boolean)obj;
            if(obj instanceof Integer)
                return ((Integer) obj) != 0;
            if(obj instanceof Long)
                return ((Long) obj) != 0;
            if(obj instanceof String)
                return Boolean.parseBoolean((String)obj);
            return defaultValue;
        }

        /**
         * Appends each element of the array under key to list, unchanged and with an unchecked
         * cast to T; list comes back untouched when jsonObject or list is null or the value is not
         * an array.
         */
        public <T> List<T> getList(String key, List<T> list, Converter<T> converter) {
            Object obj;
            if(jsonObject != null && list != null && (obj = jsonObject.opt(key)) instanceof JSONArray) {
                JSONArray array = (JSONArray)obj;
                int count = array.length();
                for(int i = 0; i < count; i++) {
                    list.add((T)array.opt(i));
                }
            }
            return list;
        }

        /**
         * Numeric boxes are truncated, so 2.9 gives 2, and other values are parsed from toString,
         * so "42" gives 42. Unparsable text and a missing key, whose null toString throws inside
         * the try, give defaultValue.
         */
        public long getLong(String key, long defaultValue) {
            Object obj = get(key);
            if(obj instanceof Long)
                return (Long)obj;
            if(obj instanceof Integer)
                return ((Integer) obj).longValue();
            if(obj instanceof Float)
                return ((Float)obj).longValue();
            if(obj instanceof Double)
                return ((Double)obj).longValue();
            try {
                return Long.parseLong(obj.toString());
            } catch (Exception ignore) {

            }
            return defaultValue;
        }

        /**
         * Copies every entry of the nested object under key into map with an unchecked cast; map
         * must be non-null whenever the key holds an object.
         */
        public <T> Map<String, T> getMap(String key, Map<String, T> map) {
            Object obj;
            if(jsonObject != null && (obj = jsonObject.opt(key)) instanceof JSONObject) {
                JSONObject nested = (JSONObject)obj;
                Iterator<String> keys = nested.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    obj = nested.opt(k);
                    map.put(k, (T)obj);
                }
            }
            return map;
        }

        /**
         * Returns the raw value under key, or a new ApiParams for a nested object or array; null
         * when the key is absent or this params holds an array. The cast to T is unchecked, so a
         * wrong T fails in the caller.
         */
        public <T> T get(String key) {
            Object obj = null;
            if(jsonObject != null) {
                obj = jsonObject.opt(key);
                if (obj instanceof JSONObject || obj instanceof JSONArray) {
                    return (T) new ApiParams(obj);
                }

            }
            return (T)obj;
        }

        /**
         * Array counterpart of get: it returns null when the index is out of range or this params
         * holds an object.
         */
        public <T> T getItem(int index) {
            Object obj = null;
            if(jsonArray != null) {
                obj = jsonArray.opt(index);
                if (obj instanceof JSONObject || obj instanceof JSONArray) {
                    return (T) new ApiParams(obj);
                }

            }
            return (T)obj;
        }

        public int length() {
            if(jsonObject != null)
                return jsonObject.length();
            if(jsonArray != null)
                return jsonArray.length();
            return 0;
        }
    }


    /**
     * Result of one call: data holds what the handler builds, and dispatch passes it to the page
     * function named functionName.
     */
    public static class ApiResponse {
        public final String functionName;
        public final WeakReference<WebViewCore> view;
        public Object data;

        public ApiResponse(WebViewCore webView, String callback) {
            this.view = new WeakReference<>(webView);
            // Trimming and turning null into an empty string lets hasCallback treat both as having
            // no callback.
            this.functionName = callback == null ? "" : callback.trim();
        }

        public final boolean hasCallback() {
            // The literal "undefined", which a page passes for a missing JavaScript argument, also
            // counts as no callback.
            return !TextUtils.isEmpty(functionName) && !"undefined".equals(functionName);
        }

        /**
         * Does nothing once the view is gone. The callback receives data as one JSON-quoted
         * string, so a JSONObject {"a":1} becomes cb("{\"a\":1}") and the page must parse it.
         * After that, a non-empty warn field is logged as a console warning, or else a non-empty
         * error field as a console error.
         */
        public void dispatch() {
            final long t = SystemClock.uptimeMillis();
            WebViewCore webView = view.get();
            if(webView != null) {
                if(hasCallback()) {
                    if(data == null) {
                        evaluateScript(webView, functionName + "()", null);
                    } else {
                        evaluateScript(webView, functionName + "(" + JSONObject.quote(data.toString()) + ")", null);
                    }
                }
                if(data != null && data instanceof JSONObject) {
                    final String warn  = ((JSONObject)data).optString("warn");
                    final String error  = ((JSONObject)data).optString("error");
                    if(!TextUtils.isEmpty(warn))
                        logToConsole(webView, 1, warn);
                    else if(!TextUtils.isEmpty(error))
                        logToConsole(webView, 2, error);
                }
            }
        }

        /**
         * An empty or malformed body leaves data unchanged, and data that is still null becomes an
         * empty JSONObject, so putValue works afterwards.
         */
        public ApiResponse parseData(String body) {
            if(!TextUtils.isEmpty(body)) {
                try {
                    data = new JSONObject(body);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            if(data == null)
                data = new JSONObject();
            return this;
        }

        /**
         * When data is already a JSONArray, the wrapped value is added as a new element; otherwise
         * data is replaced, so the first call on a fresh response stores a single value rather
         * than starting an array.
         */
        public ApiResponse appendValue(Object value) {
            if(data instanceof JSONArray) {
                value = wrap(value);
                if(data instanceof JSONArray) {
                    ((JSONArray)data).put(wrap(value));
                }
            } else {
                data = wrap(value);
            }
            return this;
        }

        /**
         * Only takes effect when data is a JSONObject, for example after parseData; with any other
         * data the pair is dropped.
         */
        public ApiResponse putValue(String key, Object value) {
            try {
                if(data instanceof JSONObject) {
                    ((JSONObject)data).put(key, wrap(value));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return this;
        }

        /**
         * Converts a Map to a JSONObject keyed by each key's toString, and a List to a JSONArray,
         * one level deep; nested values are stored as they are. Any other value passes through
         * unchanged, and an entry that JSONObject.put rejects is printed and skipped.
         */
        public final Object wrap(Object value) {
            if(value instanceof Map) {
                JSONObject obj = new JSONObject();
                Set<Map.Entry> entrySet = ((Map)value).entrySet();
                for(Map.Entry entry : entrySet) {
                    try {
                        obj.put(entry.getKey().toString(), entry.getValue());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                return obj;
            }
            if(value instanceof List) {
                JSONArray array = new JSONArray();
                for(Object o : (List)value) {
                    array.put(o);
                }
                return array;
            }
            return value;
        }
    }

    public ApiBridge(WebViewCore view) {
        this.view = new WeakReference<>(view);
        this.deprecatedHandlers = new HashSet<>();
    }

    public void log(int level, String msg) {
        logToConsole(getWebView(), level, msg);
    }

    public static void logToConsole(WebViewCore core, int level, String msg) {
        // Levels 0, 1 and 2 map to console.log, warn and error; any other level or a null message
        // is ignored. Quoting turns the message into a JavaScript string literal.
        if(level >= 0 && level < 3) {
            if(msg == null)
                return;
            String consoleMethod = new String[] { "log", "warn", "error" }[level];
            evaluateScript(core, "console." + consoleMethod + "(" + JSONObject.quote(msg) + ")", null);
        }
    }

    public ApiHandler findHandler(String command) {
        synchronized (handlers) {
            return handlers.get(command);
        }
    }

    public ApiResponse findSyncHandler(String command) {
        synchronized (syncHandlers) {
            return syncHandlers.get(command);
        }
    }

    public Context getContext() {
        WebViewCore core = getWebView();
        if (core != null) {
            return core.getView().getContext();
        }
        return null;
    }

    public <T extends IService> T getService2(String id) {
        WebViewCore core = getWebView();
        if (core != null) {
            return core.getService(id);
        }
        return null;
    }
    public WebViewCore getWebView() {
        return this.view.get();
    }

    /**
     * Null or empty commands and null handlers are ignored; registering an existing command
     * replaces its handler.
     */
    public void registerHandler(String command, ApiHandler handler) {
        if(command != null && !TextUtils.isEmpty(command) && handler != null) {
            synchronized (handlers) {
                handlers.put(command, handler);
            }
        }
    }

    public void registerSyncHandler(String command, ApiResponse handler) {
        synchronized (syncHandlers) {
            syncHandlers.put(command, handler);
        }
    }

    /**
     * The default permits every url. call only asks this when needsPermissionCheck is true and the
     * command was not recorded by allowFunction.
     */
    @CallSuper
    public boolean isAllowed(String url, String invocation) {
        return true;
    }

    public abstract void init();

    /**
     * While this returns false, call skips the url, isAllowed and checkAccess checks entirely.
     */
    public boolean needsPermissionCheck() {
        return false;
    }

    public void allowFunction(String invocation) {
        synchronized (allowedFunctions) {
            allowedFunctions.put(invocation, true);
        }
    }

    /**
     * Wraps the script in a try/catch that reports to console.error, first stripping an existing
     * 11-character javascript: prefix so the prefix is not doubled. Off the main thread it reposts
     * itself with zero delay and returns at once, so any effect and the callback come later. A
     * null view or empty script is ignored.
     */
    public static void evaluateScript(final WebViewCore view, final String script, final ResultCallback<String> callback) {
        if(view == null || TextUtils.isEmpty(script))
            return;
        if(ThreadUtils.isMainThread()) {
            String javascript;
            if(script.startsWith("javascript:"))
                javascript = new StringBuilder().append("javascript:try{ ").append(script.substring(11)).append(" } catch(e) {console.error(e);}").toString();
            else
                javascript = "javascript:try{ " + script + " } catch(e) {console.error(e);}";
            view.evaluateJavascript2(javascript, callback);
            return;
        }
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateScript(view, script, callback);
            }
        }, 0);
    }

    @CallSuper
    public void handleMissing(final String command, final String paramJson, final String callback) {
        // Reports an unknown command as a console error on the page.
        getName();
        log(2, "The function " + this.getName() + "." + command + "() is not implement");
    }

    @Override
    @CallSuper
    public void call(final String command, final String paramJson, final String callback) {
        SystemClock.uptimeMillis();
        getName();
        // The first call runs init before the lookup below, so handlers registered in init are
        // found.
        if(!initialized) {
            initialized = true;
            init();
            // Remember handler fields marked @Deprecated to warn the page when they are called
            for(Field f : this.getClass().getDeclaredFields()) {
                // Reads only fields declared with an ApiHandler subtype, restoring each field's
                // accessibility after the read.
                if(ApiHandler.class.isAssignableFrom(f.getType())) {
                    boolean isAccessible = f.isAccessible();
                    f.setAccessible(true);
                    try {
                        if(f.isAnnotationPresent(Deprecated.class))
                            deprecatedHandlers.add(f.get(this));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    f.setAccessible(isAccessible);
                }
            }
        }
        final WebViewCore core = getWebView();
        // With the view collected, the call is dropped without logging.
        if(core == null) {
            getName();
            return;
        }
        final ApiHandler handler = findHandler(command);
        // Unknown commands go to handleMissing and never reach the permission checks.
        if(handler == null) {
            handleMissing(command, paramJson, callback);
            return;
        }
        if(needsPermissionCheck()) {
            SystemClock.uptimeMillis();
            boolean notAllowed;
            if(ThreadUtils.isMainThread()) {
                url = core.getUrl();
            } else {
                // Read the url on the main thread and wait for it at most 500 ms
                url = null;
                // If the main thread has not stored the url within 500 ms, url stays null and the
                // empty-url branch below refuses the call.
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiBridge.this.url = core.getUrl();
                        synchronized (handler) {
                            handler.notifyAll();
                        }
                    }
                }, 0);
                synchronized (handler) {
                    try {
                        if (url == null)
                            handler.wait(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            SystemClock.uptimeMillis();
            SystemClock.uptimeMillis();
            if(TextUtils.isEmpty(url)) {
                getName();
                log(2, "The function " + this.getName() + "." + command + "() is not allow access");
                return;
            } else {
                getName();
                boolean allowedBefore;
                synchronized (allowedFunctions) {
                    allowedBefore = allowedFunctions.containsKey(command);
                }
                // Commands recorded by allowFunction skip isAllowed, but checkAccess is still
                // asked for every call.
                if(allowedBefore) {
                    notAllowed = !handler.checkAccess(url);
                } else {
                    notAllowed = !isAllowed(url, command) || !handler.checkAccess(url);
                }
                SystemClock.uptimeMillis();
                if (notAllowed) {
                    getName();
                    log(2, "The function " + this.getName() + "." + command + "() is not allow access @" + url);
                    return;
                }
            }
        }
        if(deprecatedHandlers.contains(handler)){
            getName();
            log(1, "The function " + this.getName() + "." + command + "() is deprecated and will be removed at latest version !!!");
        }
        // Arguments are parsed on the calling thread, before any repost.
        final ApiParams params = new ApiParams(paramJson);
        final ApiResponse response = new ApiResponse(core, callback);
        // An async handler called off the main thread is posted there, and call returns before it
        // runs; background handlers and calls already on the main thread run inline. Either way,
        // an exception from handle is printed and logged to the page console instead of
        // propagating.
        if(handler.isAsync() && !ThreadUtils.isMainThread()) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    getName();
                    SystemClock.uptimeMillis();
                    try {
                        handler.handle(params, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        log(2, "The function " + getName() + "." + command + "() failed: " + e);
                    }
                    SystemClock.uptimeMillis();
                }
            }, 0);
        } else {
            getName();
            SystemClock.uptimeMillis();
            try {
                handler.handle(params, response);
            } catch (Exception e) {
                e.printStackTrace();
                log(2, "The function " + getName() + "." + command + "() failed: " + e);
            }
            SystemClock.uptimeMillis();
        }
        getName();
        SystemClock.uptimeMillis();
    }
}
