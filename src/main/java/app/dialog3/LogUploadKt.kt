/*
 * Starts a log upload for a given day, or, when the day string is empty, for the newest day found
 * among xl_log_<yyyyMMdd>.xlog files in the log directory. The work is wrapped in an UploadJob
 * carrying the callback, comment, date and extra files. On the main thread it runs inside a
 * MainThreadTaskRunner task; on any other thread it runs on the calling thread.
 */
package app.dialog3

import android.content.Context
import app.context.AppContext
import app.task4.MainThreadTaskRunner
import app.upload.UploadJob
import app.util.AppLogger
import app.util2.MainHandler
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

fun uploadLogs(dateStr: String, comment: String?,
               extraFiles: List<File>?, callback: MainThreadTaskRunner.Task2<Boolean>) {
    var dateStr = dateStr
    if (dateStr.isEmpty()) {
        val dates = ArrayList<Long>()
        val logDir = File(getLogDir(AppContext.context))
        if (logDir.isDirectory() && logDir.exists()) {
            // matches() needs the whole file name to fit, so only names of the form xl_log_X.xlog
            // qualify, and X is captured for date parsing.
            val pattern = Pattern.compile("xl_log_(.*?)\\.xlog")
            for (file in logDir.listFiles()) {
                val matcher = pattern.matcher(file.getName())
                if (matcher.matches()) {
                    val dateStrPart = matcher.group(1)
                    if (dateStrPart != null) {
                        try {
                            val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                            val date = format.parse(dateStrPart)
                            if (date != null) {
                                dates.add(date.getTime())
                            }
                        } catch (e: ParseException) {
                            AppLogger.error("LogUploadHelper", e)
                        }
                    }
                }
            }
        }
        dates.sort()
        var start: Long = 0
        var end: Long = 0
        // Only end is used afterwards, and with sorted dates it is the newest: three files give
        // end = dates[2]. With one file, start and end are equal.
        if (dates.size > 1) {
            start = dates[0]
            end = dates[dates.size - 1]
        } else if (dates.size == 1) {
            end = dates[0]
            start = end
        }
        // If no file matched, end stays 0, and the formatted string is the date of epoch
        // millisecond 0 in the default time zone.
        val endDate = Pair(start, end).second
        dateStr = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(endDate)
    }
    //在主线程时交给 MainThreadTaskRunner 执行，否则直接执行
    val command = UploadJob(callback, comment, dateStr, extraFiles)
    if (MainHandler.isMainThread()) {
        MainThreadTaskRunner.of(object : MainThreadTaskRunner.BackgroundTask<Any>() {
            override fun execute(runner: MainThreadTaskRunner?, token: Any?) {
                command.run()
            }
        }).runNext(null)
    } else {
        command.run()
    }
}

/**
 * This is the same path LogFetchTask uses for bugreport.log.
 */
fun getLogDir(context: Context): String {
    return context.getFilesDir().toString() + "/xlog2/log"
}
