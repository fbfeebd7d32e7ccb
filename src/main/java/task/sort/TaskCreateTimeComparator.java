/*
 * Orders TaskInfo objects by creation time, newest first.
 */
package task.sort;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.Comparator;

/**
 * 任务排序，按照任务创建时间排序
 */
public class TaskCreateTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        TaskInfo task1 = (TaskInfo) lhs;
        TaskInfo task2 = (TaskInfo) rhs;
        long lhsTime = task1.getCreateTime();
        long rhsTime = task2.getCreateTime();
        // A later time sorts earlier: 200 vs 100 gives -1, and equal times give 0; non-TaskInfo
        // arguments fail the cast.
        return (lhsTime > rhsTime) ? -1 : ((lhsTime < rhsTime) ? 1 : 0);
    }

}
