/*
 * Forwards the outcome of a JSON request to the runner held by a CreateTaskResultCallback, passing
 * only the code and message.
 */
package app.drive;

import org.json.JSONObject;

import app.task4.MainThreadTaskRunner;
import async.callback.JsonResultDispatcher;
import pan.task.CallbackUtils;

public class ResultDispatchCallback extends JsonResultDispatcher {
    public final CreateTaskResultCallback context;

    public ResultDispatchCallback(CreateTaskResultCallback callback) {
        this.context = callback;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        JSONObject response = (JSONObject)data;

        MainThreadTaskRunner taskRunner = context.runner;
        // The body is not passed on; the next step receives [result, message].
        CallbackUtils.dispatchResult(
                new Object[] { result, message }, taskRunner);
    }
}
