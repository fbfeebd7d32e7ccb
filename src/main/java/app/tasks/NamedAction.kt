/*
 * Base for named tasks with a repeat flag, an optional group and a last-run time that starts at
 * -1. Subclasses supply computeDelay.
 */
package app.tasks

abstract class NamedAction(@JvmField val name: String, @JvmField val repeatable: Boolean) {
    @JvmField
    var group: ItemData? = null

    @JvmField
    var lastRun: Long = -1

    override fun toString(): String {
        return name
    }

    abstract fun computeDelay(): Long
}
