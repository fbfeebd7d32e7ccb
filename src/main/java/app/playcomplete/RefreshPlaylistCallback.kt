/*
 * Main-thread step that takes the collection at argument 0, as PlayListLoadTask dispatches it. It
 * replaces the popup's playList and rebuilds the popup with screenType -2.
 */
package app.playcomplete

import app.task4.MainThreadTaskRunner
import com.wellenix.downloadproviderplayer.XLPlayerDataSource

class RefreshPlaylistCallback(
    private val popWindow: PlayCompletePopWindow,
    private val dataSource: XLPlayerDataSource
) : MainThreadTaskRunner.MainThreadTask<Any?>() {
    override fun execute(
        taskRunner: MainThreadTaskRunner?,
        tag: Any?,
    ) {
        tag as MainThreadTaskRunner.TaskArgs

        popWindow.playList.clear()
        popWindow.playList.addAll(tag.get<Collection<XLPlayerDataSource>>(0))
        popWindow.initData(dataSource, -2)
    }
}
