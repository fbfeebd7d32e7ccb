/*
 * Holds one shared Engine instance built from five Factory.create() results.
 */
package app.engine.core

import collections.Factory

object EngineRegistry {
    /**
     * Shared default [Engine].
     */
    val defaultEngine: Engine = DefaultEngine(Factory.create(), Factory.create(), Factory.create(), Factory.create(), Factory.create())
}
