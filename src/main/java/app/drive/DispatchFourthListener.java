/*
 * Adapts a DispatchFourthTask to the callback list: each handler is cast to
 * FileObserverRegistry.SyncPhaseHandler and receives the task's stage and OfflineTask through
 * onPhase.
 */
package app.drive;

import app.task4.CallbackList;

/**
 * 另一个任务回调的实现类，用于处理具体业务逻辑。
 */
public class DispatchFourthListener implements CallbackList.Callback {
    public final DispatchFourthTask task;

    /**
     * 构造函数，用于初始化外部类实例。
     *
     * @param task DispatchFourthTask 的实例
     */
    public DispatchFourthListener(DispatchFourthTask task) {
        this.task = task;
    }

    /**
     * 将任务的阶段和离线任务交给处理器处理。
     *
     * @param handler 观察者对象
     * @param args    分发参数对象（未使用）
     */
    @Override
    public void invoke(Object handler, Object[] args) {
        // Every handler in the list must be a SyncPhaseHandler, or this cast fails.
        FileObserverRegistry.SyncPhaseHandler phaseHandler = (FileObserverRegistry.SyncPhaseHandler) handler;
        phaseHandler.onPhase(this.task.stage, this.task.offlineTask);
    }
}
