package loader;

import app.animation.SniffStubListener;
import app.animation.StringResponseAdapter;

import com.wellenix.common.net.XLOkHttp;

/**
 * Loads pages for the sniffers through the app's HTTP client.
 */
public interface ContentLoader {
    /**
     * GETs url with the common headers; the listener gets the request's url and the response.
     */
    default void requestGetResponse(String url, ContentListener listener) {
        XLOkHttp.requestGetResponse(url, new StringResponseAdapter((SniffStubListener) this, listener));
    }
}
