/*
 * Passes each top bar select-state change to the view model and turns the bar's close event into
 * exiting edit mode.
 */
package ui.editmode

import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.main.viewmodel.EditModeViewModel

class EditModeBarRelay(
    private val viewModel: EditModeViewModel,
) : XEditTopBar.OnTopBarListener {
    override fun onSelectStateChanged(state: XEditTopBar.SelectState) {
        viewModel.onSelectStateClick(state)
    }

    override fun onClose() {
        viewModel.exitEditMode()
    }
}
