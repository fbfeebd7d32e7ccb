package com.android.billingclient.api

import android.view.View

/** Runs block on a click, at most once in 500 ms on this view. */
fun View.setThrottledClickListener(block: (View) -> Unit) = DataAndContextHelpers.setThrottledClickListener(this, 0L, block)

/** Pixels of the dp value. */
fun dp(value: Float): Int = DensityUtils.dpToPx(value)
