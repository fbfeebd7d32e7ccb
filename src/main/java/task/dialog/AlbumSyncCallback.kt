/*
 * Mirrors the progress of a media store sync in one row of the task more dialog. Each callback
 * rewrites that row's OptionInfo and redraws only that adapter position.
 */
package task.dialog

import app.media.MediaStoreUtil
import app.resource2.getString as getString2
import app.util.AppLogger
import com.wellenix.mobile.R
import com.wellenix.service.XToast
import com.solvetia.mobile.transport.download.dialog.DLTaskMoreDialog

class AlbumSyncCallback(
    val state: DLTaskMoreDialog.OptionInfo,
    val dialog: DLTaskMoreDialog,
    val position: Int
) :
    MediaStoreUtil.MediaCallback() {
    override fun onStart() {
        state.name = getString2(R.string.syncing_to_album)
        state.drawableId = R.drawable.ic_actions_syncphoto_gray
        // The option stays disabled while syncing and after success, so the row can't start a
        // second sync.
        state.enable = false
        dialog.mAdapter.notifyItemChanged(position)
    }

    override fun onSuccess() {
        state.name = getString2(R.string.synced_video_album)
        state.drawableId = R.drawable.ic_actions_syncphoto_success
        state.enable = false
        dialog.mAdapter.notifyItemChanged(position)
    }

    override fun onError(error: String) {
        AppLogger.d(dialog.TAG, "sync to photo album fail, e: $error")
        XToast.show(dialog.context, getString2(R.string.sync_fail) + ": " + error)
        // On failure the row is left as onStart set it; the error is logged and shown, and the
        // dialog is closed.
        dialog.dismiss()
    }

}
