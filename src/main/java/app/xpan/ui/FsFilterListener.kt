/*
 * Pushes a changed drive sort order to every files view on the fragment's navigation stack,
 * including folders already open.
 */
package app.xpan.ui

import com.solvetia.mobile.xpan.XPanFragment
import com.solvetia.mobile.xpan.widget.XPanFSFilesView
import app.drive.QueryBuilder
import xpan.file.DriveManager

/**
 * 文件排序
 */
class FsFilterListener (val fragment: XPanFragment) : DriveManager.OnSortChangedListener {
    /**
     * 文件排序变更
     * @param filter QueryBuilder
     */
    override fun onSortChanged(filter: QueryBuilder) {
        // Every stacked view must be an XPanFSFilesView, or the cast throws ClassCastException.
        for (view in fragment.xpanBinding.xpanNavigateView.navigateStack) {
            (view as XPanFSFilesView).setFSFilter(filter)
        }
    }
}
