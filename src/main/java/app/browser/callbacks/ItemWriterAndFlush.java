/*
 * Does the same as ItemWriter.writeItems, then dispatches the response.
 */
package app.browser.callbacks;

import com.wellenix.web.base.ApiBridge;

public final class ItemWriterAndFlush {
    public static void writeItemsAndFlush(ApiBridge.ApiResponse apiResponse, String data, int intValue, String intKey, String key, String value) {
        apiResponse.parseData(data);
        apiResponse.putValue(intKey, intValue);
        apiResponse.putValue(key, value);
        // Dispatch comes after both puts, so the response goes out with both values present.
        apiResponse.dispatch();
    }
}
