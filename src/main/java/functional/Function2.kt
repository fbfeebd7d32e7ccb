package functional

import kotlin.Function

/**
 * A function that takes 2 arguments.
 */

interface Function2<in P1, in P2, out R> : Function<R> {
    /**
     * Both parameters are contravariant, and only the result is covariant.
     */
    operator fun invoke(arg1: P1, arg2: P2): R
}
