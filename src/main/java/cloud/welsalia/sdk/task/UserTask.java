/*
 * Base for SDK API tasks that carry a proxy, a lifecycle state, an optional callback and a numeric
 * id taken from a shared static counter. Subclasses implement prepare and execute. Results leave
 * through complete or fail, which call prepare and then post an XbaseApiClientProxy$4 runnable
 * carrying the task and its result onto proxy.handler. reset and allocateId register the task with
 * proxy.taskManager so it can be found by taskId.
 */
package cloud.welsalia.sdk.task;

import androidx.annotation.CallSuper;

import cloud.welsalia.sdk.XbaseErrorCode;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.task.review.XbaseReviewCallBack;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy$4;

/**
 * SDK API内部通用任务
 */

public abstract class UserTask implements XbaseReviewCallBack {
    public XbaseApiClientProxy proxy;
    public int taskId; ///< 任务Id

    public enum TASKSTATE {
        TS_UNDO,      ///< 未初始化
        TS_DOING,     ///< 进行中
        TS_DONE,      ///< 已结束
        TS_CANCELED   ///< 已取消
    }

    public TASKSTATE state = TASKSTATE.TS_UNDO;
    public XbaseCallback callback = null;
    public String errorTitle = "";
    public String errorMessage = "";

    /**
     * Shared by all tasks. The constructor and allocateId each take the current value and advance
     * it, so ids start at 1000000.
     */
    static public int nextTaskId = 1000000;

    /**
     * 构造函数。
     *
     * @param clientProxy 客户端代理
     */
    public UserTask(XbaseApiClientProxy clientProxy) {
        proxy = clientProxy;
        taskId = UserTask.nextTaskId++;
    }

    /**
     * 在投递结果前调用，由子类实现。
     */
    public abstract void prepare();

    /**
     * 设置回调。
     *
     * @param cbk 回调
     */
    public synchronized void setCallback(XbaseCallback cbk) {
        callback = cbk;
    }

    /**
     * 开始运行任务。
     */
    public abstract boolean execute();

    /**
     * 任务完成，投递结果。
     */
    public void complete(Object result) {
        prepare();
        // Success delivery always passes true as the final argument, whereas fail passes the
        // caller's notify flag.
        proxy.handler.post(new XbaseApiClientProxy$4(proxy, this, result, true));
    }

    /**
     * 重置任务状态，并把任务登记到任务管理器，以便按 taskId 找回。
     */
    public void reset() {
        state = TASKSTATE.TS_UNDO;
        // Clearing the callback means setCallback must be called again after reset if a result is
        // wanted.
        callback = null;

        proxy.taskManager.addTask(this);
    }

    /**
     * 分配新的任务Id并登记到任务管理器，以便按 taskId 找回（如扫码轮询的取消）。
     */
    public void allocateId() {
        // Replaces the id given by the constructor with a new one before registering.
        taskId = UserTask.nextTaskId++;
        proxy.taskManager.addTask(this);
    }

    /**
     * 任务结果已通知全局监听后调用，子类按需覆盖。
     */
    public void onGlobalNotify() {
    }


    /**
     * 任务是否可用。
     */
    public boolean isEnabled() {
        return true;
    }

    @CallSuper
    @Override
    public void onReview(int index, String errorTitle, String errorDescription) {
    }

    public final void fail(int retCode, boolean notify) {
        String errDesc = XbaseErrorCode.getErrorDesc(retCode);
        // A code of 0 is treated as success with a null result, and the notify argument is not
        // used on that path.
        if (retCode == 0) {
            complete(null);
        } else {
            // Both the error name and its description come from XbaseErrorCode, keyed by the same
            // code.
            String errName = XbaseErrorCode.getNameByCode(retCode);
            ErrorException error = new ErrorException(retCode, errName, errDesc);
            prepare();
            proxy.handler.post(new XbaseApiClientProxy$4(proxy, this, error, notify));
        }

    }
}
