package app.drive;

import org.json.JSONObject;

import app.resource.ShareInfo;
import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

/**
 * TokenCallback 类继承自 JsonResultDispatcher，用于处理令牌请求的结果。
 * 它持有一个目标结果分发器，并在接收到结果时解析和处理响应数据。
 */
public class TokenCallback extends JsonResultDispatcher {
    // 目标结果分发器，用于将最终结果分发给上游回调。
    public final ResultDispatcher callback;

    /**
     * 构造函数，初始化目标结果分发器。
     *
     * @param parent   DriveApi 实例（未使用）。
     * @param callback 目标结果分发器，用于接收处理后的结果。
     */
    public TokenCallback(DriveApi parent, ResultDispatcher callback) {
        // 初始化目标结果分发器
        this.callback = callback;
    }

    /**
     * onResult 方法在结果准备好后被调用，解析 JSON 响应并提取相关信息。
     *
     * @param resultCode 表示操作结果代码，0 表示成功。
     * @param message    包含错误信息或其他描述性消息。
     * @param data       包含实际的响应数据，这里是 JSONObject 类型。
     */
    @Override
    public void onResult(int resultCode, String message, Object data) {
        // On result code 0, data is read without a null check, so success responses must carry a
        // JSONObject.
        JSONObject object = (JSONObject) data;
        JSONObject innerObject;
        // A new ShareInfo is always dispatched, also on failure, so callers get an object with
        // empty fields instead of null.
        ShareInfo detail = new ShareInfo();

        // 如果返回码为 0，则继续处理
        if (resultCode == 0) {
            // 从 JSON 对象中提取 result 字段
            detail.token = object.optString("result", "");

            // 提取 data 字段作为内部对象
            innerObject = object.optJSONObject("data");

            // 如果内部对象不为空，并且结果状态为 "ACCEPTED"，则进一步处理
            if (innerObject != null & "ACCEPTED".equals(detail.token)) {
                // 使用提取的内部对象来填充 ShareDetail
                ShareInfo.ShareDetail shareDetail = detail.getDetail();

                // 从内部对象中提取 expiration 和 user_security_token 字段
                if (innerObject != null) {
                    // The detail is filled only when result equals "ACCEPTED" and data is present.
                    // expiration (default "0") goes into code and user_security_token (default "")
                    // into hint.
                    shareDetail.code = innerObject.optString("expiration", "0");
                    shareDetail.hint = innerObject.optString("user_security_token", "");
                }
            }
        }

        // 调用目标结果分发器，将处理后的结果分发给上游回调
        this.callback.dispatch(false, resultCode, message, detail);
    }
}
