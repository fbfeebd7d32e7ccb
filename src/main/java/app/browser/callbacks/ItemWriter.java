/*
 * Fills an API response: it parses the data string into it, then adds one int value and one string
 * value under the given keys, without dispatching it.
 */
package app.browser.callbacks;

import com.wellenix.web.base.ApiBridge;

public final class ItemWriter {
    public static void writeItems(ApiBridge.ApiResponse apiResponse, String data, int intValue, String intKey, String key, String value) {
        apiResponse.parseData(data);
        apiResponse.putValue(intKey, intValue);
        apiResponse.putValue(key, value);
    }
}
