/*
 * Bridges a JSON reply to a plain dispatcher: it parses the data into a ResourceList whatever the
 * result code, then forwards code, message and list with the dispatch flag false.
 */
package app.drive;

import app.resource.ResourceList;
import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

import org.json.JSONObject;

public class ParseResultCallback extends JsonResultDispatcher {
    public final ResultDispatcher callback;

    public ParseResultCallback(DriveApi outer, ResultDispatcher callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int result, String message, Object data) {
        ResourceList list = ResourceList.parseList((JSONObject)data);
        this.callback.dispatch(false, result, message, list);
    }
}
