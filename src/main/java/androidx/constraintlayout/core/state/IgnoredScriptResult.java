package androidx.constraintlayout.core.state;

import web.bridge.ResultCallback;

/** The app's code that a shrinker moved here: the ignored result of AndroidWebView's video pause script. */
public final class IgnoredScriptResult {
    public static final ResultCallback<String> CALLBACK = value -> { };

    private IgnoredScriptResult() {
    }
}
