package app.drive;

import app.task4.CallbackList;

/**
 * DispatchFirstListener 是一个回调实现类，用于在第一阶段过滤任务。
 * 它实现了 CallbackList.Callback，并实现了 invoke 方法，利用提供的参数来过滤任务。
 */
public class DispatchFirstListener implements CallbackList.Callback {

    public final DispatchTask task;

    /**
     * 构造函数，初始化外部类引用。
     *
     * @param task DispatchTask 的实例
     */
    public DispatchFirstListener(DispatchTask task) {
        this.task = task;
    }

    /**
     * 实现 invoke 方法，根据提供的参数过滤任务。
     *
     * @param handler 回调处理对象
     * @param args    参数数组（未使用）
     */
    @Override
    public void invoke(Object handler, Object[] args) {
        // The handler must be a PhaseFilter. It receives the task's index and file, so it sees the
        // same event as the second list.
        FileObserverRegistry.PhaseFilter filter = (FileObserverRegistry.PhaseFilter) handler;
        filter.filter(this.task.index, this.task.file);
    }
}
