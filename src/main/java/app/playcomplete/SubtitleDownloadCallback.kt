/*
 * Handles the result of a subtitle download as a MainThreadTaskRunner task. A code of 0 hands the
 * subtitle back to SubtitlePopup.loadSubtitle, which now finds the file on disk. Any other code
 * logs the failure and deletes whatever file was left.
 */
package app.playcomplete

import app.task4.MainThreadTaskRunner
import app.util.AppLogger
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles
import java.io.File

class SubtitleDownloadCallback(
        val popup: SubtitlePopup,
        private val mCurSubtitle: XLSubtitles,
        private val mNeedAlert: Boolean,
        private val mSubtitleCallback: SubtitleSelectListener,
        private val mSubtitleFile: File

    ) : MainThreadTaskRunner.MainThreadTask<Any?>() {
    override fun execute(serializer: MainThreadTaskRunner?, arg: Any?) {
        // arg is cast to Number, so a null or non-numeric result throws instead of reaching the
        // failure branch.
        if ((arg as 
            Number
            

        ).toInt() == 0) {
            popup.loadSubtitle(mCurSubtitle, mNeedAlert,mSubtitleCallback)
        } else {
            AppLogger.log("SubtitlePop", "downLoadSubtitle fail  code:$arg")
            try {
                if (mSubtitleFile.exists()) {
                    AppLogger.logger.d("SubtitlePop", "downLoadSubtitle file.delete() ")
                    // The leftover file is removed because loadSubtitle treats any existing file
                    // as ready and would load it without downloading again.
                    mSubtitleFile.delete()
                }
            } catch (e: Exception) {
                AppLogger.log("SubtitlePop", "downLoadSubtitle Exception  :" + e.message)
            }
        }
    }
}
