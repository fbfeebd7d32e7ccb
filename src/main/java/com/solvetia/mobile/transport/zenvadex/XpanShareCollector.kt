/*
 * Opens the file at each FileConsumeAction's path through XPanFileOpener, with the fragment's
 * activity as context.
 */
package com.solvetia.mobile.transport.zenvadex

import app.zenvadex.FileConsumeAction
import com.solvetia.mobile.xpan.XPanFileOpener
import kotlinx.coroutines.flow.FlowCollector

class XpanShareCollector(
    private val fragment: ZenvaDexFragment
) : FlowCollector<FileConsumeAction> {

    override suspend fun emit(value: FileConsumeAction) {

        // Actions that arrive with no attached activity are dropped.
        val context = fragment.activity ?: return

        XPanFileOpener.open(context, value.path)
    }
}
