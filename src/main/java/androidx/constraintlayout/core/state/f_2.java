package androidx.constraintlayout.core.state;

import web.bridge.ResultCallback;

/** The app's code under a shrinker name: the ignored result of AndroidWebView's video pause script. */
public final class f_2 {
    public static final ResultCallback<String> f = value -> { };

    private f_2() {
    }
}
