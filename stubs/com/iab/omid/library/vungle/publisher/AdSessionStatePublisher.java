// Stand-in for the OM SDK's state publisher of one ad session: it keeps the session's web view,
// its visibility state and the times and volume that the app hands it; no measurement server is
// reachable here, so nothing is sent.
package com.iab.omid.library.vungle.publisher;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Date;

public class AdSessionStatePublisher {
    /** The ad's visibility states. */
    public enum a_2 {
        AD_STATE_IDLE,
        AD_STATE_VISIBLE,
        AD_STATE_NOTVISIBLE
    }

    /** The session's id, handed to each bridge call. */
    public final String a;
    /** The web view of the session. */
    public final WeakReference<WebView> b;
    public a_2 d = a_2.AD_STATE_IDLE;
    /** The time, in ms, from which visibility changes count. */
    public long e;
    public Date lastActivity;
    public float volume;

    public AdSessionStatePublisher(String sessionId, WebView webView) {
        this.a = sessionId;
        this.b = new WeakReference<>(webView);
    }

    /** Records the last time the app came to the foreground. */
    public void c(Date time) {
        lastActivity = time;
    }

    public WebView g() {
        return b.get();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
