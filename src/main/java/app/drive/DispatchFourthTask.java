package app.drive;

import app.resource.OfflineTask;
import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;

/**
 * DispatchFourthTask 是一个 MainThreadTask 实现，用于在主线程中分发任务给注册的处理器。
 * 它封装了任务的具体细节，如阶段、离线任务和回调列表，并提供了方法以便执行分发逻辑。
 */
public class DispatchFourthTask extends MainThreadTaskRunner.MainThreadTask {

    /**
     * 回调列表，存储了所有注册的处理器及其关联的回调方法。
     */
    public final CallbackList handlers;

    /**
     * 阶段标识符，表示当前任务处于哪个阶段。
     */
    public final int stage;

    /**
     * 离线任务对象，包含需要处理的任务信息。
     */
    public final OfflineTask offlineTask;

    /**
     * 构造函数，初始化 DispatchFourthTask 实例。
     *
     * @param registry    FileObserverRegistry 实例，用于注册和管理处理器
     * @param handlers    存储所有注册的处理器及其关联的回调方法
     * @param stage       阶段标识符，表示当前任务处于哪个阶段
     * @param offlineTask 离线任务对象，包含需要处理的任务信息
     */
    public DispatchFourthTask(FileObserverRegistry registry, CallbackList handlers, int stage, OfflineTask offlineTask) {
        // The registry argument is not kept. handlers must be non-null, because execute invokes it
        // without a check. Each handler gets the same stage and offline task.
        this.handlers = handlers;
        this.stage = stage;
        this.offlineTask = offlineTask;
    }

    /**
     * 执行任务的方法，由 MainThreadTaskRunner 调用。
     * 此方法会遍历所有注册的处理器，并调用每个处理器的回调方法来处理任务。
     *
     * @param contextRef MainThreadTaskRunner 实例
     * @param params     可选参数（在此例中未使用）
     */
    @Override
    public void execute(MainThreadTaskRunner contextRef, Object params) {
        // 通过调用 invokeAll 方法和自定义的 Callback 来分发任务
        this.handlers.invokeAll(new DispatchFourthListener(this));
    }
}
