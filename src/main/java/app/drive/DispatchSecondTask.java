package app.drive;

import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;

/**
 * DispatchSecondTask 是一个继承自 MainThreadTaskRunner.MainThreadTask 的类，
 * 用于在主线程中执行任务分发操作。它封装了任务分发的逻辑，并通过回调机制通知所有注册的处理器。
 */
public class DispatchSecondTask extends MainThreadTaskRunner.MainThreadTask {

    /**
     * 回调列表，用于存放需要通知的所有处理器。
     */
    public final CallbackList handlers;

    /**
     * 缓存键，表示与该任务相关的唯一标识符。
     */
    public final String key;

    /**
     * 操作模式编号，定义任务的具体类型或操作模式。
     */
    public final int mode;

    /**
     * 操作模式标志位，用于指示任务执行时的行为方式。
     */
    public final int flags;

    /**
     * 构造函数，初始化任务的数据字段。
     *
     * @param registry 文件观察者注册表实例
     * @param handlers 回调列表，存储需要通知的处理器
     * @param key      缓存键，标识任务的唯一性
     * @param mode     操作模式编号，指定任务的具体类型
     * @param flags    操作模式标志位，定义任务的行为方式
     */
    public DispatchSecondTask(FileObserverRegistry registry, CallbackList handlers, String key, int mode, int flags) {
        // 初始化 handlers 回调列表
        this.handlers = handlers;

        // 设置用于标识此事件的缓存键
        this.key = key;

        // 设置操作模式
        this.mode = mode;

        // 设置标志位
        this.flags = flags;
    }

    /**
     * 在主线程中执行任务分发操作。
     *
     * @param contextRef          MainThreadTaskRunner 实例，用于管理任务执行流程
     * @param extraParamsAndState 包含额外参数和状态的对象，具体含义依赖于上下文
     */
    @Override
    public void execute(MainThreadTaskRunner contextRef, Object extraParamsAndState) {
        // handlers is used without a null check, so it must be non-null. Each handler must be a
        // FileActionHandler and gets the same key, mode and flags. The registry argument is not
        // stored.
        this.handlers.invokeAll(new DispatchThirdListener(this));
    }
}
