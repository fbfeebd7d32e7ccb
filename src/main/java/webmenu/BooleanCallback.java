/*
 * A WebView Boolean callback that does nothing; its constructor keeps no reference to the
 * CookieState it is given.
 */
package webmenu;

import android.webkit.ValueCallback;

public class BooleanCallback implements ValueCallback<Boolean> {

    public BooleanCallback(CookieState itemData) {
    }

    // The returned value is ignored
    @Override
    public void onReceiveValue(Boolean bool) {
    }
}
