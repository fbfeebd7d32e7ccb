package app.upload

import app.dialog3.LogFetchTask
import app.task4.MainThreadTaskRunner
import java.io.File

/**
 * One log upload: packs the logs of the given day (yyyyMMdd) with the comment and the extra files
 * and sends them to the log server that XlogHelper's setting names (LogFetchTask), then hands the
 * outcome (true when the upload succeeded) to the callback.
 */
class UploadJob(
    private val callback: MainThreadTaskRunner.Task2<Boolean>,
    private val comment: String?,
    private val date: String?,
    private val extraFiles: List<File>?
) : Runnable {
    override fun run() {
        MainThreadTaskRunner.of(LogFetchTask(comment, date, extraFiles)).enqueue(callback).runNext(null)
    }
}
