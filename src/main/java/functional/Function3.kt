package functional

import kotlin.Function

/**
 * A function that takes 3 arguments.
 */

interface Function3<in P1, in P2, in P3, out R> : Function<R> {
    /**
     * All three parameters are in-positions, and R is only produced.
     */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3): R
}
