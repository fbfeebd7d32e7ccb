package com.wellenix.download.backups;

/** Adds the tasks of a backup file back to the download manager (see DownloadRecordRecovery). */
public interface IRecoveryInterface {
    int recovery(String filePath, IRecoveryObserver observer) throws BackupException;
}
