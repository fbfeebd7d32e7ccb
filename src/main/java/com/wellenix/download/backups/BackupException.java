package com.wellenix.download.backups;

/** A backup or its recovery could not be done; the message says why. */
public class BackupException extends Exception {
    public BackupException(String message) {
        super(message);
    }
}
