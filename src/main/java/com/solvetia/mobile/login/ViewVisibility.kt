package com.solvetia.mobile.login

import android.view.View

/** Shows the view. */
internal fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space. */
internal fun View.gone() {
    visibility = View.GONE
}
