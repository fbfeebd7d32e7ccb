/*
 * Sentinels for the weak map: REHASH requests a resize, the shared holders mark frozen slots, and
 * notImplemented rejects unsupported mutators.
 */
package app.sync

import service.Symbol

object Markers {
    val REHASH = Symbol("REHASH")
    internal val NULL_VALUE = ValueHolder(null)
    internal val TRUE_VALUE = ValueHolder(true)

    fun notImplemented(): Nothing {
        throw UnsupportedOperationException("not implemented")
    }
}
