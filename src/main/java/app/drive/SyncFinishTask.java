/*
 * Final step of a sync run. It signals completion to the task's listener, clears the sync state
 * through updateSyncState(false), and then reports every removed, updated and added OfflineTask to
 * the manager's listeners. Removed and updated entries are reported with code 3 and added ones
 * with code 1, in that order.
 */
package app.drive;

import java.util.Map;

import app.resource.OfflineTask;
import app.task4.MainThreadTaskRunner;

/**
 * SyncFinishTask 是一个 MainThreadTask 实现，用于在同步完成后通知监听器和处理更新。
 * 它继承自 MainThreadTaskRunner.MainThreadTask 并重写了 execute 方法来执行特定的任务。
 */
public class SyncFinishTask extends MainThreadTaskRunner.MainThreadTask {

    /**
     * 父同步任务上下文对象。
     */
    public final SyncManager.SyncTaskContext parent;

    /**
     * 已删除的文件映射，键为远程 ID，值为离线任务对象。
     */
    public final Map removedFiles;

    /**
     * 已更新的文件映射，键为远程 ID，值为离线任务对象。
     */
    public final Map updatedFiles;

    /**
     * 新增的文件映射，键为远程 ID，值为离线任务对象。
     */
    public final Map addedFiles;

    /**
     * 构造函数，初始化父同步任务上下文和三个文件映射。
     *
     * @param parent        父同步任务上下文对象
     * @param removedFiles  已删除的文件映射
     * @param updatedFiles  已更新的文件映射
     * @param addedFiles    新增的文件映射
     */
    public SyncFinishTask(SyncManager.SyncTaskContext parent, Map removedFiles, Map updatedFiles, Map addedFiles) {
        this.parent = parent;
        this.removedFiles = removedFiles;
        this.updatedFiles = updatedFiles;
        this.addedFiles = addedFiles;
    }

    /**
     * 执行同步完成后的任务，包括通知监听器和更新同步状态。
     *
     * @param contextRef          MainThreadTaskRunner 实例，用于管理任务执行流程
     * @param extraParamsAndState 包含额外参数和状态的对象，具体含义依赖于上下文
     */
    @Override
    public void execute(MainThreadTaskRunner contextRef, Object extraParamsAndState) {
        // The listener is optional; onDone runs before the sync state is reset and before any
        // change notices go out.
        ResultListener listener = this.parent.task.listener;
        if (listener != null) {
            listener.onDone();
        }

        // 更新同步状态
        this.parent.task.manager.updateSyncState(false);

        // 通知所有的文件移除事件
        for (Object obj : this.removedFiles.values()) {
            // Map values are cast to OfflineTask, so callers must fill all three maps with
            // OfflineTask values only.
            OfflineTask file = (OfflineTask) obj;
            SyncManager.notifyListeners(this.parent.task.manager, 3, file);
        }

        // 通知所有的文件更新事件
        for (Object obj : this.updatedFiles.values()) {
            OfflineTask file = (OfflineTask) obj;
            SyncManager.notifyListeners(this.parent.task.manager, 3, file);
        }

        // 通知所有的文件创建事件
        for (Object obj : this.addedFiles.values()) {
            OfflineTask file = (OfflineTask) obj;
            SyncManager.notifyListeners(this.parent.task.manager, 1, file);
        }

        // 如果任何文件有变化，则额外通知一个通用的变化事件
        if (this.removedFiles.size() != 0 || this.updatedFiles.size() != 0 || this.addedFiles.size() != 0) {
            // The root task gets one extra code 3 notice only when at least one map is non-empty.
            // For example, with all three maps empty, nothing is sent after updateSyncState.
            SyncManager.notifyListeners(this.parent.task.manager, 3, OfflineTask.getRootInstance());
        }
    }
}
