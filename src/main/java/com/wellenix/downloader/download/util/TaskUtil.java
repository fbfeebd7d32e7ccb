package com.wellenix.downloader.download.util;

import com.wellenix.downloader.download.data.TaskInfo;

/** Task rules of the high-speed tab. */
public class TaskUtil {

    /** A cloud-drive task still to finish, which the high-speed channel could speed up. */
    public static boolean isFastDownloadable(TaskInfo taskInfo) {
        return taskInfo != null && taskInfo.isPanTask() && taskInfo.getTaskStatus() != 8
                && taskInfo.getTaskStatus() != 16;
    }
}
