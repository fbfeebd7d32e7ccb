/*
 * Bottom sheet fragment base that makes the parent container of the content view transparent once
 * the view exists. It then posts PostedUiSteps with the parent and the view, to run after the
 * current message.
 */
package com.wellenix.uikit.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.perf.config.PostedUiSteps

open class XLBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Make the sheet's container transparent
        val parent = view.parent as View
        parent.setBackgroundColor(TRANSPARENT_COLOR)
        view.post(PostedUiSteps(parent, view))
    }

    companion object {
        const val TRANSPARENT_COLOR: Int = Color.TRANSPARENT
    }
}
