/*
 * Seven-argument function type with contravariant parameters and covariant result, called through
 * invoke.
 */
package functional

import kotlin.Function

/**
 * A function that takes 7 arguments.
 */

interface Function7<in P1, in P2, in P3, in P4, in P5, in P6, in P7, out R> : Function<R> {
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6, arg7: P7): R
}
