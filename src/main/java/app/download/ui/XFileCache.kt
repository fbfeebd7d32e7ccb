/*
 * An empty subclass of ResultListenerAdapter typed with String and XFile.
 */
package app.download.ui

import app.drive.ResultListenerAdapter
import com.wellenix.xpan.bean.XFile

class XFileCache: ResultListenerAdapter<String, XFile>() {
}
