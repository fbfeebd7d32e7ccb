/*
 * Runs subscribeState3Block while the view is resumed, cancelling it on pause and restarting on
 * resume.
 */
package com.solvetia.mobile.transport

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/** [subscribeState] 块 3 */
internal suspend fun TransFragment.subscribeState3() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        subscribeState3Block()
    }
}
