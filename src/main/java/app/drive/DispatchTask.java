package app.drive;

import com.wellenix.xpan.bean.XFile;

import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;

/**
 * DispatchTask 是一个 MainThreadTask 实现，用于在主线程中执行分发任务。
 * 它负责将事件或任务分发给注册的监听器，通过两个阶段进行处理。
 */
public class DispatchTask extends MainThreadTaskRunner.MainThreadTask {

    /**
     * 第一个目标回调列表，用于存储可能接收分发事件的对象。
     */
    public final CallbackList firstTarget;

    /**
     * 用于标识事件类型的索引值。
     */
    public final int index;

    /**
     * 文件对象，表示需要处理的任务或事件的目标文件。
     */
    public final XFile file;

    /**
     * 第二个目标回调列表，用于存储可能接收分发事件的对象。
     */
    public final CallbackList secondTarget;

    /**
     * 构造函数，初始化目标回调列表、事件类型索引和目标文件。
     *
     * @param registry     文件观察者注册表实例
     * @param firstTarget  第一个目标回调列表
     * @param index        事件类型索引
     * @param file         任务或事件的目标文件
     * @param secondTarget 第二个目标回调列表
     */
    public DispatchTask(FileObserverRegistry registry, CallbackList firstTarget, int index, XFile file, CallbackList secondTarget) {
        // 设置第一个目标回调列表
        this.firstTarget = firstTarget;

        // 设置事件类型索引
        this.index = index;

        // 设置需要处理的任务或事件的目标文件
        this.file = file;

        // 设置第二个目标回调列表
        this.secondTarget = secondTarget;
    }

    /**
     * 执行分发任务的方法，在主线程中运行。
     *
     * @param contextRef          MainThreadTaskRunner 实例，用于管理任务执行流程
     * @param extraParamsAndState 包含额外参数和状态的对象，具体含义依赖于上下文
     */
    @Override
    public void execute(MainThreadTaskRunner contextRef, Object extraParamsAndState) {
        // 先分发给第一个目标回调列表
        if (this.firstTarget != null) {
            // 遍历第一个回调列表，调用每个回调的 filter 方法
            this.firstTarget.invokeAll(new DispatchFirstListener(this));
        }

        // 再分发给第二个目标回调列表
        if (this.secondTarget != null) {
            // The first list runs to completion before the second starts, so every first-stage
            // filter sees the event before any second-stage one. A null list is skipped. The
            // registry passed to the constructor is not kept, and execute never advances the
            // runner itself.
            this.secondTarget.invokeAll(new DispatchSecondListener(this));
        }
    }
}
