/*
 * Feeds each action from the view model's taskSelect flow into a TaskSelectCollector for the
 * fragment.
 */
package com.solvetia.mobile.transport.zenvadex

class TaskSelectFlowCollector(
    private val fragment: ZenvaDexFragment
) {

    suspend fun observe() {

        fragment.viewModel.taskSelect
            .collect(
                TaskSelectCollector(fragment)
            )

    }
}
