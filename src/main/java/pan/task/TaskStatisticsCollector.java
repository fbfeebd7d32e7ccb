/*
 * Counts tasks by kind and status in one pass over the list and publishes the counts to its public
 * fields. Nulls, group subtasks, invisible tasks and drive tasks are left out, and counts prefixed
 * normal also leave out tasks whose custom flags equal 300. Counting into locals and copying at
 * the end, under synchronized, means the fields change only after a pass completes.
 */
package pan.task;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.List;

import analytics.Analytics;

public class TaskStatisticsCollector implements TaskListProcessor {
    public int visibleTaskCount;                    // 总任务
    public int normalTaskCount;                     // 普通任务
    public int xpanTaskCount;                       // 服务器网盘任务
    public int xpanActiveTaskCount;                 // 活动中的服务器网盘任务
    public int xpanNormalTaskCount;                 // 普通服务器网盘任务
    public int statusOtherActiveTaskCount;          // 活动任务(排除服务器网盘任务)
    /**
     * Same as statusOtherActiveTaskCount without tasks whose custom flags equal 300; each
     * normal-prefixed status field below follows that rule for its status.
     */
    public int normalStatusOtherActiveTaskCount;
    /**
     * Counts of counted tasks with status 16, 8 and 4; each task falls into at most one status
     * count.
     */
    public int status16TaskCount;
    public int normalStatus16TaskCount;
    public int status8TaskCount;
    public int normalStatus8TaskCount;
    public int status4TaskCount;
    public int normalStatus4TaskCount;

    @Override
    public synchronized List<TaskInfo> process(List<TaskInfo> tasks) {
        int visibleTaskCount = 0;
        int normalTaskCount = 0;
        int xpanTaskCount = 0;
        int xpanActiveTaskCount = 0;
        int xpanNormalTaskCount = 0;
        int status16TaskCount = 0;
        int normalStatus16TaskCount = 0;
        int status8TaskCount = 0;
        int normalStatus8TaskCount = 0;
        int status4TaskCount = 0;
        int normalStatus4TaskCount = 0;
        int statusOtherActiveTaskCount = 0;
        int normalActiveTaskCount = 0;

        for (TaskInfo entry : tasks) {
            // Null entries are skipped rather than failing the pass.
            if (entry == null) {
                continue;
            }
            boolean isGroup = entry.isGroupTask();
            boolean isSubTask = entry.isGroupSubTask();
            boolean isXPan = entry.isPanTask();
            boolean isVisible = true;
            int taskStatus = entry.getTaskStatus();
            if (isSubTask) {
                continue;
            }
            // Drive tasks are marked invisible here, so they never reach the counters below.
            if (isXPan) {
                // 服务器网盘任务不计入统计
                Analytics.getInstance();
                isVisible = false;
            } else {
                isVisible = !(entry.isTaskInvisible() || entry.isInvisibleMagnet());
            }
            if (!isVisible) {
                continue;
            }
            visibleTaskCount++;
            boolean isForBaijin = entry.getCustomFlags() == 300L;
            if (!isForBaijin) {
                normalTaskCount++;
            }
            // isXPan is always false by this point, because drive tasks were skipped above, so the
            // drive counts stay 0.
            if (isXPan && !isSubTask) {
                // 排除分组子任务
                xpanTaskCount++;
                if (!isForBaijin &&
                        (taskStatus == 2
                                || taskStatus == 1)) {
                    xpanActiveTaskCount++;
                }
            }
            if (!isForBaijin && isXPan) {
                xpanNormalTaskCount++;
            }
            // The chain is exclusive: 16, then 4, then 8, then 2 or 1; for example a visible
            // non-drive task with status 2 and flags 300 adds 1 only to visibleTaskCount and
            // statusOtherActiveTaskCount.
            if (taskStatus == 16) {
                status16TaskCount++;
                if (!isForBaijin) {
                    normalStatus16TaskCount++;
                }
            } else if (taskStatus == 4) {
                status4TaskCount++;
                if (!isForBaijin) {
                    normalStatus4TaskCount++;
                }
            } else if (taskStatus == 8) {
                status8TaskCount++;
                if (!isForBaijin) {
                    normalStatus8TaskCount++;
                }
            } else if (taskStatus == 2
                    || taskStatus == 1) {
                statusOtherActiveTaskCount++;
                if (!isForBaijin) {
                    normalActiveTaskCount++;
                }
            }
        }
        // Copied only after the loop, so the fields keep the previous call's values until the
        // whole list has been counted.
        this.visibleTaskCount = visibleTaskCount;
        this.normalTaskCount = normalTaskCount;
        this.xpanTaskCount = xpanTaskCount;
        this.xpanActiveTaskCount = xpanActiveTaskCount;
        this.xpanNormalTaskCount = xpanNormalTaskCount;
        this.status16TaskCount = status16TaskCount;
        this.normalStatus16TaskCount = normalStatus16TaskCount;
        this.status4TaskCount = status4TaskCount;
        this.normalStatus4TaskCount = normalStatus4TaskCount;
        this.status8TaskCount = status8TaskCount;
        this.normalStatus8TaskCount = normalStatus8TaskCount;
        this.statusOtherActiveTaskCount = statusOtherActiveTaskCount;
        this.normalStatusOtherActiveTaskCount = normalActiveTaskCount;
        return tasks;
    }
}
