/*
 * Runs the label state's onClick callback on every click, whichever view was clicked.
 */
package com.solvetia.mobile.transport.download

import android.view.View

class TaskLabelClickListener(
    val state: DlTaskLabelUiState,
) : View.OnClickListener {

    override fun onClick(view: View) {
        state.onClick.invoke()
    }

}
