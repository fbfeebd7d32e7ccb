package net.melsatia

import com.vungle.ads.internal.network.a_2

/**
 * Receives the outcome of an a_2 call; failures arrive as a Throwable.
 */
interface ApiCallback<T> {
    fun onResponse(call: a_2<T>, response: ConfigData<T>)
    fun onFailure(call: a_2<T>, throwable: Throwable)
}
