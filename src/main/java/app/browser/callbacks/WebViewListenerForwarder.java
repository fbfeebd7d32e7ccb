/*
 * A LinkCallback that forwards start and links events to whichever listener the SniffWebView
 * currently holds through a weak reference; fail and progress events are dropped. The reference is
 * re-read on every event, so a listener swapped in later receives the next events.
 */
package app.browser.callbacks;

import com.wellenix.browser.SniffWebView;

import java.lang.ref.WeakReference;

import link.api.LinkProvider;

import org.json.JSONArray;

public class WebViewListenerForwarder implements LinkProvider.LinkCallback {

    public final SniffWebView browser;

    public WebViewListenerForwarder(SniffWebView currentWebView) {
        this.browser = currentWebView;
    }

    @Override
    public void onStart2(String id, String extra) {
        // If the listener has been collected or never set, the event is silently discarded.
        WeakReference<LinkProvider.LinkCallback> weakReference = browser.sniffListener;
        if (weakReference != null) {
            LinkProvider.LinkCallback linkCallback = weakReference.get();
            if (linkCallback != null) {
                linkCallback.onStart2(id, extra);
            }
        }
    }

    /**
     * Failures are not forwarded to the listener.
     */
    @Override
    public void onFail(String id, String reason) {
    }

    /**
     * Progress updates are not forwarded either.
     */
    @Override
    public void onProgress(String id, String progress, String extra) {
    }

    @Override
    public void onLinks(String id, JSONArray results) {
        // Like onStart2, the links go to the current listener only if it is still reachable.
        WeakReference<LinkProvider.LinkCallback> weakReference = browser.sniffListener;
        if (weakReference != null) {
            LinkProvider.LinkCallback linkCallback = weakReference.get();
            if (linkCallback != null) {
                linkCallback.onLinks(id, results);
            }
        }
    }
}
