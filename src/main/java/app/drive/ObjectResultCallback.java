/*
 * Turns the JSON answer of a file creation into an UploadResponse and dispatches it with the
 * stored flag as the sync value.
 */
package app.drive;

import org.json.JSONObject;

import app.resource.UploadResponse;
import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

public class ObjectResultCallback extends JsonResultDispatcher {
    public final ResultDispatcher callback;
    public final boolean flag;

    public ObjectResultCallback(DriveApi driveService, ResultDispatcher callback, boolean flag) {
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        JSONObject jsonData = (JSONObject) data;
        // A null body still dispatches an empty UploadResponse along with the code.
        UploadResponse response = new UploadResponse();
        if (jsonData != null) {
            response.parse(jsonData);
        }

        this.callback.dispatch(flag, result, message, response);
    }
}
