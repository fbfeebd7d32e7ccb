/*
 * Delivers one task change to up to three listener lists, calling onTaskChanged with the same
 * index and OfflineTask on every SyncListener in each list. A null list is skipped. The lists are
 * handled in a fixed order: first, second, then third.
 */
package app.drive;

import app.resource.OfflineTask;
import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;

/**
 * NotifyListenersTask 是一个 Task2 实现，用于通知相关监听器任务发生了变化。
 * 它封装了对特定回调进行调用的逻辑。
 */
public class NotifyListenersTask extends MainThreadTaskRunner.Task2 {

    /**
     * 第一个目标回调列表，用于存储可能接收到任务变化通知的对象。
     */
    public final CallbackList firstTarget;

    /**
     * 事件类型索引，标识该事件的具体类型。
     */
    public final int index;

    /**
     * 离线任务对象，表示需要通知的任务详情。
     */
    public final OfflineTask file;

    /**
     * 第二个目标回调列表，用于存储可能接收到任务变化通知的对象。
     */
    public final CallbackList secondTarget;

    /**
     * 第三个目标回调列表，用于存储可能接收到任务变化通知的对象。
     */
    public final CallbackList thirdTarget;

    /**
     * 构造函数，初始化回调列表、事件类型和任务对象等参数。
     *
     * @param manager      SyncManager 实例
     * @param firstTarget  第一个目标回调列表
     * @param index        事件类型索引
     * @param file         离线任务对象
     * @param secondTarget 第二个目标回调列表
     * @param thirdTarget  第三个目标回调列表
     */
    public NotifyListenersTask(SyncManager manager, CallbackList firstTarget, int index, OfflineTask file, CallbackList secondTarget, CallbackList thirdTarget) {
        // The manager argument is not stored; only the lists, the index and the task are kept for
        // execute.
        this.firstTarget = firstTarget;
        this.index = index;
        this.file = file;
        this.secondTarget = secondTarget;
        this.thirdTarget = thirdTarget;
    }

    /**
     * 执行通知监听器的任务，调用各回调列表中注册的同步监听器。
     *
     * @param contextRef       MainThreadTaskRunner 实例
     * @param cntInCurrentLoop 参数（未使用）
     */
    @Override
    public void execute(MainThreadTaskRunner contextRef, Object cntInCurrentLoop) {
        // Each handler is cast to SyncManager.SyncListener, so any list passed here must hold only
        // that type, or the cast fails.
        if (this.firstTarget != null) {
            this.firstTarget.invokeAll(new CallbackList.Callback() {
                @Override
                public void invoke(Object handler, Object[] args) {
                    SyncManager.SyncListener listener = (SyncManager.SyncListener) handler;
                    // The outer fields are read through NotifyListenersTask.this, so every
                    // listener sees the values fixed in the constructor.
                    listener.onTaskChanged(NotifyListenersTask.this.index, NotifyListenersTask.this.file);
                }
            });
        }

        if (this.secondTarget != null) {
            this.secondTarget.invokeAll(new CallbackList.Callback() {
                @Override
                public void invoke(Object handler, Object[] args) {
                    SyncManager.SyncListener listener = (SyncManager.SyncListener) handler;
                    listener.onTaskChanged(NotifyListenersTask.this.index, NotifyListenersTask.this.file);
                }
            });
        }

        // Same dispatch as above for the third list; a null list means that group has no
        // listeners.
        if (this.thirdTarget != null) {
            this.thirdTarget.invokeAll(new CallbackList.Callback() {
                @Override
                public void invoke(Object handler, Object[] args) {
                    SyncManager.SyncListener listener = (SyncManager.SyncListener) handler;
                    listener.onTaskChanged(NotifyListenersTask.this.index, NotifyListenersTask.this.file);
                }
            });
        }
    }
}
