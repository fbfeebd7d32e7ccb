package app.drive;

import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

/**
 * Passes on the outcome of an event sent to the drive (a download or a play of a file); the reply
 * carries nothing the caller reads.
 */
public class EventResponseCallback extends JsonResultDispatcher {
    public final ResultDispatcher<Void> callback;

    public EventResponseCallback(DriveApi api, ResultDispatcher<Void> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg, Object data) {
        callback.dispatch(false, code, msg, null);
    }
}
