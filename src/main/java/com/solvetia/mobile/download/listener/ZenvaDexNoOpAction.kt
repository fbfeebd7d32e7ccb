/*
 * Stateless singleton action; invoking it has no effect.
 */
package com.solvetia.mobile.download.listener

object ZenvaDexNoOpAction : () -> Unit {
    override fun invoke() {}
}
