/*
 * Callback used by DispatchSecondTask that casts each handler to
 * FileObserverRegistry.FileActionHandler and forwards the task's key, mode and flags to handle.
 */
package app.drive;

import app.task4.CallbackList;

public class DispatchThirdListener implements CallbackList.Callback {
    public final DispatchSecondTask task;

    /**
     * 构造函数，用于初始化外部类实例。
     *
     * @param task DispatchSecondTask 的实例
     */
    public DispatchThirdListener(DispatchSecondTask task) {
        this.task = task;
    }

    /**
     * 将任务的缓存键、模式和标志位交给处理器处理。
     *
     * @param handler 观察者对象
     * @param args    分发参数对象（未使用）
     */
    @Override
    public void invoke(Object handler, Object[] args) {
        FileObserverRegistry.FileActionHandler actionHandler = (FileObserverRegistry.FileActionHandler) handler;
        // The task's fields are final, so every handler receives the same three values.
        actionHandler.handle(this.task.key, this.task.mode, this.task.flags);
    }
}
