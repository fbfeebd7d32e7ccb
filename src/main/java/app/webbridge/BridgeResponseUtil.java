/*
 * Fills an ApiResponse from a message plus an integer result under the given key, then returns a
 * new builder holding warnKey.
 */
package app.webbridge;

import com.wellenix.web.base.ApiBridge;

public final class BridgeResponseUtil {
    public static StringBuilder appendResult(ApiBridge.ApiResponse response, String message, int result, String resultKey, String warnKey) {
        response.parseData(message);
        response.putValue(resultKey, result);
        return new StringBuilder().append(warnKey);
    }
}
