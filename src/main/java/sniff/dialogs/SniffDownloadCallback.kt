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

    override fun onSuccess(url: String?, result: Int?) {
        // A null result reaches TaskRunnable, which then leaves the duration alone.
        // Both outcomes post their work through MainHandler rather than running it inline.
        MainHandler.post(TaskRunnable(result, dialog, info))
    }

    override fun onFailure(url: String?, e: Exception?) {
        MainHandler.post(androidx.core.view.DeferredViewSteps(dialog))
    }
}
