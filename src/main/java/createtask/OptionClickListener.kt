package createtask

import android.app.Activity
import android.net.Uri
import android.view.View
import app.download4.CreateTaskCallback
import app.download4.CreateTaskManager
import com.solvetia.mobile.download.CreateTaskFrom
import com.solvetia.mobile.download.CreateTaskSense
import com.solvetia.mobile.download.CreateTaskType
import com.solvetia.mobile.download.dialog.CreateTaskOptionsLegendDialog
import com.solvetia.mobile.main.MainActivity
import com.wellenix.service.XAppLifecycle

/**
 * The options of the create-task sheet that a link opens (ClipboardUrlActivity): option 0 downloads
 * the link as a general download, option 1 opens the legend of the task kinds, whose choice creates
 * the task of that kind, option 2 downloads it through the cloud and option 3 saves it to the cloud
 * drive. The link, its page, name and source come from the activity's intent; a general download of
 * a .torrent file goes through CreateTaskManager.createTaskFromTorrentUri, which reads it first.
 */
class OptionClickListener(private val activity: Activity, private val option: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = activity.intent
        val url = intent.getStringExtra("TASK_URL").orEmpty()
        val refUrl = intent.getStringExtra("TASK_REF_URL").orEmpty()
        // A magnet's task takes its torrent's title once peers send the torrent, not the sheet's name.
        val name = if (url.startsWith("magnet:", true)) "" else intent.getStringExtra("TASK_NAME").orEmpty()
        val (sense, from) = when (intent.getStringExtra("TASK_FROM")) {
            "FROM_BROWSER" -> CreateTaskSense.SENSE_BROWSER to CreateTaskFrom.BROWSER
            "FROM_BT" -> CreateTaskSense.SENSE_BT to CreateTaskFrom.BT
            else -> CreateTaskSense.SENSE_CLIPBOARD to CreateTaskFrom.CLIPBOARD
        }
        // A .torrent file (file: or content:) is parsed first: a broken one makes no task. Its
        // loading dialog goes on the main window, which stays when this sheet closes.
        val torrent = url.startsWith("file:") || url.startsWith("content:")
        val host = XAppLifecycle.getInstance().getActivity(MainActivity::class.java) ?: activity
        when (option) {
            0 -> if (torrent) CreateTaskManager.createTaskFromTorrentUri(host, Uri.parse(url), false)
                else CreateTaskManager.createDownloadTask(url, sense, name, refUrl)
            2 -> CreateTaskManager.createCloudDownloadTask(activity, listOf(url), sense, refUrl)
            3 -> CreateTaskManager.createZenvaDexTask(activity, listOf(url), sense, refUrl)
        }
        if (option != 1) {
            activity.finish()
            return
        }
        CreateTaskOptionsLegendDialog(activity, from, object : CreateTaskCallback {
            override fun enqueue(enqueueUrls: List<String>, createTaskType: CreateTaskType) {
                when (createTaskType) {
                    CreateTaskType.CLOUD_DOWNLOAD -> CreateTaskManager.createCloudDownloadTask(activity, listOf(url), sense, refUrl)
                    CreateTaskType.CLOUD_SAVE -> CreateTaskManager.createZenvaDexTask(activity, listOf(url), sense, refUrl)
                    else -> if (torrent) CreateTaskManager.createTaskFromTorrentUri(host, Uri.parse(url), false)
                        else CreateTaskManager.createDownloadTask(url, sense, name, refUrl)
                }
                activity.finish()
            }
        }).show()
    }
}
