/*
 * Feeds each action from the view model's deleteResult flow into a DeleteResultCollector for the
 * fragment.
 */
package com.solvetia.mobile.transport.zenvadex

class DeleteResultFlowCollector(
    private val fragment: ZenvaDexFragment
) {

    suspend fun observe() {

        fragment.viewModel.deleteResult
            .collect(
                DeleteResultCollector(fragment)
            )

    }
}
