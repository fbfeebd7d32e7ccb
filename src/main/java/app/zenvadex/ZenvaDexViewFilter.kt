package app.zenvadex

import android.view.View
import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment
import ui.refresh.ViewFilter

class ZenvaDexViewFilter(
    val fragment: ZenvaDexFragment,
): ViewFilter {
    /**
     * Views are targets only outside edit mode, and no view is ever eligible.
     */
    override fun isTarget(view: View): Boolean
        =!fragment.editModeViewModel.isEditMode()
    override fun isEligible(view: View): Boolean
        =false
}
