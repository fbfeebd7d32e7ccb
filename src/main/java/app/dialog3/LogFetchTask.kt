/*
 * Collects diagnostic files into one zip in the cache directory, submits it to a feedback uploader
 * and reports the outcome to the task runner. The user comment is written to comment.txt first, so
 * it is gathered along with the other files. Paths added without an existence check are dropped
 * before zipping. ResultListener turns the upload result into runNext(true) or runNext(false), and
 * a zipping or submission error reports failure at once.
 */
package app.dialog3

import app.context.AppContext
import app.log.DeleteDirCallback
import app.log.FileUtils
import app.log.XlogHelper
import app.net.FeedbackUploader
import app.net.TaskListener
import app.net.UploadTask
import app.task4.MainThreadTaskRunner
import app.util2.ZipUtils
import java.io.File

/**
 * 进行日志文件的打包，压缩，然后上传
 */
class LogFetchTask(
    private val comment: String?,
    private val date: String?,
    private val extraFiles: List<File>?
) : MainThreadTaskRunner.Task2<Any?>() {
    override fun execute(runner: MainThreadTaskRunner?, token: Any?) {
        val commentFile = File(AppContext.context.getCacheDir(), "comment.txt")
        // A null comment still produces an empty comment.txt, so the file exists and is picked up
        // further down.
        commentFile.writeText(if (comment == null) "" else comment, Charsets.UTF_8)
        val listener = ResultListener(runner)

        ZipUtils.verbose = false
        val action = "FETCH_LOG"
        if (action == "FETCH_LOG") run {
            val app = AppContext.context
            val files = ArrayList<File>()
            files.add(File(app.getCacheDir(), "GlobalConfigure1.json"))
            // With a null date, String.format renders the suffix as _null; like any missing path,
            // that file is removed before zipping.
            val path = XlogHelper.getLogDir(app, XlogHelper.settings) + File.separator + "xl_log" + String.format("_%s.xlog", date)
            files.add(File(path))
            // This is the same directory that getLogDir in LogUploadKt returns.
            files.add(File(app.getFilesDir().toString() + "/xlog2/log", "bugreport.log"))
            // Every database name the context reports is added by its full path.
            for (db in app.databaseList()) {
                files.add(app.getDatabasePath(db))
            }
            val xcrashFile = File(app.getFilesDir(), "xcrash")
            if (xcrashFile.exists()) {
                files.add(xcrashFile)
            }
            // eagle server log目录地址
            val dir = app.getExternalFilesDir(null)
            if (dir != null && dir.exists()) {
                files.add(File(dir, "wellenix/log"))
                // eagle log dir中所有的server.log文件，需要过滤出来
                val serverLogFiles = dir.listFiles(ServerLogFilter())
                if (serverLogFiles != null) {
                    for (file in serverLogFiles) {
                        files.add(file)
                    }
                }
            }
            val playerLogDir = File("/sdcard/aplayerlog")
            if (playerLogDir.isDirectory() && playerLogDir.canRead()) {
                files.add(playerLogDir)
            }
            // This local shadows the comment constructor property and refers to the file written
            // at the start of execute.
            val comment = File(app.getCacheDir(), "comment.txt")
            if (comment.exists()) {
                files.add(comment)
            }

            if (extraFiles != null) {
                for (file in extraFiles) {
                    if (file.exists() && file.canRead()) {
                        files.add(file)
                    }
                }
            }

            // Entries added unchecked (config, xlog, bug report, databases, wellenix/log) are
            // filtered here, so only existing paths reach zipFiles.
            files.removeAll { item -> if (item.exists()) false else true }

            try {
                val zipFile = File(app.getCacheDir(), "log_temp_" + System.currentTimeMillis() + ".zip")
                FileUtils.zipFiles(zipFile, null, *files.toTypedArray())
                val zipPath = zipFile.getAbsolutePath()
                val deleteCallback = DeleteDirCallback(zipFile, listener)
                if (XlogHelper.executor == null) {
                    XlogHelper.executor = FeedbackUploader()
                }
                XlogHelper.executor.executor.submit(FeedbackUploader.UploadRunnable(UploadTask("", "FETCH_LOG", File(zipPath)), deleteCallback))
            } catch (e: Exception) {
                // Any exception from zipping or submitting ends the run with runNext(false)
                // through the listener.
                listener.onFailure(-1, "zip fail, " + e.getLocalizedMessage())
            }
        } else {
            listener.onFailure(-1, "unknown action: " + action)
        }
    }

    /**
     * Success passes true and failure passes false to runNext, ignoring the status code and
     * message; with a null runner nothing happens.
     */
    internal class ResultListener(private val runner: MainThreadTaskRunner?) : TaskListener {
        override fun onFailure(statusCode: Int, content: String?) {
            if (runner != null) runner.runNext(false)
        }

        override fun onSuccess() {
            if (runner != null) runner.runNext(true)
        }
    }
}
