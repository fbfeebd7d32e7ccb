/*
 * Receives a string through Android's ValueCallback and caches it under key.id.
 */
package app.webview

import android.webkit.ValueCallback

class HtmlValueCallback(
    val store: ConfigData,
    val key: ConfigData.Entry
) : ValueCallback<String> {
    override fun onReceiveValue(html: String) {
        store.htmlCache[key.id] = html
    }
}
