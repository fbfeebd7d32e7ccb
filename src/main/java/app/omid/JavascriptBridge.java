/*
 * Builds a guarded call to a method of window.omidBridge from a method name and its arguments,
 * then runs it in a WebView. When called off the WebView's thread, it posts a ScriptEvaluationTask
 * to the WebView's handler.
 */
package app.omid;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.VisibleForTesting;

import m3.AdLogger;

public class JavascriptBridge {
    public static JavascriptBridge instance = new JavascriptBridge();

    @VisibleForTesting
    public void invokeBridge(final WebView webView, final String jsName, final Object... args) {
        if (webView != null) {
            final StringBuilder builder = new StringBuilder(128);
            builder.append("if(window.omidBridge!==undefined){omidBridge.");
            builder.append(jsName);
            builder.append("(");

            if (args.length > 0) {
                for (final Object arg : args) {
                    // null becomes null, non-strings use toString, strings starting with { pass
                    // unquoted, and other strings get double quotes; e.g. ("setState",
                    // "foregrounded", 5) gives omidBridge.setState("foregrounded",5).
                    String jsArg = arg == null ? "null" : (!(arg instanceof String)) ? arg.toString() : arg.toString().startsWith("{") ? arg.toString(): "\"" + arg.toString() + "\"";
                    builder.append(jsArg).append(",");
                }

                // Drops the trailing comma left after the last argument.
                builder.setLength(builder.length() - 1);
            }

            builder.append(")}");
            String jsCode = builder.toString();
            Handler handler = webView.getHandler();
            // Evaluates at once when the WebView has no handler or the caller is already on its
            // looper; otherwise posts, because WebView calls belong on the WebView's thread.
            if (handler == null || Looper.myLooper() == handler.getLooper()) {
                evaluateScript(webView, jsCode);
            } else {
                handler.post(new ScriptEvaluationTask(this, webView, jsCode));
            }
        } else {
            int level = AdLogger.logLevel;
        }
    }

    /**
     * Returns false for a null WebView or an empty script, and true once the script has been
     * handed over.
     */
    public boolean evaluateScript(final WebView webView, final String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return false;
        }

        try {
            webView.evaluateJavascript(script, null);
        } catch (IllegalStateException e) {
            webView.loadUrl("javascript: " + script);
        }

        return true;
    }
}
