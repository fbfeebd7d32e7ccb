package pan.task;

import com.wellenix.downloader.download.data.TaskInfo;

import java.util.List;

/**
 * One step of a task-list pipeline; it may return the same list.
 */
public interface TaskListProcessor {
    /**
     * 处理任务清单
     *
     * @param tasks 待处理的任务清单
     * @return 处理后的任务清单,无需处理时返回自身即可
     */
    List<TaskInfo> process(List<TaskInfo> tasks);
}
