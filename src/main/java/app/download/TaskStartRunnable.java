/*
 * Defers createDownloadTask for one task entry to whichever executor runs it. The constructor
 * keeps the owner and the entry.
 */
package app.download;

import download.task.DownloadTaskEntry;

public final class TaskStartRunnable implements Runnable {

    public final TaskCreatorImpl owner;
    public final DownloadTaskEntry task;

    @Override
    public final void run() {
        this.owner.createDownloadTask(this.task);
    }

    public TaskStartRunnable(TaskCreatorImpl service, DownloadTaskEntry task, boolean wifiOnly, boolean autoStart) {
        this.owner = service;
        this.task = task;
    }

}
