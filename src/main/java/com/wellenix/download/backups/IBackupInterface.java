package com.wellenix.download.backups;

import java.util.Map;

/** Writes tasks to a backup file (see DownloadBackupWriter). */
public interface IBackupInterface {
    /** downloadIds: each task's id and the folder its files are kept under. */
    int backup(Map<Long, String> downloadIds, String backupFilePath) throws BackupException;
}
