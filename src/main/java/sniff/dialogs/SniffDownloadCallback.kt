package sniff.dialogs

import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo

import app.preload.config.TaskRunnable
import app.util2.MainHandler
import app.video.Callback2

class SniffDownloadCallback(
    val dialog: SniffDownloadCustomDialog,
    val info: XLVideoPlayInfo
) : Callback2<Any?> {

    override fun onSuccess(str: String?, obj: Any?) {
        // Nullable cast: a null result reaches TaskRunnable, and a non-Int value throws
        // ClassCastException.
        val num = obj as Int?
        val taskRunnable = TaskRunnable(num, dialog, info)
        // Both outcomes post their work through MainHandler rather than running it inline.
        MainHandler.post(taskRunnable)
    }

    override fun onFailure(str: String?, e: Exception?) {
        val updateUI = androidx.core.view.h_2(dialog)
        MainHandler.post(updateUI)
    }
}
