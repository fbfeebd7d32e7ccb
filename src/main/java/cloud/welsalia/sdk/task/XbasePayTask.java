/*
 * Base for payment flows that run through run, carry their own parameters and report once through
 * a callback. register takes an id from a static counter starting at 8000000 and stores the task
 * in the proxy singleton's payTasks under that id. Errors pass through fail into deliverResult and
 * notifyResult. notifyResult sends the result to onSuccess or onError and removes the task from
 * payTasks.
 */
package cloud.welsalia.sdk.task;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.param.XbasePayParam;
import cloud.welsalia.sdk.param.XbasePayUrlParamBase;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

/**
 * 支付流程控制基类。
 */
public abstract class XbasePayTask<T extends XbasePayParam> {
    static public int nextPayId = 8000000;
    /**
     * Stays 0 until register assigns an id.
     */
    public int taskId = 0;
    public String orderId;
    public T payParam;
    public String statusMessage = "";

    public XbaseCallback callback = null;
    public XbasePayUrlParamBase urlParam = null;
    public boolean cancelled = false;
    public boolean finished = false;

    /**
     * 启动流程控制。一般要重载该函数。
     */
    public abstract void run();

    /**
     * 流程控制完成后，进行投递结果。
     *
     * @param errResult 错误码或者成功结果，
     */
    public void deliverResult(Object errResult) {
        // Overriding this lets a subclass act before the result is reported; the base version only
        // notifies.
        notifyResult(errResult);
    }

    /**
     * 发生错误
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    public final void fail(int errorCode, String msg) {
        String errName = XbaseErrorCode.getNameByCode(errorCode);
        ErrorException obj = new ErrorException(errorCode, errName, msg);
        deliverResult(obj);
    }

    /**
     * 通知结果。
     *
     * @param errResult 错误码或者成功结果
     */
    public void notifyResult(Object errResult) {
        if (callback != null) {
            // Anything that is not an ErrorException, including null, is reported as a success.
            if (!(errResult instanceof ErrorException)) {
                callback.onSuccess(errResult);
            } else {
                callback.onError((ErrorException) errResult);
            }
        }
        // The task is unregistered even when no callback is set.
        XbaseApiClientProxy.ApiClientHolder.instance.payTasks.remove(Integer.valueOf(this.taskId));
    }

    /**
     * 注册到任务管理器。
     */
    public void register() {
        taskId = nextPayId++;
        XbaseApiClientProxy.ApiClientHolder.instance.payTasks.put(taskId, this);
    }
}
