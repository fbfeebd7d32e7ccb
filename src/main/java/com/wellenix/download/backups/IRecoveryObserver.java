package com.wellenix.download.backups;

/** Told of each task a recovery adds: result 0 added, 1 not; the new task id; its path. */
public interface IRecoveryObserver {
    void onNotify(int result, long taskId, String taskPath);
}
