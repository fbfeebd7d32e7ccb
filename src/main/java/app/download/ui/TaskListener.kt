package app.download.ui

import app.drive.ResultListenerAdapter
import com.wellenix.xpan.bean.XFile

/**
 * Answer of the drive's store to a cloud file updated with its task id: the store tells the file's
 * folder itself, so nothing more is done here.
 */
class TaskListener : ResultListenerAdapter<String, XFile>()
