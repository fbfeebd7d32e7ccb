/*
 * Runnable carrying a WebView and a script so JavascriptBridge can post evaluation to the
 * WebView's handler; running it calls evaluateScript and ignores the boolean result.
 */
package app.omid;

import android.webkit.WebView;

public class ScriptEvaluationTask implements Runnable {
    public final JavascriptBridge bridge;
    public final WebView webView;
    public final String script;

    public ScriptEvaluationTask(final JavascriptBridge javascriptBridge, final WebView webView, final String script) {
        bridge = javascriptBridge;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        bridge.evaluateScript(webView, script);
    }
}
