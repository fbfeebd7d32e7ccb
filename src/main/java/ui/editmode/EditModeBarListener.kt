/*
 * Forwards the top bar's select-state change and close events unchanged to the view model, one
 * call per callback, holding no state of its own.
 */
package ui.editmode

import com.solvetia.mobile.base.widget.XEditTopBar
import com.solvetia.mobile.main.viewmodel.EditModeViewModel

/**
 * Relays [XEditTopBar] callbacks into [EditModeViewModel].
 */
class EditModeBarListener(
    private val viewModel: EditModeViewModel,
) : XEditTopBar.OnTopBarListener {

    override fun onSelectStateChanged(state: XEditTopBar.SelectState) {
        viewModel.onSelectStateClick(state)
    }

    override fun onClose() {
        viewModel.exitEditMode()
    }
}
