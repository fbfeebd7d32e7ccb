package functional

import kotlin.Function

/**
 * A function that takes 6 arguments.
 */

interface Function6<in P1, in P2, in P3, in P4, in P5, in P6, out R> : Function<R> {
    /**
     * All six parameters are contravariant, and R is covariant.
     */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6): R
}
