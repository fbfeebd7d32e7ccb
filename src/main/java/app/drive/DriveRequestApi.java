/*
 * Abstraction for sending a drive request whose JSON reply goes to a dispatcher.
 */
package app.drive;

import async.callback.JsonResultDispatcher;

import org.json.JSONObject;

public interface DriveRequestApi {
    void requestDrive(boolean isAsync, boolean post, String url, String token, JSONObject params, JsonResultDispatcher dispatcher);
}
