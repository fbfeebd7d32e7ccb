package app.drive;

import org.json.JSONObject;

import async.callback.JsonResultDispatcher;
import async.callback.ResultDispatcher;

/**
 * 特定处理类的回调实现
 * 继承自{@link JsonResultDispatcher}，定制化处理结果中的数据
 */
public class MagnetCallback extends JsonResultDispatcher {
    /**
     * 外部传入的真实回调接口引用
     */
    public final ResultDispatcher callback;

    /**
     * 构造函数
     *
     * @param parent   外部关联对象（暂未使用）
     * @param callback 真实的资源处理完成后调用的回调
     */
    public MagnetCallback(DriveApi parent, ResultDispatcher callback) {
        // The DriveApi argument is not kept.
        this.callback = callback;
    }

    /**
     * 处理来自网络请求或其他异步操作的结果
     *
     * @param resultCode 结果码，0表示成功，非0表示失败
     * @param message    结果消息，描述结果详情
     * @param data       结果数据，JSONObject类型，包含磁力链接
     */
    @Override
    public void onResult(int resultCode, String message, Object data) {
        // magnet defaults to "", so the callback gets an empty string instead of null on failure
        // or on a missing field.
        String magnet = "";
        JSONObject object = (JSONObject) data;
        if (resultCode == 0 && object != null) {
            magnet = object.optString("magnet", "");
        }
        this.callback.dispatch(false, resultCode, message, magnet);
    }
}
