/*
 * Base for a web plugin that serves static files from an asset zip and answers URL-rewrite
 * callbacks through named handlers. interceptRequest answers only paths under getPluginId; it
 * opens the rest of the path through openAsset and types the response by extension with
 * getMimeType. rewriteUrl builds the handler map on first use by calling initHandlers, which
 * subclasses override to register RequestHandlers.
 */
package app.web.rewrite;

import android.content.Context;
import android.net.Uri;
import android.util.ArrayMap;

import androidx.annotation.CallSuper;

import com.wellenix.web.widget.AssetResolver;

import web.bridge.PluginScriptProvider;
import web.bridge.ResourceRequest;
import web.bridge.ResourceResponse;
import web.bridge.ScriptLoadSpec;
import web.bridge.WebViewCore;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class AbstractWebResourceHandler extends AssetResolver implements PluginScriptProvider {

    /**
     * Keyed by lowercase extension, including the leading dot.
     */
    public static  final Map<String, String> MIME_TYPES = new ArrayMap();

    public volatile Map<String, RequestHandler> handlers;

    private volatile boolean handlersReady;

    public AbstractWebResourceHandler(Context context, String zipFileName) {
        super(context, zipFileName);
    }

    static {
        AbstractWebResourceHandler.MIME_TYPES.put(".css", "text/css");
        AbstractWebResourceHandler.MIME_TYPES.put(".js", "text/javascript");
        AbstractWebResourceHandler.MIME_TYPES.put(".html", "text/html");
        AbstractWebResourceHandler.MIME_TYPES.put(".jpg", "image/jpeg");
        AbstractWebResourceHandler.MIME_TYPES.put(".jpeg", "image/jpeg");
        AbstractWebResourceHandler.MIME_TYPES.put(".png", "image/png");
        AbstractWebResourceHandler.MIME_TYPES.put(".svg", "image/svg+xml");
    }

    /**
     * Takes the text from the last dot, lowercases it and looks it up. For example, "Logo.PNG"
     * gives image/png, while a null path, no dot or an unlisted extension such as ".gz" gives
     * null.
     */
    public static String getMimeType(String path) {
        String mime = null;
        if (path != null) {
            int dot = path.lastIndexOf(46);
            if (dot < 0) {
                return mime;
            }

            mime = (String) AbstractWebResourceHandler.MIME_TYPES.get(path.substring(dot).toLowerCase());
        }

        return mime;
    }

    @Override
    public ResourceResponse interceptRequest(WebViewCore webViewCore, String requestId, ResourceRequest resourceRequestRequest) {
        ResourceResponse resourceResponse = null;
        Uri requestUrl = resourceRequestRequest.uri;
        if (requestUrl == null) {
            return resourceResponse;
        }

        String rawString = requestUrl.getPath();
        String prefix = this.getPluginId();

        // Needs at least one character after the prefix; the +1 drops the slash, so
        // "/x-plugin-static/vconsole/a/b.js" opens "a/b.js" served as text/javascript.
        if (rawString != null && prefix != null && rawString.length() > prefix.length()
                && rawString.startsWith(prefix)) {
            String assetPath = rawString.substring(prefix.length() + 1);

            InputStream inputStream = this.openAsset(webViewCore, rawString, assetPath);

            if (inputStream != null) {
                resourceResponse = new ResourceResponse(getMimeType(assetPath), "utf-8", inputStream);
            }
        }
        return resourceResponse;
    }

    @Override
    public void onPageFinished(WebViewCore webViewCore, String url) {

    }

    @Override
    public void onLoadResource(WebViewCore webViewCore, String url) {

    }



    /**
     * Empty by default; it runs once per instance, under the lock, on the first rewriteUrl, to
     * fill handlers.
     */
    public void initHandlers() {
    }

    public abstract static class RequestHandler {
        /**
         * Its return value is what rewriteUrl hands back for the matching namespace.name key.
         */
        public abstract String handle(WebViewCore webViewCore, String requestId, String namespace, String name, String value);
    }


    @CallSuper
    @Override
    public String rewriteUrl(WebViewCore webViewCore, String requestId, String namespace, String name, String value) {
        String resultValue = null;
        // Double-checked lazy init; handlersReady is set only after initHandlers so other threads see the filled map.
        if (!handlersReady) {
            synchronized (this) {
                if (handlers == null) {
                    handlers = new ArrayMap<>();
                    this.initHandlers();
                }
                handlersReady = true;
            }
        }

        // Namespace "img" with name "src" looks up "img.src"; an unregistered key makes rewriteUrl
        // return null.
        RequestHandler handler = handlers.get(namespace + "." + name);
        if (handler != null) {
            resultValue =  handler.handle(webViewCore, requestId, namespace, name, value);
        }

        return resultValue;
    }

    /**
     * The default ignores the view and the full path and reads assetPath from the zip; overrides
     * may use them.
     */
    public InputStream openAsset(WebViewCore webViewCore, String path, String assetPath) {
        return this.openStream(assetPath);
    }

    /**
     * Also the path prefix that interceptRequest matches against.
     */
    @Override
    public String getPluginId() {
        return new StringBuilder("/x-plugin-static/")
                .append(this.getPluginName())
                .toString();
    }

    /**
     * Null: this base supplies no scripts.
     */
    @Override
    public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore webViewCore, String url, int position) {
        return null;
    }
}
