/*
 * Applies a confirmed rename to one row of the common download dialog. It stores the new name
 * under the first play info's video URL, sets it on that row's data and then redraws only that
 * row.
 */
package sniff.dialogs

import com.wellenix.browser.sniff.dialog.SniffDownloadCommonDialog
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo


class CommonRenameCallback(
    val result: SniffDownloadCommonDialog.CommonVideoInfo,
    val dialog: SniffDownloadCommonDialog,
    val position: Int
) : SniffRenameDialog.RenameCallback {

    override fun onRename(newName: String) {
        val playInfos = result.sniffResult.playInfos
        val info: XLVideoPlayInfo? = playInfos?.firstOrNull()
        val videoUrl = info?.videoUrl ?: ""
        dialog.titleByUrl.put(
            videoUrl, newName
        )
        result.name = newName
        dialog.commonAdapter.notifyItemChanged(position)
    }
}
