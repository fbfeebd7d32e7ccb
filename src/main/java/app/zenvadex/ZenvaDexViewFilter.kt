/*
 * Makes the list a refresh target only outside edit mode, reading the fragment's editModeViewModel
 * on each call. isEligible always returns false, so load-more is never allowed.
 */
package app.zenvadex

import android.view.View
import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import ui.refresh.ViewFilter

class ZenvaDexViewFilter(
    val fragment: ZenvaDexFragment,
): ViewFilter, ScrollBoundaryDecider {
    override fun isTarget(view: View): Boolean
        =!fragment.editModeViewModel.isEditMode()
    override fun isEligible(view: View): Boolean
        =false

    // The refresh layout asks its boundary decider: pull-to-refresh only outside edit mode.
    override fun canRefresh(content: View): Boolean = isTarget(content)
    override fun canLoadMore(content: View): Boolean = isEligible(content)
}
