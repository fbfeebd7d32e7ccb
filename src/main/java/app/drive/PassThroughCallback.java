package app.drive;

import org.json.JSONObject;

import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

/**
 * PassThroughCallback 类继承自 JsonResultDispatcher，用于处理从服务器返回的结果。
 * 它持有一个 ResultDispatcher 对象，并在 onResult 方法中将 JSON 结果原样转发。
 */
public class PassThroughCallback extends JsonResultDispatcher {
    // 持有对 ResultDispatcher 的引用，用于分发处理后的结果。
    public final ResultDispatcher callback;

    /**
     * 构造函数，保存 ResultDispatcher 的引用。
     *
     * @param parent   DriveApi 实例（未使用）。
     * @param callback ResultDispatcher 实例，负责将处理后的结果分发给上层调用者。
     */
    public PassThroughCallback(DriveApi parent, ResultDispatcher callback) {
        this.callback = callback;
    }

    /**
     * onResult 方法用于处理从服务器返回的结果，并将其分发给上层调用者。
     *
     * @param resultCode 表示操作结果代码，0 表示成功。
     * @param message    包含错误信息或其他描述性消息。
     * @param data       包含实际的响应数据，这里是 JSONObject 类型。
     */
    @Override
    public void onResult(int resultCode, String message, Object data) {
        // The JSON is forwarded unparsed, also on failure. null passes the cast, but any other
        // non-JSONObject data throws ClassCastException.
        JSONObject object = (JSONObject) data;
        this.callback.dispatch(false, resultCode, message, object);
    }
}
