package com.wellenix.downloader.download.data;

/** How many tasks the store holds, by state (see TaskManager2.getTaskCounts). */
public class TaskCountsStatistics {
    public int mTotalCount;
    public int mRunningCount;
    public int mPausedCount;
    public int mSuccessCount;
    public int mFailedCount;
    private int panCount;
    private int panRunning;

    public int getPanCount() {
        return panCount;
    }

    public void setPanCount(int panCount) {
        this.panCount = panCount;
    }

    public int getPanRunning() {
        return panRunning;
    }

    public void setPanRunning(int panRunning) {
        this.panRunning = panRunning;
    }
}
