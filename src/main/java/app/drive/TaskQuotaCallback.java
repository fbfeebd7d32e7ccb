package app.drive;

import org.json.JSONObject;

import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

import kotlin.Triple;

/**
 * Parses the answer to a trial query into (the trial resource's id, the seconds between queries,
 * the trial's seconds left); a failed query gives (0, 0, 0).
 */
public class TaskQuotaCallback extends JsonResultDispatcher {
    public final ResultDispatcher callback;

    public TaskQuotaCallback(DriveApi api, ResultDispatcher callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        JSONObject response = (JSONObject) data;
        int id = 0;
        int interval = 0;
        int remaining = 0;
        if (code == 0 && response != null) {
            id = response.optInt("id", 0);
            interval = response.optInt("interval", 0);
            remaining = response.optInt("try_duration", 0);
        }
        callback.dispatch(false, code, msg, new Triple<>(id, interval, remaining));
    }
}
