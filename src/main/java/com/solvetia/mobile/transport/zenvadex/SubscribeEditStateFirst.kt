package com.solvetia.mobile.transport.zenvadex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solvetia.mobile.base.widget.XEditTopBar

/**
 * The top bar's select-all and select-none reach the cloud save list; a partial selection leaves
 * it as it is.
 */
internal suspend fun ZenvaDexFragment.subscribeEditStateFirst() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        editModeViewModel.selectUiState.collect { state ->
            when (state.selectState) {
                XEditTopBar.SelectState.SELECT_ALL -> viewModel.selectAll(true)
                XEditTopBar.SelectState.SELECT_NONE -> viewModel.selectAll(false)
                else -> {}
            }
        }
    }
}
