/*
 * Kotlin Function subtype that also exposes how many parameters it takes.
 */
package app.reflect

import kotlin.Function as d_2

public interface ArityFunction<R> : d_2<R> {
    public val arity: Int
}
