/*
 * Holds the details of one resource load in final fields, for the plugin and client hooks that
 * take a ResourceRequest.
 */
package web.bridge;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

public class ResourceRequest {

    public final Uri uri;
    public final boolean forMainFrame;
    public final boolean redirect;
    public final boolean hasGesture;
    public final String method;
    public final Map<String, String> headers;

    /**
     * Builds a plain top-level GET: a null url becomes Uri.EMPTY rather than failing, and the
     * request counts as main-frame, not redirected and without a gesture.
     */
    public ResourceRequest(String url) {
        this(null == url ? Uri.EMPTY : Uri.parse(url), true, false, false, "GET", null);
    }


    public ResourceRequest(@NonNull Uri uri, boolean forMainFrame, boolean redirect, boolean hasGesture, @Nullable String method, @Nullable Map<String, String> headers) {

        this.uri = uri;
        this.forMainFrame = forMainFrame;
        this.redirect = redirect;
        this.hasGesture = hasGesture;
        this.method = method;
        // Null headers become Collections.emptyMap(), which is immutable, so put calls on it
        // throw; a supplied map is kept by reference, not copied.
        this.headers = null == headers ? Collections.emptyMap() : headers;

    }

    @Override
    public String toString() {
        return "XWebResourceRequest{" +
                "mUri=" + uri +
                ", mForMainFrame=" + forMainFrame +
                ", mRedirect=" + redirect +
                ", mHasGesture=" + hasGesture +
                ", mMethod='" + method + '\'' +
                ", mHeaders=" + headers +
                '}';
    }
}
