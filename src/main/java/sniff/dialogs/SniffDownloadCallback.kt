package sniff.dialogs

import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo

import app.preload.config.TaskRunnable
import app.util2.MainHandler
import app.video.Callback2

class SniffDownloadCallback(
    val dialog: SniffDownloadCustomDialog,
    val info: XLVideoPlayInfo
) : Callback2<Int?> {

    override fun onSuccess(str: String?, obj: Int?) {
        // A null result reaches TaskRunnable, which then leaves the duration alone.
        val num = obj
        val taskRunnable = TaskRunnable(num, dialog, info)
        // Both outcomes post their work through MainHandler rather than running it inline.
        MainHandler.post(taskRunnable)
    }

    override fun onFailure(str: String?, e: Exception?) {
        val updateUI = androidx.core.view.DeferredViewSteps(dialog)
        MainHandler.post(updateUI)
    }
}
