package functional

import kotlin.Function

/**
 * A function that takes 1 argument.
 */

interface Function1<in P1, out R> : Function<R> {
    /**
     * P1 is contravariant, so a handler of a supertype fits here.
     */
    operator fun invoke(arg1: P1): R
}
