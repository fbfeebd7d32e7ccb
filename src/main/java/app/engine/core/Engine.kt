package app.engine.core

import app.schema.Call
import app.schema.DescribedType
import app.schema.Value
import typeinfo.Request

/**
 * Looks up described types and their helpers for a given [Request].
 */
sealed class Engine {
    /**
     * Looks up a [Call] for [express] by [key].
     */
    abstract fun <T> lookup(express: Request<in T>, key: String): Call<out T>

    /**
     * Resolves the [DescribedType] for [express].
     * @param intros type argument types, empty by default
     */
    abstract fun <R> resolve(express: Request<R>, intros: List<DescribedType<*>> = emptyList()): DescribedType<R>

    /**
     * Looks up a [Value] for [express] matching [value].
     */
    abstract fun <T> wrap(express: Request<in T>, value: T): Value<T>

    /**
     * Being sealed, every implementation must live in this package and module and supply this.
     */
    abstract fun register(tunnels: Callback2)
}
