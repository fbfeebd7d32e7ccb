/*
 * Plain data holder for one download task and its BT or group children, filled by
 * DownloadBackupWriter and serialized to JSON field by field. String fields default to empty
 * strings, so fields that are never read still serialize as "". The subtask lists stay null unless
 * the writer loads them.
 */
package com.wellenix.download.proguard;

import java.util.List;

public class TaskRecord {

    public String parentPath = "";
    public int taskType;
    public String url = "";
    public String name = "";
    public long fileSize;
    public long downloadSize;
    public long totalFileCount;
    public long downloadFileCount;
    public String gcid = "";
    public String cid = "";
    public String infohash = "";
    public int status;
    public List<BtSubTask> btSubTasks;
    public List<GroupSubTask> groupSubTasks;

    /**
     * Numeric task kinds written as task_type in the backup. These are the writer's own codes, not
     * DownloadManager.TaskType ordinals.
     */
    public static class TaskTypeCodes {
        public static final int http = 0;
        public static final int ed2k = 1;
        public static final int magnet = 2;
        public static final int bt = 3;
        public static final int group = 4;
        public static final int hls = 5;
    }

    public static class BtSubTask {
        public int index;
        public String name = "";
        public int selected;
        public long fileSize;
        public long downloadSize;
        public String gcid = "";
        public String cid = "";
        public int status;
    }

    public static class GroupSubTask {
        public String url = "";
        public String name = "";
        public int taskType;
        public long fileSize;
        public long downloadSize;
        public String gcid = "";
        public String cid = "";
        public int status;
    }

    /**
     * Values for BtSubTask.selected.
     */
    public static class SelectState {
        public static final int notSelected = 0;
        public static final int selected = 1;
    }
}
