/*
 * Answers intercepted web requests with files from the plugin's local store, or with a forbidden
 * page for risky main-frame URLs. On the first intercepted request it loads rewrite/entry.json
 * into a host-to-base map. For each request it follows that map from the request host and returns
 * the matching file if one opens. Otherwise, for a main-frame request, it asks the secure service
 * about risk and, unless the device config turns checking off, returns a page for the app
 * language. Everything else goes to the parent plugin.
 */
package app.web.rewrite;

import android.content.Context;
import android.net.Uri;
import android.util.ArrayMap;

import app.context.AppContext;
import app.locale.ContextWrapperUtil;

import web.bridge.LocalStoragePlugin;
import web.bridge.ResourceRequest;
import web.bridge.ResourceResponse;
import web.bridge.ScriptLoadSpec;
import web.bridge.WebViewCore;

import com.wellenix.service.IDevice;
import com.wellenix.service.ISecure;
import com.wellenix.web.base.XWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用于将网络访问重定向到本地资源
 */
public class RewriteHandler extends LocalStoragePlugin {

    /**
     * Built lazily on the first request; volatile lets the double-checked load publish the
     * finished map to other threads, and the map is left empty rather than null when entry.json is
     * missing or unreadable, so the load runs once.
     */
    public volatile Map<String, String> hostBaseMap;

    public RewriteHandler(Context context) {
        super(context, "rewrite.zip");
    }

    @Override
    public List<ScriptLoadSpec> getScriptsForPlugin(WebViewCore coreView, String url, int resType) {
        // This plugin injects no scripts for any page.
        return null;
    }

    @Override
    public ResourceResponse interceptRequest(WebViewCore coreView, String url, ResourceRequest request) {
        if(hostBaseMap == null) {
            synchronized (this) {
                if(hostBaseMap == null) {
                    Map<String, String> map = new ArrayMap<>();
                    InputStream is = openStream("rewrite/entry.json");
                    Object jsonValue = null;
                    if (is != null) {
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buff = new byte[4096];
                            int read = 0;
                            // Reads the whole file in 4096-byte chunks; a read returning 0 or -1
                            // ends the loop.
                            while ((read = is.read(buff)) > 0) {
                                baos.write(buff, 0, read);
                            }
                            // Read and parse errors are swallowed, which leaves jsonValue null and
                            // the map empty; the finally block closes the stream either way.
                            jsonValue = new JSONTokener(baos.toString()).nextValue();
                        } catch (Exception e) {
                        } finally {
                            try {
                                is.close();
                            } catch (Exception e1) {
                            }
                        }
                    }
                    JSONObject jsonObj = (JSONObject) jsonValue;
                    if(jsonObj != null) {
                        JSONArray entries = jsonObj.optJSONArray("entries");
                        if(entries != null) {
                            for(int i = 0, count = entries.length(); i < count; i++) {
                                JSONObject entry = entries.optJSONObject(i);
                                if(entry != null) {
                                    // A missing host or base is stored as an empty string, and a
                                    // later entry with the same host replaces an earlier one.
                                    map.put(entry.optString("host", ""), entry.optString("base", ""));
                                }
                            }
                        }
                    }
                    hostBaseMap = map;
                }
            }
        }
        Uri reqUrl = request.uri;
        if (reqUrl != null) {
            //检查请求的资源文件是否已被重定向
            if(hostBaseMap != null && !hostBaseMap.isEmpty()) {
                String path = reqUrl.getPath();
                String host = reqUrl.getHost();
                // Example: with entries a→b and b→c, host a gives base b; the loop first sets
                // sourceHost a and host b, finds b mapped, and takes base c; then it sets
                // sourceHost b and host c, finds no entry for c, and stops, so rewrite/c/b plus
                // the path is opened. A host with no entry leaves host null, and no file is tried.
                String base = hostBaseMap.get(host);
                String sourceHost;
                // follow the host chain; sourceHost ends as the entry right before the final base
                while(true) {
                    sourceHost = host;
                    host = base;
                    if(host == null || hostBaseMap.get(host) == null) {
                        break;
                    }
                    base = hostBaseMap.get(host);
                }
                if(path != null && host != null) {
                    InputStream is = null;
                    // A failure to open the file is printed and treated as no file, so the request
                    // falls through to the checks below.
                    try {
                        is = openStream("rewrite/" + host + "/" + sourceHost + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (is != null) {
                        // The MIME type is derived from the request path, and the body is read
                        // from the opened stream.
                        return new ResourceResponse(AbstractWebResourceHandler.getMimeType(path), "utf-8", is);
                    }
                }
            }
            if (request.forMainFrame) {
                // refresh is true when the request URL differs from the url argument; the risk
                // check then uses the request URL, and otherwise it uses the given url.
                boolean refresh = !reqUrl.toString().equals(url);
                //判断是否为高风险访问
                IDevice device = (IDevice) ((XWebView) coreView).getService("device");
                // The webDisableSecure flag defaults to false, and a missing device service also
                // leaves checking on.
                boolean disableWebSecure = device != null && device.getConfig("config.scope.default", "webDisableSecure", false);
                ISecure secure = (ISecure) ((XWebView) coreView).getService("secure");
                String probUrl = refresh ? reqUrl.toString() : url;
                String htmlPath = "rewrite/wellenix/www.wellenix.com/";
                // zh-TW and zh-CN each have their own page; every other language gets the en_us
                // page.
                String lang = ContextWrapperUtil.getLanguage(AppContext.context);
                if("zh-TW".equals(lang)) {
                    htmlPath += "forbidden_zh_tw.html";
                } else if("zh-CN".equals(lang)) {
                    htmlPath += "forbidden_zh_cn.html";
                } else {
                    htmlPath += "forbidden_en_us.html";
                }
                // The page is served only when checking is on, the secure service exists and
                // isRisk(1, ...) returns true; otherwise the request continues below.
                if (!disableWebSecure && secure != null && secure.isRisk(1, probUrl, refresh)) {
                    return new ResourceResponse("text/html", "utf-8", openStream(htmlPath));
                }
            }
        }
        // Requests not answered above, including main-frame requests judged not risky, are handled
        // by the parent plugin.
        return super.interceptRequest(coreView, url, request);
    }

    @Override
    public String getPluginName() {
        return "rewrite";
    }
}
