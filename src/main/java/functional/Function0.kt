/*
 * Zero-argument function type whose invoke operator returns an R.
 */
package functional

import kotlin.Function

interface Function0<out R> : Function<R> {
    operator fun invoke(): R
}
