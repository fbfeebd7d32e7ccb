/*
 * Parses the answer to a trial commit into a Triple of (try token, trial id, seconds granted) and
 * always dispatches it with sync false.
 */
package app.drive;

import kotlin.Triple;

import org.json.JSONObject;

import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

public class TryQuotaCallback extends JsonResultDispatcher {
    public final ResultDispatcher callback;

    public TryQuotaCallback(DriveApi driveService, ResultDispatcher callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        String status = "";
        String tryToken = "";
        String id = "";
        int tryDuration = -1;
        JSONObject response = (JSONObject)data;
        // On a non-zero result nothing is read, and the triple is ("", "", -1).
        if (result == 0) {
            status = response.optString("status", "");
            tryToken = response.optString("try_token", "");
            id = response.optString("id", "");
            tryDuration = response.optInt("try_duration", -1);
        }

        // A NO_TRY_QUOTA status blanks only the token, keeping the id and duration. For example
        // NO_TRY_QUOTA with try_token t gives ("", id, duration).
        Triple<String, String, Integer> triple = new Triple<>(
                                !status.equals("NO_TRY_QUOTA") ? tryToken : "", id, tryDuration);
        this.callback.dispatch(false, result, message, triple);
    }
}
