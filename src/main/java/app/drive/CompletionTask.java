/*
 * Collects offline tasks in the complete or error phase under the root task, refreshes their
 * details from the server in batches of up to 100 IDs, and then reports the changes to sync
 * listeners. SyncManager.classifyTasks sorts the refreshed list into added, modified and removed
 * maps while the listener lock is held, and each group is then announced through notifyListeners.
 * The runner always advances: with null when no matching task exists, and with the accumulated
 * TaskList otherwise.
 */
package app.drive;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.resource.OfflineTask;
import app.resource.TaskList;
import app.task4.MainThreadTaskRunner;
import async.callback.ResultDispatcher;

/**
 * 完成任务的后台任务
 * 继承自 BackgroundTask，用于在后台处理已完成和错误阶段的任务
 */
public class CompletionTask extends MainThreadTaskRunner.BackgroundTask {
    /**
     * SyncManager 引用，用于访问同步相关功能
     */
    public final SyncManager manager;

    /**
     * 构造函数
     *
     * @param manager SyncManager 实例
     */
    public CompletionTask(SyncManager manager) {
        this.manager = manager;
    }

    /**
     * 执行完成任务的主要逻辑
     * 查询已完成和错误阶段的任务，获取详细信息，并通知监听器
     *
     * @param runner     任务运行器
     * @param parameters 参数（此处未使用）
     */
    @Override
    public void execute(MainThreadTaskRunner runner, Object parameters) {
        // 查询已完成和错误阶段的任务
        SyncManager syncManager = this.manager;
        String rootTaskId = OfflineTask.getRootInstance().taskId;
        QueryBuilder builder = new QueryBuilder();
        // Both phase values are added as conditions on the same "phase" column with operator code
        // 5, and queryTasks receives the combined builder together with the root task ID.
        builder.andWhere(5, "phase", "PHASE_TYPE_COMPLETE");
        builder.andWhere(5, "phase", "PHASE_TYPE_ERROR");
        List<OfflineTask> completedTasks = syncManager.queryTasks(rootTaskId, builder);

        // 如果没有完成的任务，则继续执行下一个任务
        if (completedTasks.isEmpty()) {
            // With nothing to refresh, the chain moves on with a null result and makes no network
            // call.
            runner.runNext(null);
            return;
        }

        // 初始化任务列表响应对象
        TaskList taskListResponse = new TaskList();

        // 提取任务ID列表，每批最多100个
        ArrayList<String> taskIds = new ArrayList<>();
        // This is the starting value for the result's errorCode: the stored history value divided
        // by 1000. Any task with predictType 3 replaces it with 3 below, and server responses can
        // only lower it further.
        int lastHistoryDataSeconds = (int) (SyncManager.hasHistoryData / 1000);

        // 检查是否存在 predictType 为 3 的任务
        for (OfflineTask offlineTask : completedTasks) {
            if (offlineTask.predictType == 3) {
                lastHistoryDataSeconds = 3;
                break;
            }
        }

        // 设置任务列表的错误代码
        taskListResponse.errorCode = lastHistoryDataSeconds;

        // 遍历所有完成的任务，构建请求参数
        for (int i = 0; i < completedTasks.size(); i++) {
            // 添加任务ID到列表中
            if (taskIds.size() < 100) {
                // Batching example: with 250 tasks, the 100th ID triggers a request and the list
                // is cleared, the 200th triggers the next, and the last 50 are sent when i + 1
                // reaches 250.
                taskIds.add(completedTasks.get(i).taskId);
            }

            // 发起API调用并处理结果
            if (taskIds.size() >= 100 || i + 1 >= completedTasks.size()) {
                // 如果达到100个或者是最后一个任务，则发起API请求
                taskListResponse.message = "";
                // The message field serves as the continuation value. Each batch starts with an
                // empty one, and a successful response supplies the next. Paging stops when the
                // value comes back empty or a request fails.
                do {
                    DriveApi.getInstance().getTasks(true, taskListResponse.message, null, "offline", taskIds,
                            new ResultDispatcher() {
                                @Override
                                public void onResult(int resultCode, String result, Object resultData) {
                                    TaskList response = (TaskList) resultData;
                                    if (resultCode == 0) {
                                        // 成功获取任务信息
                                        if (response.errorCode > 0 && taskListResponse.errorCode > response.errorCode) {
                                            // Keeps the smallest positive errorCode seen. For
                                            // example, a start of 60 followed by responses of 30
                                            // and 0 leaves 30.
                                            taskListResponse.errorCode = response.errorCode;
                                        }
                                        taskListResponse.message = response.message;
                                        // Results from every page and batch go into one list,
                                        // which is then classified as a whole.
                                        taskListResponse.tasks.addAll(response.tasks);
                                    } else {
                                        // 请求失败，清空消息以结束循环
                                        taskListResponse.message = "";
                                    }
                                }
                            });

                    // 当有后续数据时继续请求，直到获取完所有结果
                } while (!TextUtils.isEmpty(taskListResponse.message));

                // 清空当前任务列表准备下一轮请求
                taskIds.clear();
            }
        }

        // 处理获取到的任务信息，更新本地数据库并通知监听器
        if (!taskListResponse.tasks.isEmpty()) {
            Map<String, OfflineTask> newlyAddedTasks = new ArrayMap<>();
            Map<String, OfflineTask> modifiedTasks = new ArrayMap<>();
            Map<String, OfflineTask> removedTasks = new ArrayMap<>();

            // 使用同步锁保证数据一致性
            synchronized (SyncManager.listenerLock) {
                // 分类任务：新增、修改和删除
                SyncManager.classifyTasks(this.manager, null, taskListResponse.tasks,
                        newlyAddedTasks, modifiedTasks, removedTasks);
            }

            // 通知移除的任务
            for (OfflineTask file : removedTasks.values()) {
                // Removed and modified tasks are both reported with code 3 and new tasks with code
                // 1. The root task then gets one final code 3 notice after all per-task notices.
                SyncManager.notifyListeners(this.manager, 3, file);
            }

            // 通知修改的任务
            for (OfflineTask file : modifiedTasks.values()) {
                SyncManager.notifyListeners(this.manager, 3, file);
            }

            // 通知新增的任务
            for (OfflineTask file : newlyAddedTasks.values()) {
                SyncManager.notifyListeners(this.manager, 1, file);
            }

            SyncManager.notifyListeners(this.manager, 3, OfflineTask.getRootInstance());
        }

        // 继续执行下一个任务
        runner.runNext(taskListResponse);
    }
}
