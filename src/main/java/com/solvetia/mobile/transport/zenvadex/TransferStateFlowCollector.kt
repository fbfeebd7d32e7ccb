/*
 * Feeds each state from the view model's transferState flow into a TransferStateCollector for the
 * fragment.
 */
package com.solvetia.mobile.transport.zenvadex

class TransferStateFlowCollector(
    private val fragment: ZenvaDexFragment
) {

    suspend fun observe() {

        fragment.viewModel.transferState
            .collect(
                TransferStateCollector(fragment)
            )

    }
}
