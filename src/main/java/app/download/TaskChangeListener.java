package app.download;

/** A TaskListener handed to DownloadTaskManager to follow task changes. */
public abstract class TaskChangeListener extends TaskListener {
}
