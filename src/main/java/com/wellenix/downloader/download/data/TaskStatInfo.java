package com.wellenix.downloader.download.data;

/** Where a task being created comes from, for the creation report (TaskCreatorImpl.reportTaskEvent). */
public class TaskStatInfo {
    public String mRefUrl;
    public String mUrl;
    /** TaskTypeExt ordinal of the task. */
    public int taskType;
    public boolean hadAddToCloud;
    private String createOrigin;

    public TaskStatInfo() {
    }

    public TaskStatInfo(String createOrigin, String url, String refUrl) {
        this.createOrigin = createOrigin;
        this.mUrl = url;
        this.mRefUrl = refUrl;
    }

    public String getCreateOrigin() {
        return createOrigin;
    }

    public void setFrom(String from) {
        this.createOrigin = from;
    }
}
