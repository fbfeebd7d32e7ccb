package com.wellenix.uikit.utils

import se.CoroutineScope

/**
 * The returned suspend lambda calls block once on every invocation.
 */
fun debounce(block: () -> Unit): suspend CoroutineScope.() -> Unit = {
    block()
}
