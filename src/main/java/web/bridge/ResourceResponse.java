/*
 * Bundles a MIME type, encoding and body stream for a substituted resource, with a header map
 * filled in up front for cross-origin access.
 */
package web.bridge;

import android.util.ArrayMap;

import java.io.InputStream;
import java.util.Map;

public class ResourceResponse {
    public final String mimeType;
    public final String encoding;
    public final InputStream data;
    public final Map<String, String> headers;

    public ResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;

        // Every response starts with the same five CORS headers: any origin, five methods, a
        // 600-second preflight cache, credentials and three request headers; the map stays mutable
        // for additions.
        headers = new ArrayMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
        headers.put("Access-Control-Max-Age", "600");
        headers.put("Access-Control-Allow-Credentials", "true");
        headers.put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
    }
}
