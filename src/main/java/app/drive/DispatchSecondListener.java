package app.drive;

import app.task4.CallbackList;

/**
 * DispatchSecondListener 实现了 CallbackList.Callback 接口。
 * 它用于在第二阶段进行事件过滤和分发处理。
 */
public class DispatchSecondListener implements CallbackList.Callback {
    // 引用外部类的 DispatchTask 实例，用于访问其成员变量
    public final DispatchTask task;

    /**
     * 构造函数，初始化外部类引用。
     *
     * @param task DispatchTask 的实例
     */
    public DispatchSecondListener(DispatchTask task) {
        this.task = task;
    }

    /**
     * 实现 Callback 接口中的方法，对任务进行过滤和处理。
     *
     * @param handler 回调处理器。
     * @param args    参数数组（未使用）。
     */
    @Override
    public void invoke(Object handler, Object[] args) {
        // Same as the first-stage listener. The handler must be a PhaseFilter and receives the
        // task's index and file.
        FileObserverRegistry.PhaseFilter filter = (FileObserverRegistry.PhaseFilter) handler;
        filter.filter(this.task.index, this.task.file);
    }
}
