/*
 * Wraps block as a suspend CoroutineScope lambda that calls block directly.
 */
package com.wellenix.uikit.utils

import kotlinx.coroutines.CoroutineScope

fun debounce(block: () -> Unit): suspend CoroutineScope.() -> Unit = {
    block()
}
