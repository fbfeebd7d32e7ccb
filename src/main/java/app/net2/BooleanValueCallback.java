package app.net2;

import android.webkit.ValueCallback;

/**
 * Takes the result of a cookie operation that nobody waits for.
 */
public class BooleanValueCallback implements ValueCallback<Boolean> {
    @Override
    public void onReceiveValue(Boolean value) {
    }
}
